package support.share.builder;

import android.app.Activity;
import android.content.Intent;

import androidx.core.app.ShareCompat;

/**
 * Builds an ACTION_SEND intent from an activity (androidx ShareCompat.IntentBuilder); the caller
 * sets type and extras.
 */
public class ShareIntentBuilder {
	private final ShareCompat.IntentBuilder builder;

	private ShareIntentBuilder(Activity activity) {
		builder = ShareCompat.IntentBuilder.from(activity);
	}

	public static ShareIntentBuilder from(Activity activity) {
		return new ShareIntentBuilder(activity);
	}

	public Intent build() {
		return builder.getIntent();
	}
}
