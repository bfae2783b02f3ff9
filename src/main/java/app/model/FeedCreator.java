package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvabex.pk.bean.Feed;

public class FeedCreator implements Parcelable.Creator<Feed> {

	/**
	 * Parcel data carries no field names, so reads must follow the writer's order and types
	 * exactly; one mismatch shifts every later field.
	 */
	@Override
	public Feed createFromParcel(Parcel in) {
		Feed feed = new Feed();
		feed.setTitle(in.readString());
		feed.setAuthor(in.readString());
		feed.setSummary(in.readString());
		feed.setLink(in.readString());
		feed.setViewCount(in.readInt());
		feed.setStatus(in.readInt());
		
		feed.setAvatarUrl(in.readString());
		feed.setThumbnail(in.readString());
		feed.setCoverUrl(in.readString());
		feed.setDuration(in.readInt());
		feed.setTag(in.readString());
		feed.setWidth(in.readInt());
		feed.setType(in.readInt());
		feed.setHeight(in.readInt());
		feed.setCommentCount(in.readInt());
		feed.setShareCount(in.readInt());
		feed.setFavoriteCount(in.readInt());
		return feed;
	}

	@Override
	public Feed[] newArray(int size) {
		return new Feed[size];
	}
}
