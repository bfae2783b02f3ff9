/*
 * Plain data item for one chat message, with public fields plus getters and setters. It can be
 * filled either through the six-argument constructor or through the no-argument one followed by
 * setters. type and direction are enums defined here, and nothing in the class checks that content
 * matches type.
 */
package app.model;

/**
 * Chat message list item; MessageAdapter casts every list entry to this type, so its lists may
 * hold only ChatMessage.
 */
public class ChatMessage extends BaseItem {
		
	public String avatar;
	public String content;
	public String date;
	/**
	 * distance has no setter. Only the six-argument constructor or direct field access sets it.
	 */
	public String distance;
	public String userId;
	public String username;
	public ContentType type;
	public Direction direction;
	
	public enum ContentType {
		TEXT, IMAGE, MAP, VOICE
	}
		
	public enum Direction {
		RECEIVER, SEND
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setType(ContentType type) {
		this.type = type;
	}

	/**
	 * The parameter named isFrom is a Direction value, stored as direction.
	 */
	public void setDirection(Direction isFrom) {
		this.direction = isFrom;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getContent() {
		return content;
	}

	public ContentType getType() {
		return type;
	}
	
	public String getDistance() {
		return distance;
	}
	
	public Direction getDirection() {
		return direction;
	}
	
	/**
	 * Leaves every field null, including type and direction.
	 */
	public ChatMessage() {
		
	}

	/**
	 * Arguments run avatar, date, distance, content, type, direction; content comes after
	 * distance here, although it is declared before date.
	 */
	public ChatMessage(String avatar, String date, String distance, 
			String content, ContentType type, Direction isFrom) {
		// userId and username are not taken here and stay null until their setters run.
		this.avatar = avatar;
		this.date = date;
		this.distance = distance;
		this.content = content;
		this.type = type;
		this.direction = isFrom;
	}

	public String getDate() {
		return date;
	}

	public String getUserId() {
		return userId;
	}
	
	public String getUsername() {
		return username;
	}
}
