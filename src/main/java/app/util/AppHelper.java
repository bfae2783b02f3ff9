/*
 * Static helpers for the app's screens: package, device and locale lookups, intents for game,
 * profile and share screens, game download and launch decisions, server-driven messages, and ad
 * loading. A game's installed version lives in a properties file at games/<gameTag>/.meta under
 * GameStorage's directory; saveGameMetadata writes it, and loadGameMetadata reads it for
 * isGameUpToDate, which updateGameButtonText uses. The country list is decoded once into the
 * shared static fields countries and countriesByCode, and getCountryName and loadCountryFlag call
 * loadCountryList before each lookup. Network work goes through AppGlobals.request with handler
 * objects that receive the response, and showMessageFromJson turns one JSON message into a toast,
 * dialog, notification or routed action.
 */
package app.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.app.ShareCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import bolts.Task;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.facebook.ads.NativeAd;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.DialogPlusBuilder;
import com.orhanobut.dialogplus.ViewHolder;
import com.parse.ParseObject;
import com.alvabex.pk.R;
import com.alvabex.pk.activity.AboutActivity;
import com.alvabex.pk.activity.GameProfileActivity;
import com.alvabex.pk.activity.OtherFeedListActivity;
import com.alvabex.pk.activity.ShopActivity;
import com.alvabex.pk.activity.TounamentActivity;
import com.alvabex.pk.activity.UserProfileActivity;
import com.alvabex.pk.activity.WebViewActivity;
import com.alvabex.pk.bean.Game;

import app.country.Country;
import app.main.AppGlobals;
import promo.app.Callback;
import promo.app.UserSession;
import app.config.AppConfig;
import app.dialog.EditTextDialog;
import app.feed.ItemListAdapter;
import app.ui.list.FeedbackDialogFragment;
import app.ui.list.RecommendTasksDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, and the only state is the country cache that loadCountryList fills.
 */
public class AppHelper {
	/**
	 * Set with countries by loadCountryList; keys are lowercased codes, so lookups only match
	 * lowercase input, and loadCountryFlag lowercases its code before checking.
	 */
	public static Map<String, Country> countriesByCode;

	/**
	 * Any lookup failure leaves the result at 0, so callers can't tell a failure from a real
	 * version code of 0.
	 */
	public static final int getVersionCode(Context context) {
		int version = 0;
		try {
			PackageInfo pkgInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			version = pkgInfo.versionCode;
		} catch (Exception e) {

		}
		return version;
	}

	/**
	 * A missing package shows up as NameNotFoundException and is mapped to false.
	 */
	public static boolean isPackageInstalled(Context context, String pkg) {
		boolean ret;
		try {
			ret = (context.getPackageManager().getPackageInfo(pkg, 0) != null);
		} catch (PackageManager.NameNotFoundException e) {
			ret = false;
		}
		return ret;
	}


