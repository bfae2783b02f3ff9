/*
 * Parcelable holder for a feed post together with its author's profile data. Each field has a
 * getter and a setter, and the class also gets whatever BaseItem provides. writeToParcel flattens
 * the fields in a fixed order, and the FeedCreator in CREATOR rebuilds a Feed from that order.
 * Only the fields declared in this class are written, so anything inherited from BaseItem does not
 * travel through the parcel.
 */
package com.alvabex.pk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import app.model.BaseItem;
import app.model.FeedCreator;

public class Feed extends BaseItem implements Parcelable {
	/**
	 * Android uses this to rebuild Feed objects from a Parcel. Its reads must match writeToParcel
	 * field for field.
	 */
	public static final Creator<Feed> CREATOR = new FeedCreator();

	public String date;
	public String content;
	public String image;

	public String link;
	/**
	 * Like every int field here, this is 0 until set, and 0 is also what gets written to the
	 * parcel if it is never set.
	 */
	public int commentCount;
	public int id;
	public String uid;
	public String username;

	public String avatar;

	public int vip;
	public String country;

	public int gender;
	public int grade;
	public int age;

	public int getCommentCount() {
		return commentCount;
	}

	public String getContent() {
		return content;
	}

	public String getImage() {
		return image;
	}

	public String getCountry() {
		return country;
	}

	public int getGamePlayed() {
		return gamePlayed;
	}

	public int getGender() {
		return gender;
	}

	public int getGold() {
		return gold;
	}

	public int getGrade() {
		return grade;
	}

	public int getId() {
		return id;
	}

	public int getStar() {
		return star;
	}

	public String getDate() {
		return date;
	}

	public String getUid() {
		return uid;
	}

	public String getUsername() {
		return username;
	}

	public int getVip() {
		return vip;
	}

	public int gold;

	public int star;

	public int gamePlayed;

	/**
	 * After this constructor the strings are null and the ints are 0. Parcel.writeString accepts
	 * null, so a partly filled Feed can still be written.
	 */
	public Feed() {
	}

	public void setAge(int age) {
		this.age = age;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setGamePlayed(int gamePlayed) {
		this.gamePlayed = gamePlayed;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public void setGold(int gold) {
		this.gold = gold;
	}

	public void setGrade(int grade) {
		this.grade = grade;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setStar(int star) {
		this.star = star;
	}

	public void setVip(int vip) {
		this.vip = vip;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getAge() {
		return age;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	@Override
	public int describeContents() {
		// 0 means the parcel holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order is date, content, image, link, commentCount, id, uid,
		// username, avatar, vip, country, gender, age, grade, then gold, star and gamePlayed.
		// FeedCreator must read in exactly this order. Note that age sits between gender and
		// grade, so reordering either side shifts every later field.
		dest.writeString(this.date);
		dest.writeString(this.content);
		dest.writeString(this.image);
		dest.writeString(this.link);
		dest.writeInt(this.commentCount);
		dest.writeInt(this.id);
		dest.writeString(this.uid);
		dest.writeString(this.username);
		dest.writeString(this.avatar);
		dest.writeInt(this.vip);
		dest.writeString(this.country);
		dest.writeInt(this.gender);
		dest.writeInt(this.age);
		dest.writeInt(this.grade);
		dest.writeInt(this.gold);
		dest.writeInt(this.star);
		dest.writeInt(this.gamePlayed);

	}

}
