package com.alvabex.pk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import app.model.BaseItem;
import app.model.FeedCreator;

/**
 * Parcelable feed item; unset ints default to 0 and unset strings to null.
 */
public class Feed extends BaseItem implements Parcelable {
	public static final Creator<Feed> CREATOR = new FeedCreator();

	public String title;
	public String author;
	public String summary;

	public String link;
	public int viewCount;
	public int status;
	public String avatarUrl;
	public String thumbnail;

	public String coverUrl;

	public int duration;
	public String tag;

	public int width;
	public int height;
	public int type;

	public int getViewCount() {
		return viewCount;
	}

	public String getAuthor() {
		return author;
	}

	public String getSummary() {
		return summary;
	}

	public String getTag() {
		return tag;
	}

	public int getFavoriteCount() {
		return favoriteCount;
	}

	public int getWidth() {
		return width;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public int getHeight() {
		return height;
	}

	public int getStatus() {
		return status;
	}

	public int getShareCount() {
		return shareCount;
	}

	public String getTitle() {
		return title;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public int getDuration() {
		return duration;
	}

	public int commentCount;

	public int shareCount;

	public int favoriteCount;

	public Feed() {
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setFavoriteCount(int favoriteCount) {
		this.favoriteCount = favoriteCount;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public void setShareCount(int shareCount) {
		this.shareCount = shareCount;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public void setViewCount(int viewCount) {
		this.viewCount = viewCount;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getType() {
		return type;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	@Override
	public int describeContents() {
		// Returns 0 because no file descriptors are written.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order is title, author, summary, link, viewCount, status, avatarUrl,
		// thumbnail, coverUrl, duration, tag, width, type, height, then the three counts.
		// FeedCreator must read in exactly this order. Note that type sits between width and
		// height, so reordering either side shifts every later field.
		dest.writeString(this.title);
		dest.writeString(this.author);
		dest.writeString(this.summary);
		dest.writeString(this.link);
		dest.writeInt(this.viewCount);
		dest.writeInt(this.status);
		dest.writeString(this.avatarUrl);
		dest.writeString(this.thumbnail);
		dest.writeString(this.coverUrl);
		dest.writeInt(this.duration);
		dest.writeString(this.tag);
		dest.writeInt(this.width);
		dest.writeInt(this.type);
		dest.writeInt(this.height);
		dest.writeInt(this.commentCount);
		dest.writeInt(this.shareCount);
		dest.writeInt(this.favoriteCount);

	}

}
