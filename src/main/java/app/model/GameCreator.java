/*
 * Rebuilds a Game from a Parcel by reading eleven fields in a fixed order and passing each to the
 * matching Game setter.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvabex.pk.bean.Game;

public class GameCreator implements Parcelable.Creator<Game> {

	@Override
	public Game createFromParcel(Parcel in) {
		// The read order and types must match the writer exactly, or every later value lands in
		// the wrong field.
		Game game = new Game();
		game.setGameTag(in.readString());
		game.setGameName(in.readString());
		game.setBestScore(in.readInt());
		game.setUrl(in.readString());
		game.setVersion(in.readInt());
		game.setStatus(in.readInt());
		
		game.setType(in.readInt());
		game.setPackageName(in.readString());
		game.setOrientation(in.readInt());
		game.setFullscreen(in.readInt());
		game.setHardwareAccelerated(in.readInt());
		return game;
	}

	@Override
	public Game[] newArray(int size) {
		return new Game[size];
	}
}
