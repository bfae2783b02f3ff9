package app.model;

/**
 * Plain profile holder. Fields are public, so the setters can be bypassed, and every field stays
 * null until it is set.
 */
public class UserInfo {
	
	public String userId;
	public String name;
	public String avatarUrl;
	public String bio;
	public String location;
	
	public String getName() {
		return name;
	}
	
	public String getAvatarUrl() {
		return avatarUrl;
	}
	
	public String getBio() {
		return bio;
	}

	public String getLocation() {
		return location;
	}

	public String getUserId() {
		return userId;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}
	
	public void setBio(String bio) {
		this.bio = bio;		
	}

	public void setLocation(String location) {
		this.location = location;		
	}
	
	public void setUserId(String userId) {
		this.userId = userId;
	}
}
