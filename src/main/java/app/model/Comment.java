/*
 * Holds one comment's author id, name, avatar URL, text and time as public strings, filled either
 * by the five-argument constructor or by the empty constructor followed by setters.
 */
package app.model;

public class Comment extends BaseItem {
	
	public String userId;	
	public String avatarUrl;
	public String name;
	public String time;
	public String content;
	
	public Comment() {
		
	}
	
	/**
	 * The parameter order differs from the field order: name comes before avatarUrl, and time is
	 * last.
	 */
	public Comment(String userId, String name, String avatarUrl, String content, String time) {
		this.userId = userId;
		this.name = name;
		this.avatarUrl = avatarUrl;
		this.content = content;
		this.time = time;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setTime(String time) {
		this.time = time;
	}
	
	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public String getContent() {
		return content;
	}

	public String getName() {
		return name;
	}

	public String getTime() {
		return time;
	}
	
	public String getUserId() {
		return userId;
	}
}
