/*
 * Holds a user's id, name, avatar URL, a section letter and a separate search name, each a public
 * string with its own getter and setter.
 */
package app.model;

public class UserInfo {
	
	public String userId;
	public String name;
	public String avatarUrl;
	public String sectionLetter;
	public String searchName;
	
	public String getName() {
		return name;
	}
	
	public String getAvatarUrl() {
		return avatarUrl;
	}
	
	public String getSectionLetter() {
		return sectionLetter;
	}

	public String getSearchName() {
		return searchName;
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
	
	public void setSectionLetter(String sectionLetter) {
		this.sectionLetter = sectionLetter;		
	}

	public void setSearchName(String searchName) {
		this.searchName = searchName;		
	}
	
	public void setUserId(String userId) {
		this.userId = userId;
	}
}