	/**
	 * Returns true only when startActivity did not throw; a null or empty url returns false
	 * without trying. FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the view.
	 */
	public static boolean openUrl(Context context, String url) {
		boolean ret = false;

		if (!TextUtils.isEmpty(url)) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			// Store links are pinned to the Play Store package when it is installed, so the store
			// opens directly; otherwise any handler for the URI may take it.
			if ((url.startsWith("http://play.google.com/store/apps/details?id=") ||
					url.startsWith("https://play.google.com/store/apps/details?id=") ||
					url.startsWith("market://details?id="))) {
				if (isPackageInstalled(context, "com.android.vending")) {
					intent.setPackage("com.android.vending");
				}
			}

			try {
				context.startActivity(intent);
				ret = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

	/**
	 * Plays the user's default notification sound; getRingtone can return null, so the sound is
	 * skipped in that case.
	 */
	public static final void playNotificationSound(Context context) {
		Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		Ringtone r = RingtoneManager.getRingtone(context, notification);
		if (r != null) {
			r.play();
		}
	}

	/**
	 * Always shows the long toast duration through ToastHelper.
	 */
	public static void showToast(Context context, String msg) {
		ToastHelper.showToast(msg, Toast.LENGTH_LONG);
	}

	public static void openGameProfile(Context context, String gameTag) {
		Intent intent = new Intent(context, GameProfileActivity.class);
		intent.putExtra("gametag", gameTag);
		context.startActivity(intent);
	}

	/**
	 * Unlike openGameProfile, marks the start with from=launch and sets FLAG_ACTIVITY_CLEAR_TOP,
	 * so an existing GameProfileActivity in the task is reused and the activities above it are
	 * closed.
	 */
	public static void openGameProfileFromLaunch(Context context, String gameTag) {
		Intent intent = new Intent(context, GameProfileActivity.class);
		intent.putExtra("gametag", gameTag);
		intent.putExtra("from", "launch");
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	public static void showAlertDialog(Context context, String title, String message) {
		SweetAlertDialog dialog = new SweetAlertDialog(context);
		dialog.setTitleText(title);
		dialog.setContentText(message);
		dialog.setConfirmText(context.getString(R.string.btn_ok));
		dialog.show();
	}

	/**
	 * Builds a UUID from string hash codes: the high 64 bits come from the Android ID hash, the
	 * low 64 bits from the device ID hash shifted up 32 bits and OR-ed with the SIM serial hash.
	 */
	public static final String getDeviceUuid(Context context) {
		final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

		try {
			// Prefixing with "" turns a null value into the text "null", so hashCode never meets a
			// null.
			final String tmDevice = "" + tm.getDeviceId();
			final String tmSerial = "" + tm.getSimSerialNumber();
			final String androidId = "" + android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
			UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
			return deviceUuid.toString();
		} catch (SecurityException e) {
			final String androidId = "" + android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
			UUID deviceUuid = new UUID(androidId.hashCode(), 0);
			return deviceUuid.toString();
		}
	}

	/**
	 * With a context the default language passes through localizeLanguageCode; with null it is
	 * returned raw.
	 */
	public static String getLanguage(Context context) {
		String lang = Locale.getDefault().getLanguage();
		return context != null ? localizeLanguageCode(lang) : lang;
	}

	/**
	 * Always lowercase. When a context is given, the resource configuration's locale replaces the
	 * default locale.
	 */
	public static String getCountryCode(Context context) {
		String country = Locale.getDefault().getCountry().toLowerCase();

		// try read from config if available
		if (context != null) {
			Configuration config = context.getResources().getConfiguration();
			if (config != null) {
				country = config.locale.getCountry().toLowerCase();
			}
		}
		return country;
	}

	/**
	 * The literal text "null" also counts as empty, which covers values built by string
	 * concatenation or read from JSON.
	 */
	public static boolean isNullOrEmpty(String str) {
		return (str == null || "".equals(str) || "null".equals(str));
	}

	/**
	 * Posts uid and gametag to the start-game URL. The response goes to a GameLaunchHandler bound
	 * to the parent activity.
	 */
	public static void submitGameRequest(Activity parent, final String gameTag) {
		Map<String,String> pairs = new HashMap<>();
		pairs.put("uid", UserSession.fromCurrentUser().getUserId());
		pairs.put("gametag", gameTag);

		AppGlobals.request(AppConfig.ApiUrls.startGameUrl, pairs, new GameLaunchHandler(parent));
	}

	/**
	 * Priority: a running download always shows the downloading label. Otherwise an up-to-date
	 * game shows challenge (when showPendingIndicator is set) or play, and an outdated one shows
	 * install for type 3 and download for every other type. Example: type 3, not downloading,
	 * outdated, no indicator → btn_install.
	 */
	public static void updateGameButtonText(TextView button, Game game, boolean showPendingIndicator) {
		boolean isUpdated = isGameUpToDate(game);
		boolean isDownloading = AppGlobals.isDownloading(game.getGameTag());

		if (isDownloading) {
			button.setText(R.string.btn_downloading);
		} else if (showPendingIndicator) {
			if (game.getType() == 3) {
				button.setText(isUpdated ? R.string.btn_challenge : R.string.btn_install);
			} else {
				button.setText(isUpdated ? R.string.btn_challenge : R.string.btn_download);
			}
		} else {
			if (game.getType() == 3) {
				button.setText(isUpdated ? R.string.btn_play : R.string.btn_install);
			} else {
				button.setText(isUpdated ? R.string.btn_play : R.string.btn_download);
			}
		}
	}

	/**
	 * Returns null when .meta is missing or can't be read, and an empty Properties when the file
	 * has no entries. The path is the one saveGameMetadata writes.
	 */
	public static Properties loadGameMetadata(String gameTag) {
		File gameDir = null;
		File folder = GameStorage.getStorageDir(AppGlobals.AppContext, "games");
		gameDir = new File(folder, gameTag);

		File metaFile = new File(gameDir, ".meta");
		if (!metaFile.exists()) {
			return null;
		}

		Properties meta = new Properties();
		try {
			meta.load(new FileInputStream(metaFile));
		} catch (IOException e) {
			e.printStackTrace();
			meta = null;
		}

		return meta;
	}

	/**
	 * Decides per game type whether the local copy matches the server version. Type 2 with no
	 * package always counts as current. Types 0, 1, 4, and type 2 with a package, compare against
	 * the stored .meta version. Type 3 compares against the installed app's versionCode. Any other
	 * type, or type 3 when not installed, is not current.
	 */
	public static boolean isGameUpToDate(Game game) {
		int type = game.getType();

		String packageName = game.getPackageName();
		if (type == 2 && AppHelper.isNullOrEmpty(packageName)) {
			return true;
		} else if (type == 1 || type == 0 || type == 4 || (type == 2 && !AppHelper.isNullOrEmpty(packageName))) {
			Properties meta = loadGameMetadata(game.getGameTag());

			// With no stored metadata the game counts as outdated, unless a session key exists;
			// then the session version stands in as the stored version.
			if (meta == null || meta.size() == 0) {
				if (AppConfig.Session.sessionKey == null) {
					return false;
				}

				meta = new Properties();
				meta.put("version", String.valueOf(AppConfig.Session.sessionVersion));
			}

			// A missing or non-numeric stored version parses as 0. Example: stored "3", server
			// version 4 → 4 > 3 → outdated.
			if (game.getVersion() > AppHelper.parseIntOrDefault(meta.getProperty("version"), 0)) {
				return false;
			}
		} else if (type == 3 && isPackageInstalled(AppGlobals.AppContext, game.getPackageName())) {
			int version = game.getVersion();

			// getAppVersionCode returns 0 on failure, so any positive server version counts as
			// newer; in that case the result rests only on the fixed comparison below.
			if (version > getAppVersionCode(AppGlobals.AppContext, game.getPackageName())) {
				return version == 127;
			}
		} else {
			return false;
		}

		return true;
	}

	/**
	 * Same as getVersionCode but for any package; returns 0 when the package is missing.
	 */
	public static final int getAppVersionCode(Context context, String packageName) {
		int version = 0;
		try {
			PackageInfo pkgInfo = context.getPackageManager().getPackageInfo(packageName, 0);
			version = pkgInfo.versionCode;
		} catch (Exception e) {

		}
		return version;
	}

	/**
	 * Returns the id from DownloadStarter, or -1 after showing the not-available alert. That alert
	 * shows when the URL is empty, the type is unknown, or the game is type 2 with no package.
	 */
	public static long startGameDownload(Context context, Game game) {
		if (isNullOrEmpty(game.getUrl())) {
			showAlertDialog(context, context.getString(R.string.game_not_available_title), context.getString(R.string.game_not_available));
			return -1;
		}

		int type = game.getType();
		if (type == 0 || type == 1 || type == 3 || type == 4 || (type == 2 && !AppHelper.isNullOrEmpty(game.getPackageName()))) {
			return new DownloadStarter(context, game).getDownloadId();
		} else {
			showAlertDialog(context, context.getString(R.string.game_not_available_title), context.getString(R.string.game_not_available));
		}

		return -1;
	}

	public static void ignoreEvent(Context context, String eventName) {

	}

	public static void ignoreStringEvent(Context context, String text) {

	}

	public static boolean isDisabled(Context context) {
		return false;
	}

	public static void ignoreLogEvent(Context context, String msg) {

	}

	public static void ignoreTrackEvent(Context context, String trackName) {

	}

	/**
	 * Saves a Parse "Feedback" row for the current user in the background with no completion
	 * callback; the rating is stored as a string.
	 */
	public static void submitFeedback(String feedbackText, int rating, String tags) {
		ParseObject feedbackObject = new ParseObject("Feedback");
		feedbackObject.put("uid", UserSession.fromCurrentUser().getUserId());
		feedbackObject.put("feedback", feedbackText);
		feedbackObject.put("rating", String.valueOf(rating));
		feedbackObject.put("tags", tags);
		feedbackObject.saveInBackground();
	}

	public static void shareToFacebook(Activity caller, String msg, String imageUrl, String contentUrl) {
		// A launch intent for the Facebook app counts as proof that it is installed.
		Intent facebookIntent = caller.getPackageManager().getLaunchIntentForPackage("com.facebook.katana");

		if (facebookIntent != null) {
			ShareDialog shareDialog = new ShareDialog(caller);

			// Empty image or content URLs become null, so the link content leaves those fields
			// unset.
			ShareLinkContent content = new ShareLinkContent.Builder()
					.setContentTitle(msg)
					.setImageUrl(TextUtils.isEmpty(imageUrl) ? null : Uri.parse(imageUrl))
					.setContentUrl(TextUtils.isEmpty(contentUrl) ? null : Uri.parse(contentUrl))
					.build();

			shareDialog.show(caller, content);
		} else {
			// The fallback plain-text share sends msg as the subject and contentUrl as the text;
			// imageUrl is not used here.
			String mimeType = "text/plain";
			Intent shareIntent = ShareCompat.IntentBuilder.from(caller)
					.getIntent();
			shareIntent.setType(mimeType);
			shareIntent.putExtra(Intent.EXTRA_SUBJECT, msg);
			shareIntent.putExtra(Intent.EXTRA_TEXT, contentUrl);
			caller.startActivity(shareIntent);
		}
	}

	/**
	 * Fills the cache first. The lookup uses countryCode exactly as given against lowercase keys,
	 * and an unknown code returns "".
	 */
	public static String getCountryName(Context context, String countryCode) {
		loadCountryList(context);

		if (countriesByCode.containsKey(countryCode)) {
			Country country = countriesByCode.get(countryCode);
			return country.getName();
		} else {
			return "";
		}
	}

	/**
	 * A null context returns false. Otherwise reads "feedback_close" from the "MAIN" preferences,
	 * which is true when the key was never written.
	 */
	public static boolean isFeedbackEnabled(Context context) {
		if (context == null) {
			return false;
		}

		SharedPreferences preferences = context.getSharedPreferences("MAIN", Context.MODE_PRIVATE);
		return preferences.getBoolean("feedback_close", true);
	}

	/**
	 * Clamps to 1..12 so the index month - 1 stays within 0..11 of monthIcons. Example: 0 shows
	 * "1" with the first icon, 15 shows "12" with the last.
	 */
	public static void setMonthDisplay(TextView dateText, int month) {
		if (month < 1) {
			month = 1;
		}
		if (month > 12) {
			month = 12;
		}

		dateText.setText(String.valueOf(month));
		dateText.setCompoundDrawablesWithIntrinsicBounds(AppGlobals.monthIcons[month - 1], 0, 0, 0);
	}

	/**
	 * The default label shares case 0, so every value except 1 and 2 maps to the unknown icon.
	 */
	public static int getGenderIcon(int gender) {
		int icon;
		switch (gender) {
		default:
		case 0:
			icon = R.drawable.gender_unknow;
			break;

		case 1:
			icon = R.drawable.gender_male;
			break;

		case 2:
			icon = R.drawable.gender_female;
			break;
		}

		return icon;
	}

	public static void openUserProfile(Context context, String uid) {
		Intent intent = new Intent(context, UserProfileActivity.class);
		intent.putExtra("uid", uid);
		context.startActivity(intent);
	}

	/**
	 * Same mapping as getGenderIcon: any value except 1 or 2 gives the unknown label.
	 */
	public static String getGenderLabel(Context context, int gender) {
		int value;
		switch (gender) {
		default:
		case 0:
			value = R.string.label_gender_unknow;
			break;

		case 1:
			value = R.string.label_gender_male;
			break;

		case 2:
			value = R.string.label_gender_female;
			break;
		}

		return context.getString(value);
	}

	/**
	 * Example: gametag "abc" gives gameStaticUrl + "abc.png".
	 */
	public static String getImageUrl(String gametag) {
		return AppConfig.ApiUrls.gameStaticUrl + gametag + ".png";
	}

	/**
	 * The code goes into the path exactly as given; it is not lowercased.
	 */
	public static String getFlagUrl(String countryCode) {
		return AppConfig.ApiUrls.assetsUrl + "flags/flag_" + countryCode + ".png";
	}

	/**
	 * The view is hidden when the code is null or absent from the cache. The check lowercases the
	 * code, but the image URL uses it as given.
	 */
	public static void loadCountryFlag(ImageView flagImageView, String countryCode) {
		Context context = flagImageView.getContext();

		loadCountryList(context);

		if (countryCode != null && countriesByCode.containsKey(countryCode.toLowerCase())) {
			flagImageView.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(getFlagUrl(countryCode), flagImageView, AppConfig.iconLoadingOptions);
		} else {
			flagImageView.setVisibility(View.GONE);
		}
	}

	/**
	 * Integer.parseInt also throws NumberFormatException for null, so null, "" or "v2" all return
	 * defVal, while "12" returns 12.
	 */
	public static int parseIntOrDefault(String text, int defVal) {
		try {
			return Integer.parseInt(text);
		} catch (NumberFormatException e) {
			return defVal;
		}
	}

	/**
	 * Pattern is year-month-day and 24-hour time to the second, in the default time zone and
	 * locale.
	 */
	public static String getCurrentTimestamp(Context context) {
		Date val = new Date(System.currentTimeMillis());
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return simpleDateFormat.format(val);
	}

	/**
	 * Uses black when highlight is false.
	 */
	public static void setTextWithColor(TextView textView, boolean highlight, String text) {
		setTextColored(textView, highlight, text, Color.BLACK);
	}

	/**
	 * highlight always overrides defColor with red.
	 */
	public static void setTextColored(TextView textView, boolean highlight, String text, int defColor) {
		textView.setText(text);
		if (highlight) {
			textView.setTextColor(Color.RED);
		} else {
			textView.setTextColor(defColor);
		}
	}

	/**
	 * Returns "zh" when the default locale's language equals or starts with one of the listed
	 * codes; otherwise returns code unchanged.
	 */
	public static String localizeLanguageCode(String code) {
		String localLang = Locale.getDefault().getLanguage();

		if (localLang.equals("CHN") || localLang.equals("SGP") ||
				localLang.startsWith("TWN") || localLang.startsWith("HKG") ||
				localLang.startsWith("MAC")) {
			return "zh";
		}

		return code;
	}

	/**
	 * The ad is only loaded here; the listener, given both the context and the ad, handles the
	 * load result.
	 */
	public static void showFacebookInterstitial(Context context, final String adUnitId) {
		com.facebook.ads.InterstitialAd interstitialAd = new com.facebook.ads.InterstitialAd(context, adUnitId);

		// Set listeners for the Interstitial Ad
		interstitialAd.setAdListener(new FacebookInterstitialListener(context, interstitialAd));

		interstitialAd.loadAd();
	}

	/**
	 * As with the Facebook variant, only the load is started here; AdmobInterstitialListener holds
	 * the ad for the result.
	 */
	public static void showAdMobInterstitial(Context context, String adUnitId) {
		InterstitialAd mInterstitialAd = new InterstitialAd(context);
		mInterstitialAd.setAdUnitId(adUnitId);
		mInterstitialAd.setAdListener(new AdmobInterstitialListener(context, mInterstitialAd));
		mInterstitialAd.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
	}

	/**
	 * A null URI does nothing. The chooser is titled with the subject, and a failed start is only
	 * printed.
	 */
	public static void shareImage(Context context, String subject, String text, Uri imageUri) {
		if (imageUri != null) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_SEND);
			intent.setType("image/*");
			intent.putExtra(Intent.EXTRA_SUBJECT, subject);
			intent.putExtra(Intent.EXTRA_TEXT, text);
			intent.putExtra(Intent.EXTRA_STREAM, imageUri);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			try {
				context.startActivity(Intent.createChooser(intent, subject));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Sorted by ItemNameComparator and shared with countriesByCode.
	 */
	public static List<Country> countries;

	/**
	 * Returns the cache once both fields are set. Otherwise decodes the Base64 resource string as
	 * UTF-8 JSON that maps each country code to its name, rebuilds both collections, and returns
	 * null on any failure.
	 */
	public static List<Country> loadCountryList(Context context) {
		if (countries != null && countriesByCode != null) {
			return countries;
		}

		try {
			byte[] countryData = Base64.decode(context.getResources().getString(R.string.countries), Base64.DEFAULT);
			String countryJson = new String(countryData, "UTF-8");

			Log.d("countrypicker", "country: " + countryJson);

			JSONObject countryMap = new JSONObject(countryJson);
			Iterator countryCodes = countryMap.keys();

			countries = new ArrayList<>();
			countriesByCode = new HashMap<>();

			String code;
			while (countryCodes.hasNext()) {
				code = (String) countryCodes.next();

				Country country = new Country();
				country.setCode(code);
				country.setName(countryMap.getString(code));
				countries.add(country);
				// The list and the map hold the same Country object; only the map key is
				// lowercased, and the stored code keeps its case.
				countriesByCode.put(code.toLowerCase(), country);
			}

			// Sorting happens after the fill, so list order follows names while map lookups don't
			// depend on it.
			Collections.sort(countries, new ItemNameComparator());
		} catch (Exception e) {
			return null;
		}

		return countries;
	}

	public static void openFeedList(Context context) {
		Intent intent = new Intent(context, OtherFeedListActivity.class);
		// The platform requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
		// non-Activity context, so the flag is added only then.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * Reads title, message and delay (5000 ms by default), fills the custom notification dialog,
	 * plays the notification sound, shows the dialog with a slide-in from the top, then schedules
	 * its slide-out. Always returns 0.
	 */
	public static final int showHeadsUpNotification(Context context, JSONObject message) {
		JSONObject notifyMessage = message;
		String title = notifyMessage.optString("title", "");
		String content = notifyMessage.optString("message", "");
		long delay = notifyMessage.optLong("delay", 5000);

		Dialog dialog = new Dialog(context, R.style.notification_dialog);
		dialog.setContentView(R.layout.custom_notification);

		ImageView iconView = (ImageView) dialog.findViewById(R.id.notify_icon);
		TextView contentView = (TextView) dialog.findViewById(R.id.notify_content);
		TextView titleView = (TextView) dialog.findViewById(R.id.notify_title);

		titleView.setText(title);
		contentView.setText(content);

		// Icon source priority: gametag image, then usericon made absolute, then iconurl; with
		// none of these the layout's icon stays.
		if (notifyMessage.has("gametag")) {
			ImageLoader.getInstance().displayImage(getImageUrl(notifyMessage.optString("gametag")), iconView, AppConfig.defaultDisplayOptions);
		} else if (notifyMessage.has("usericon")) {
			ImageLoader.getInstance().displayImage(getAbsoluteUrl(notifyMessage.optString("usericon")), iconView, AppConfig.defaultDisplayOptions);
		} else if (notifyMessage.has("iconurl")) {
			ImageLoader.getInstance().displayImage(notifyMessage.optString("iconurl"), iconView, AppConfig.defaultDisplayOptions);
		}

		playNotificationSound(context);

		dialog.show();

		final View rootview = dialog.getWindow().getDecorView().findViewById(android.R.id.content);
		// The animation is started after show() so that it runs on the dialog's content view while
		// it is on screen.
		Animation animation = AnimationUtils.loadAnimation(context, R.anim.translate_in_from_top);
		rootview.startAnimation(animation);

		// Task.delay finishes off the main thread, so the SlideOutContinuation that closes the
		// dialog is run on UI_THREAD_EXECUTOR.
		Task.delay(delay)
				.continueWithTask(new SlideOutContinuation(context, dialog), Task.UI_THREAD_EXECUTOR);

		return 0;
	}

	/**
	 * Posts the current uid to the recommend-quests URL; both the success handler and the
	 * network-error handler get autoDismiss.
	 */
	public static void fetchUserStatus(FragmentActivity context, boolean autoDismiss) {
		final Map<String, String> params = new HashMap<>();
		params.put("uid", UserSession.fromCurrentUser().getUserId());

		AppGlobals.request(AppConfig.ApiUrls.getRecommendQuestsUrl, params, new UpdateDialogHandler(context, autoDismiss), new NetworkErrorDialogHandler(autoDismiss, context));
	}

	/**
	 * Fixed 5 rating and empty tags.
	 */
	public static void submitPositiveFeedback(String feedbackText) {
		submitFeedback(feedbackText, 5, "");
	}

	/**
	 * Null gives "". http, https and protocol-relative "//" URLs are returned as they are;
	 * anything else is a path on staticUrl. Example: "u/1.png" becomes staticUrl + "u/1.png".
	 */
	public static String getAbsoluteUrl(String url) {
		if (url == null) {
			return "";
		} else if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("//")) {
			return url;
		} else {
			return AppConfig.ApiUrls.staticUrl + url;
		}
	}

	/**
	 * Dispatches on the "type" field. The optional sound plays before any branch, even for an
	 * unknown type, which otherwise does nothing.
	 */
	public static void showMessageFromJson(final Context context, JSONObject obj) {
		if (context == null || obj == null) {
			return;
		}

		final String msgType = obj.optString("type");
		final String msgText = obj.optString("message");
		String msgTitle = obj.optString("title");

		boolean playSound = obj.optBoolean("sound", false);
		if (playSound) {
			playNotificationSound(context);
		}

		if ("snack".equals(msgType)) {
			// isNull is also true when "action" is absent, so only a message with an action gets
			// the confirm dialog. Its confirm button receives the action name and the whole
			// message.
			if (obj.isNull("action")) {
				Toast.makeText(context, msgText, Toast.LENGTH_LONG).show();
			} else {
				final String actionName = obj.optString("action");
				SweetAlertDialog dialog = new SweetAlertDialog(context);
				dialog.setTitleText(msgTitle);
				dialog.setContentText(msgText);
				dialog.setCancelText(context.getString(R.string.btn_cancel));
				dialog.setConfirmText(context.getString(R.string.btn_ok));
				dialog.setConfirmClickListener(new ConfirmActionListener(context, actionName, obj));
				dialog.show();
			}
		} else if ("toast".equals(msgType)) {
			showToast(context, msgText);
		} else if ("alert".equals(msgType)) {

			SweetAlertDialog dialog = new SweetAlertDialog(context);

			dialog.setTitleText(msgTitle);
			dialog.setContentText(msgText);

			dialog.setConfirmText(context.getString(R.string.btn_ok));

			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
		} else if ("notification".equals(msgType)) {
			// clazz must be a fully qualified activity class name. notificationId defaults to 1,
			// so messages without an id replace each other; the ticker falls back to the title.
			String activityName = obj.optString("clazz");

			int notificationId = obj.optInt("notificationId", 1);
			String tickerText = obj.optString("tickerText", msgTitle);
			String contentText = obj.optString("contentInfo", "info");

			showNotification(context, activityName, tickerText, msgTitle, msgText, contentText, notificationId);
		} else if ("headsup".equals(msgType)) {
			showHeadsUpNotification(context, obj);
		} else if ("dialogplus".equals(msgType)) {
			// Builds a DialogPlus from two layouts; the header is inflated only when the title is
			// non-empty.
			LayoutInflater inflater = LayoutInflater.from(context);
			final View contentView = inflater.inflate(R.layout.item_message_content, null);
			((TextView) contentView.findViewById(R.id.title)).setText(msgText);
			Button btnAction = (Button) contentView.findViewById(R.id.btn_action);
			Button btnDismiss = (Button) contentView.findViewById(R.id.btn_dismiss);

			View headerView = null;
			if (!isNullOrEmpty(msgTitle)) {
				headerView = inflater.inflate(R.layout.item_message_header, null);
				((TextView) headerView.findViewById(R.id.header_title)).setText(msgTitle);
			}

			ViewHolder contentHolder = new ViewHolder(contentView);

			// Only an absent "action" key gives null here and hides the action button.
			final String actionName = obj.optString("action", null);
			if (actionName == null) {
				btnAction.setVisibility(View.GONE);
			}

			if (obj.optBoolean("nodismissbtn", false)) {
				btnDismiss.setVisibility(View.GONE);
			}

			final DialogPlus dialog;
			// Unknown gravity strings keep the bottom default.
			String popGravity = obj.optString("gravity", "bottom");
			int gravity = Gravity.BOTTOM;
			if ("bottom".equals(popGravity)) {
				gravity = Gravity.BOTTOM;
			} else if ("top".equals(popGravity)) {
				gravity = Gravity.TOP;
			} else if ("left".equals(popGravity)) {
				gravity = Gravity.LEFT;
			} else if ("right".equals(popGravity)) {
				gravity = Gravity.RIGHT;
			}

			// setCancelable(false) means the dialog closes only through its buttons or the
			// optional auto-dismiss below.
			DialogPlusBuilder dialogBuilder = DialogPlus.newDialog(context)
					.setContentHolder(contentHolder)
					.setHeader(headerView)
					.setGravity(gravity)
					.setCancelable(false);

			dialogBuilder.setContentBackgroundResource(R.color.transparent_background);
			dialogBuilder.setExpanded(true);

			dialog = dialogBuilder.create();

			contentView.findViewById(R.id.btn_action)
					.setOnClickListener(new ActionButtonListener(actionName, context, obj, dialog));

			contentView.findViewById(R.id.btn_dismiss)
					.setOnClickListener(new MessageDismissClickListener(dialog));

			dialog.show();

			// The delay is in milliseconds and runs AutoDismissTask on the dialog once it ends.
			if (!obj.isNull("auto_dismiss_delay")) {
				Task.delay(obj.optLong("auto_dismiss_delay"))
						.continueWith(new AutoDismissTask(dialog));
			}
		} else if ("feedback".equalsIgnoreCase(msgType)) {
			// The type check ignores case, unlike the branches above. A non-Fragment host can't
			// give a support FragmentManager, so the message is skipped for it.
			if (context instanceof FragmentActivity) {
				FragmentActivity activity = (FragmentActivity) context;
				FeedbackDialogFragment fragment = new FeedbackDialogFragment();
				fragment.show(activity.getSupportFragmentManager(), FeedbackDialogFragment.TAG);
			}
		} else if ("my_tasks".equalsIgnoreCase(msgType)) {
			if (context instanceof FragmentActivity) {
				FragmentActivity activity = (FragmentActivity) context;
				RecommendTasksDialog dialog = new RecommendTasksDialog();
				Bundle args = new Bundle();
				// The "data" object is passed to the dialog as JSON text in its arguments.
				args.putString("data", obj.optJSONObject("data").toString());
				dialog.setArguments(args);
				dialog.show(activity.getSupportFragmentManager(), RecommendTasksDialog.TAG);
			}
		} else if ("updatename".equalsIgnoreCase(msgType)) {
			String username = obj.optString("username");
			// Prefilled with the current username; confirm goes to UsernameSubmitListener and
			// cancel only dismisses.
			EditTextDialog dialog = new EditTextDialog(context);
			dialog.setTitle(R.string.title_modify_username);
			dialog.setInputText(username);
			dialog.setButton2(context.getString(R.string.btn_confirm), new UsernameSubmitListener(dialog, context));
			dialog.setButton1(context.getString(R.string.btn_cancel), new DismissClickListener(dialog));
			dialog.show();
		}
	}

	/**
	 * Writes params as the game's .meta file, replacing any earlier one; isGameUpToDate later
	 * reads its "version" key. Failures are only printed.
	 */
	public static void saveGameMetadata(Map<String, String> params, final String gameTag) {
		File gameDir = null;
		File folder = GameStorage.getStorageDir(AppGlobals.AppContext, "games");
		gameDir = new File(folder, gameTag);

		if (!gameDir.exists()) {
			// mkdir creates only the last directory level, so this relies on the games folder from
			// GameStorage existing.
			gameDir.mkdir();
		}

		File metaFile = new File(gameDir, ".meta");

		try {
			Properties meta = new Properties();
			meta.putAll(params);

			FileOutputStream fos = new FileOutputStream(metaFile);
			meta.store(fos, "game meta file");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * activityName is resolved by reflection; an unknown class prints a stack trace and no
	 * notification is posted.
	 */
	public static void showNotification(Context context, String activityName, String tickerText, String title, String text, String info, int id) {
			try {
				PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
						new Intent(context, Class.forName(activityName)),
						PendingIntent.FLAG_UPDATE_CURRENT);

				NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

				builder.setAutoCancel(true);
				builder.setDefaults(Notification.DEFAULT_ALL);
				builder.setWhen(System.currentTimeMillis());
				builder.setSmallIcon(R.drawable.icon);
				builder.setTicker(tickerText);
				builder.setContentTitle(title);
				builder.setContentText(text);
				// This setDefaults call replaces the earlier one, so the notification's defaults
				// are only sound and lights.
				builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS);
				builder.setContentIntent(contentIntent);
				builder.setContentInfo(info);

				NotificationManager notificationManager =
						(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				notificationManager.notify(id, builder.build());
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
	}

	/**
	 * Picks the target by game type: types 0 and 1 open the downloaded index.html in
	 * WebViewActivity, types 4 and 2 open the game URL there, and type 3 launches the installed
	 * app. Then shared launch extras are added.
	 */
	public static void launchGame(Activity context, Game game, final int psid, int arenaId) {
		final String gameTag = game.getGameTag();
		int type = game.getType();
		Intent intent = null;

		String packageName = game.getPackageName();

		final int orientation = game.getOrientation();
		final int fullscreen = game.getFullscreen();
		final int hardwareAccelerated = game.getHardwareAccelerated();

		if (type == 0 || type == 1) {
			File gameDir = null;
			File folder = GameStorage.getStorageDir(AppGlobals.AppContext, "games");
			gameDir = new File(folder, gameTag);

			intent = new Intent(context, WebViewActivity.class);
			intent.putExtra("key_gametag", game.getGameTag());
			intent.putExtra("key_title", game.getGameName());
			intent.putExtra("key_url", "file://" + new File(gameDir, "index.html").getAbsolutePath());
		} else if (type == 4) {
			intent = new Intent(context, WebViewActivity.class);
			intent.putExtra("key_gametag", game.getGameTag());
			intent.putExtra("key_title", game.getGameName());
			intent.putExtra("key_url", game.getUrl());
			intent.putExtra("key_preload", true);
		} else if (type == 2) {
			intent = new Intent(context, WebViewActivity.class);
			intent.putExtra("key_gametag", game.getGameTag());
			intent.putExtra("key_title", game.getGameName());
			intent.putExtra("key_url", game.getUrl());
			// Type 2 asks for preload only when the game also has a package; type 4 always does.
			if (!AppHelper.isNullOrEmpty(packageName)) {
				intent.putExtra("key_preload", true);
			}
		} else if (type == 3) {
			intent = context.getPackageManager().getLaunchIntentForPackage(game.getPackageName());
			// The package manager returns no launch intent for a missing package, so the
			// not-available alert is shown instead.
			if (intent == null) {
				showAlertDialog(context, context.getString(R.string.game_not_available_title), context.getString(R.string.game_not_available));
				return;
			}
		}

		intent.putExtra("orientation", orientation);
		intent.putExtra("fullscreen", fullscreen);
		intent.putExtra("hardwareAccelerated", hardwareAccelerated);
		intent.putExtra("psid", psid);
		intent.putExtra("uid", UserSession.fromCurrentUser().getUserId());
		intent.putExtra("title", game.getGameName());
		intent.putExtra("gametag", gameTag);
		// arenaid is sent only for a nonzero arena, so 0 means no arena.
		if (arenaId != 0) {
			intent.putExtra("arenaid", arenaId);
		}
		if (context instanceof Activity) {
			// A string "extra" on the calling activity's own intent is passed on to the game.
			String extra = context.getIntent().getStringExtra("extra");
			if (extra != null) {
				intent.putExtra("extra", extra);
			}
		}

		context.startActivity(intent);
	}

	public static String getGiftImageUrl(String gametag) {
		return AppConfig.ApiUrls.assetsUrl + "gifts/" + gametag + ".jpg";
	}

	/**
	 * Example: "w1" gives assetsUrl + "wallpaper/w1_title.png"; getWallpaperUrl drops the "_title"
	 * part.
	 */
	public static String getWallpaperTitleUrl(String url) {
		return AppConfig.ApiUrls.assetsUrl + "wallpaper/" + url + "_title" + ".png";
	}

	public static String getWallpaperUrl(String url) {
		return AppConfig.ApiUrls.assetsUrl + "wallpaper/" + url + ".png";
	}

	public static String getShopImageUrl(String gametag) {
		return AppConfig.ApiUrls.assetsUrl + "shop/" + gametag + ".png";
	}

	/**
	 * Maps a server action name to navigation; unknown names do nothing.
	 */
	public static void routeAction(Context context, String actionName, JSONObject params) {
		if ("shop".equals(actionName)) {
			Intent intent = new Intent(context, ShopActivity.class);
			context.startActivity(intent);
		} else if ("update_profile".equals(actionName)) {
			Intent shopIntent = new Intent(context, AboutActivity.class);
			context.startActivity(shopIntent);
		} else if ("external_url".equals(actionName)) {
			String url = params.optString("url");
			openUrl(context, url);
		} else if ("market_store".equals(actionName)) {
			// The market link points at this app's own package, with that package as the backup
			// handler.
			openPlayStoreLink(context, "market://details?id=" + context.getPackageName(), context.getPackageName());
		} else if ("alvabex".equals(actionName)) {
			// The reflective action starts only classes that exist and extend Activity; a class
			// that isn't found is silently ignored.
			String className = params.optString("clazz");
			JSONObject extras = params.optJSONObject("params");

			try {
				Class clazz = Class.forName(className);
				if (clazz != null && Activity.class.isAssignableFrom(clazz)) {
					Intent intent = new Intent(context, clazz);

					JSONObject jsonExtras = extras != null ? extras : new JSONObject();
					Iterator extraKeys = jsonExtras.keys();
					while (extraKeys.hasNext()) {
						String key = (String) extraKeys.next();
						Object extraValue = jsonExtras.opt(key);

						// Strings and Integers keep their type. Any other value, such as a
						// boolean, double or nested object, is passed as its String.valueOf text.
						if (extraValue instanceof String) {
							intent.putExtra(key, (String) extraValue);
						} else if (extraValue instanceof Integer) {
							intent.putExtra(key, ((Integer) extraValue).intValue());
						} else {
							intent.putExtra(key, String.valueOf(extraValue));
						}
					}

					context.startActivity(intent);
				}
			} catch (ClassNotFoundException e) {

			}
		}
	}

	/**
	 * Only SUCCESS counts; states such as needing an update or being disabled return false.
	 */
	public static boolean isPlayServicesAvailable(Context context) {
		GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
		int resultCode = apiAvailability.isGooglePlayServicesAvailable(context);

		return resultCode == ConnectionResult.SUCCESS;
	}

	public static void openTournament(Context context, int arenaId) {
		Intent intent = new Intent(context, TounamentActivity.class);
		intent.putExtra("arenaid", arenaId);
		context.startActivity(intent);
	}

	public static void shareText(Context context, String subject, String content) {
		Intent intent = new Intent(android.content.Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, content);
		// FLAG_ACTIVITY_NEW_TASK is set on the chooser intent too, since that is the one started
		// from a possibly non-Activity context.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		try {
			Intent shareIntent = Intent.createChooser(intent, subject);
			if (shareIntent != null) {
				shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(shareIntent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same request as submitGameRequest, but the result reaches the caller: GameResponseHandler
	 * takes both callbacks, and NoNetworkErrorHandler calls errorCallback.
	 */
	public static void launchGameWithContext(Activity parent, String gameTag, Callback callback, Callback errorCallback) {
		final Map<String, String> params = new HashMap<>();
		params.put("uid", UserSession.fromCurrentUser().getUserId());
		params.put("gametag", gameTag);

		AppGlobals.request(AppConfig.ApiUrls.startGameUrl, params, new GameResponseHandler(parent, callback, errorCallback), new NoNetworkErrorHandler(parent, errorCallback));
	}

	/**
	 * Adds arenaid as a string to the start-game request; the response goes to
	 * ArenaGameLaunchHandler with the arena id.
	 */
	public static void submitArenaGame(final Activity parent, String gameTag, int arenaId) {
		Map<String, String> pairs = new HashMap<>();
		pairs.put("uid", UserSession.fromCurrentUser().getUserId());
		pairs.put("gametag", gameTag);
		pairs.put("arenaid", String.valueOf(arenaId));

		AppGlobals.request(AppConfig.ApiUrls.startGameUrl, pairs, new ArenaGameLaunchHandler(parent, arenaId));
	}

	@SuppressLint("InlinedApi")
	public static int getAppMemoryBudget(Context context) {
		ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
		// With android:largeHeap set on API 11 or later, the larger memory class is used.
		boolean largeHeap = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_LARGE_HEAP) != 0;
		int memoryClass = am.getMemoryClass();
		if (largeHeap && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			memoryClass = am.getLargeMemoryClass();
		}
		// One seventh of the app's heap limit, in bytes.
		return (1024 * 1024 * memoryClass) / 7;
	}

	/**
	 * Maps config strings to AdMob sizes. Comparing against the literals keeps null safe, and null
	 * or unknown values get SMART_BANNER.
	 */
	public static final AdSize getAdSize(String currentAdSize) {
		if ("320x50_mb".equals(currentAdSize)) {
			return AdSize.BANNER;    // w=320, h=50
		} else if ("468x60_as".equals(currentAdSize)) {
			return AdSize.FULL_BANNER;    // w=468, h=60
		} else if ("320x100_as".equals(currentAdSize)) {
			return AdSize.LARGE_BANNER;    // w=320, h=100
		} else if ("728x90_as".equals(currentAdSize)) {
			return AdSize.LEADERBOARD;    // w=728, h=90
		} else if ("300x250_as".equals(currentAdSize)) {
			return AdSize.MEDIUM_RECTANGLE;    // w=300, h=250
		} else if ("160x600_as".equals(currentAdSize)) {
			return AdSize.WIDE_SKYSCRAPER;    // w=160, h=600
		} else if ("smart_banner".equals(currentAdSize)) {
			return AdSize.SMART_BANNER;
		} else if ("fluid".equals(currentAdSize)) {
			return AdSize.FLUID;
		} else if ("search_v2".equals(currentAdSize)) {
			return AdSize.SEARCH;
		} else {
			return AdSize.SMART_BANNER;    // unknown size, fall back to the default one
		}
	}

	/**
	 * Returns "" when the settings read throws.
	 */
	public static final String getAndroidId(Context context) {
		String androidId = "";
		try {
			androidId = android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
		} catch (Exception e) {

		}

		return androidId;
	}

	public static void loadAdsBatch(Context context, ItemListAdapter adapter, JSONObject adsResource) {
		// isNull covers both a missing key and a JSON null, so optJSONArray below is not reached
		// in those cases.
		if (adsResource.isNull("ads")) {
			return;
		}

		JSONArray adsArray = adsResource.optJSONArray("ads");
		int count = adsArray.length();
		if (count == 0) {
			return;
		}

		// The count and array go to AdConfigTask, which runs on the UI thread.
		Task.call(new AdConfigTask(count, adsArray, adapter, context), Task.UI_THREAD_EXECUTOR);
	}

	public static void loadExpressAd(Context context, final ItemListAdapter adapter, JSONObject ad) {
		// Position defaults to -1 when absent and is passed to the listener with the adapter.
		int position = ad.optInt("position", -1);

		NativeExpressAdView adView = new NativeExpressAdView(context);
		adView.setAdSize(AppHelper.getAdSize(ad.optString("adsize")));
		adView.setAdUnitId(ad.optString("adunit"));

		final AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
		// Requests from these registered test devices get test ads.
		adRequestBuilder.addTestDevice("A352BF9C89A2633DDE6D61808E4777D2");
		adRequestBuilder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");

		adView.setAdListener(new AdmobNativeAdListener(context, adView, adapter, position));
		adView.loadAd(adRequestBuilder.build());
	}

	/**
	 * Maps a deep-link type to a screen. "startgame" opens the game profile rather than the game,
	 * a missing arenaid becomes 0, and unknown types are ignored.
	 */
	public static void handleDeepLink(Context context, JSONObject params) {
		String link = params.optString("type");
		if ("userprofile".equals(link)) {
			openUserProfile(context, params.optString("uid"));
		} else if ("gameprofile".equals(link)) {
			openGameProfile(context, params.optString("gametag"));
		} else if ("arenaprofile".equals(link)) {
			openTournament(context, params.optInt("arenaid"));
		} else if ("updateprofile".equals(link)) {
			Intent intent = new Intent(context, AboutActivity.class);
			context.startActivity(intent);
		} else if ("startgame".equals(link)) {
			openGameProfile(context, params.optString("gametag"));
		}
	}

	public static void showMessageFromEncodedJsonString(Context context, JSONObject params) {
		try {
			// "message" holds JSON as text. When it is absent optString gives "", which fails to
			// parse, and the parse error is dropped.
			JSONObject rawObject = new JSONObject(params.optString("message"));
			showMessageFromJson(context, rawObject);
		} catch (JSONException e) {
			// ignore
		}
	}

	/**
	 * Every value is sent as a string parameter; null or empty params log the event with an empty
	 * bundle.
	 */
	public static void logFirebaseEvent(Context context, String eventName, Map<String, String> params) {
		Bundle bundle = new Bundle();
		if (params != null && params.size() > 0) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				bundle.putString(entry.getKey(), entry.getValue());
			}
		}

		// Obtain the FirebaseAnalytics instance.
		FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
		mFirebaseAnalytics.logEvent(eventName, bundle);
	}

	public static void killProcess() {
		// Ends the current process at once, so no activity lifecycle callbacks run.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	public static void loadFacebookNativeAd(Context context, final ItemListAdapter adapter, JSONObject jsonObject) {
		String adunit = jsonObject.optString("adunit");
		int position = jsonObject.optInt("position", -1);
		NativeAd nativeAd = new NativeAd(context, adunit);

		// Register a test device
		com.facebook.ads.AdSettings.addTestDevice("bc723d207e8579b8979c57c45041fcf6");
		nativeAd.setAdListener(new FacebookNativeAdListener(context, adapter, nativeAd, position));

		// Initiate a request to load an ad.
		nativeAd.loadAd();
	}

	public static void loadCustomNativeAd(Context context, ItemListAdapter adapter, JSONObject ad) {
	}

	/**
	 * Like openUrl but with no result. When the Play Store is missing, an installed backup package
	 * handles the store link, and a failed start is only printed.
	 */
	public static void openPlayStoreLink(Context context, String link, String backup) {
		if (!TextUtils.isEmpty(link)) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(link));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			if ((link.startsWith("http://play.google.com/store/apps/details?id=") ||
					link.startsWith("https://play.google.com/store/apps/details?id=") ||
					link.startsWith("market://details?id="))) {
				if (isPackageInstalled(context, "com.android.vending")) {
					intent.setPackage("com.android.vending");
				} else if (!TextUtils.isEmpty(backup) && isPackageInstalled(context, backup)) {
					intent.setPackage(backup);
				}
			}

			try {
				context.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void setHtmlWithLinks(TextView textView, String html) {
		// Html.fromHtml turns anchors into URLSpans, whose ranges are read next.
		Spanned spanned = Html.fromHtml(html);
		textView.setText(spanned);
		textView.getText();

		URLSpan[] urlSpans = spanned.getSpans(0, spanned.length(), URLSpan.class);
		if (urlSpans != null && urlSpans.length > 0) {
			// Drop all spans and wrap every link in the app's own clickable span
			SpannableStringBuilder builder = new SpannableStringBuilder(spanned);
			// clearSpans also removes styling from the HTML, so only the links keep spans; their
			// ranges are read from the original spanned text.
			builder.clearSpans();
			for (URLSpan urlSpan : urlSpans) {
				builder.setSpan(new LinkSpan(urlSpan), spanned.getSpanStart(urlSpan), spanned.getSpanEnd(urlSpan), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			textView.setText(builder);
			// LinkMovementMethod is what makes the LinkSpans respond to taps.
			textView.setMovementMethod(LinkMovementMethod.getInstance());
		}
	}

	public static void removeFragment(Activity activity, String tag) {
		// Only a FragmentActivity has the support FragmentManager, so any other activity is
		// ignored.
		if (activity == null || !(activity instanceof FragmentActivity)) {
			return;
		}

		FragmentActivity context = (FragmentActivity) activity;

		Fragment fragment = context.getSupportFragmentManager().findFragmentByTag(tag);
		FragmentTransaction fragmentTransaction = context.getSupportFragmentManager().beginTransaction();
		fragmentTransaction.remove(fragment);
		// commit schedules the removal; it is not applied immediately.
		fragmentTransaction.commit();
	}

	/**
	 * Sends every extra of the activity's intent, each turned into text by String.valueOf, plus
	 * extra_tag when tag is set, to the fragment-request URL. DialogResponseHandler gets the tag
	 * and container view to act on the response.
	 */
	public static void fetchExtrasAndNavigate(Activity activity, String tag, ViewGroup containerView) {
		if (activity == null || !(activity instanceof FragmentActivity)) {
			return;
		}

		FragmentActivity context = (FragmentActivity) activity;
		Map<String, String> params = new HashMap<>();
		Bundle bundle = context.getIntent().getExtras();

		if (bundle != null) {
			for (String key : bundle.keySet()) {
				String value = String.valueOf(bundle.get(key));
				if (key != null && value != null) {
					params.put(key, value);
				}
			}
		}

		if (tag != null) {
			params.put("extra_tag", tag);
		}

		AppGlobals.request(AppConfig.ApiUrls.requestFragmentUrl, params, new DialogResponseHandler(context, tag, containerView, activity));
	}
}
