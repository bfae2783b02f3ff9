/*
 * Response callback that, for a successful JSON reply carrying a "type", builds a GenericFragment
 * aimed at ApiUrls.fragmentUrl and shows it either in a DialogPlus dialog or inside the given
 * container, optionally closing it after "delay_close" milliseconds. Size, margins and gravity
 * come from the same reply. Every reply with status 1 is then passed to AppHelper.loadAdsBatch
 * with the root activity and no adapter.
 */
package app.util;

import android.app.Activity;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import androidx.fragment.app.FragmentTransaction;
import bolts.Task;

import com.alvabex.pk.R;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.DialogPlusBuilder;
import com.orhanobut.dialogplus.ViewHolder;

import org.json.JSONObject;

import app.config.AppConfig.ApiUrls;
import app.network.ResultCallback;
import app.feed.ItemListAdapter;
import app.ui.list.GenericFragment;

public class DialogResponseHandler implements ResultCallback<JSONObject> {
	public final FragmentActivity activity;
	public final String tag;
	public final ViewGroup container;
	public final Activity rootActivity;

	public DialogResponseHandler(FragmentActivity activity, String tag, ViewGroup container, Activity rootActivity) {
		this.activity = activity;
		this.tag = tag;
		this.container = container;
		this.rootActivity = rootActivity;
	}

	@Override
	public void onResult(JSONObject object) {
		// Any status other than 1, a missing one included, returns here, so no fragment is shown
		// and no ads are loaded.
		if (object.optInt("status", 0) != 1) {
			return;
		}

		// isNull is true for a missing key and for JSON null alike; either skips the fragment but
		// still reaches loadAdsBatch.
		if (!object.isNull("type")) {

			// -1 marks an absent delay_close, width or height; a delay of zero or less never
			// schedules a close.
			final int delayClose = object.optInt("delay_close", -1);
			final int width = object.optInt("width", -1);
			final int height = object.optInt("height", -1);
			final int marginLeft = object.optInt("marginLeft", 0);
			final int marginTop = object.optInt("marginTop", 0);
			final int marginRight = object.optInt("marginRight", 0);
			final int marginBottom = object.optInt("marginBottom", 0);
			final int gravity = object.optInt("gravity", Gravity.BOTTOM);
			final int type = object.optInt("type", 1);

			final GenericFragment fragment = new GenericFragment();

			Bundle args = new Bundle();
			// The host activity's intent extras are copied first, so the two extra_ keys put
			// afterwards override any same-named extras.
			args.putAll(activity.getIntent().getExtras());
			args.putString("extra_requesturl", ApiUrls.fragmentUrl);
			args.putString("extra_tag", tag);

			FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
			// type 1 shows the fragment in a floating dialog, type 2 places it inside the container
			if (type == 1) {
				fragment.setArguments(args);
				final View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_fragment, null);
				fragmentTransaction.replace(R.id.fragment_placeholder_in_dialog, fragment, "extra_fragment_tag");
				fragmentTransaction.commit();
				ViewHolder inflatedView = new ViewHolder(dialogView);
				DialogPlusBuilder builder = DialogPlus.newDialog(activity);
				builder.setContentHolder(inflatedView);
				builder.setGravity(gravity);
				// width and height are in dp and converted to pixels with the display density;
				// e.g. 300 at density 2.0 gives 600 px.
				builder.setContentWidth((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, activity.getResources().getDisplayMetrics()));
				builder.setContentHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, activity.getResources().getDisplayMetrics()));
				builder.setContentBackgroundResource(R.color.transparent_background);
				builder.setExpanded(true);

				final DialogPlus dialog = builder.create();

				dialog.show();

				// The delayed close below runs on the UI thread executor, since dismissing a
				// dialog has to happen on the main thread.
				dialogView.findViewById(R.id.button_close).setOnClickListener(new CloseButtonListener(this, dialog));

				if (delayClose > 0) {
					Task.delay(delayClose).continueWith(new DelayedCloseTask(this, dialog), Task.UI_THREAD_EXECUTOR);
				}
			} else if (type == 2) {
				args.putInt("width", width);
				args.putInt("height", height);
				args.putInt("marginLeft", marginLeft);
				args.putInt("marginTop", marginTop);
				args.putInt("marginRight", marginRight);
				args.putInt("marginBottom", marginBottom);
				args.putInt("gravity", gravity);

				fragment.setArguments(args);
				// Here the placeholder comes from include_dialog_fragment inflated straight into
				// container, and the layout values travel to the fragment as arguments instead of
				// dialog settings.
				LayoutInflater.from(activity).inflate(R.layout.include_dialog_fragment, container);
				fragmentTransaction.add(R.id.fragment_placeholder_in_dialog, fragment, "extra_fragment_tag");
				fragmentTransaction.commit();

				if (delayClose > 0) {
					// A new transaction is begun now and handed to RemoveFragmentTask for use when
					// the delay elapses.
					Task.delay(delayClose).continueWith(new RemoveFragmentTask(this, activity.getSupportFragmentManager().beginTransaction(), fragment), Task.UI_THREAD_EXECUTOR);
				}
			}
		}

		AppHelper.loadAdsBatch(rootActivity, (ItemListAdapter) null, object);
	}
}
