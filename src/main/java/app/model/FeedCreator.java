/*
 * Rebuilds a Feed from a Parcel by reading its fields one at a time in a fixed order and passing
 * each to the matching Feed setter.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvabex.pk.bean.Feed;

public class FeedCreator implements Parcelable.Creator<Feed> {

	@Override
	public Feed createFromParcel(Parcel in) {
		// Reads must follow the exact order and types the writer used, because swapping any
		// readString and readInt shifts every later field.
		Feed feed = new Feed();
		feed.setDate(in.readString());
		feed.setContent(in.readString());
		feed.setImage(in.readString());
		feed.setLink(in.readString());
		feed.setCommentCount(in.readInt());
		feed.setId(in.readInt());
		
		feed.setUid(in.readString());
		feed.setUsername(in.readString());
		feed.setAvatar(in.readString());
		feed.setVip(in.readInt());
		feed.setCountry(in.readString());
		feed.setGender(in.readInt());
		feed.setAge(in.readInt());
		feed.setGrade(in.readInt());
		feed.setGold(in.readInt());
		feed.setStar(in.readInt());
		feed.setGamePlayed(in.readInt());
		return feed;
	}

	@Override
	public Feed[] newArray(int size) {
		return new Feed[size];
	}
}
