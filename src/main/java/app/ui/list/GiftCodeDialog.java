/*
 * Shows a gift as a centred, non-cancelable dialog. onCreate reads the gift, uid, username and
 * avatar from the fragment arguments. onCreateDialog later builds a titleless transparent dialog,
 * fills it from those fields in setupContent, and sizes its window in applyWindowLayout. The
 * close, send and avatar buttons get small listener classes that reach back into this fragment
 * through the static getters. The order matters: readArguments must run before setupContent, which
 * reads gift and avatar.
 */
package app.ui.list;

import androidx.fragment.app.DialogFragment;
import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alvabex.pk.R;
import com.alvabex.pk.bean.GiftResult;

import app.config.AppConfig;
import app.util.AppHelper;

public class GiftCodeDialog extends DialogFragment {
    public GiftResult gift;
    public String uid;
    public String username;
    public String avatar;

    public static final String TAG = "D";

    /**
     * Stays null until setupContent runs inside onCreateDialog.
     */
    public GiftDialogViews views = null;

    /**
     * These static getters let ProfileClickListener and SendGiftClickListener read the values
     * taken from the arguments.
     */
    public static String getUid(GiftCodeDialog dialog) { return dialog.uid; }
    public static String getUsername(GiftCodeDialog dialog) { return dialog.username; }
    public static String getAvatar(GiftCodeDialog dialog) { return dialog.avatar; }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must be set before the dialog is created; setupContent relies on gift and
        // avatar read here.
        this.readArguments();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        // requestFeature has to come before setContentView, which setupContent calls further down.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background leaves only the inflated layout visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // Neither an outside tap nor the back key closes the dialog; the close and send buttons
        // call dismiss themselves.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        this.setupContent(dialog);
        this.applyWindowLayout(dialog);

        return dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public final void applyWindowLayout(Dialog dialog) {
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        window.setGravity(Gravity.CENTER);

        int orientation = getResources().getConfiguration().orientation;
        // The f suffix makes this a float division; 5/6 in plain ints would be 0 and give a
        // zero-sized window.
        final float PERCENTAGE = 5/6f;

        DisplayMetrics dm = new DisplayMetrics();
        Display d = window.getWindowManager().getDefaultDisplay();
        d.getMetrics(dm);

        // In landscape the height is capped and the width wraps; in portrait it is the other way
        // round. For example, 1080 pixels times 5/6 gives 900 pixels on the capped side.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutParams.height = (int) (dm.heightPixels * PERCENTAGE);
            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        else {
            layoutParams.width = (int) (dm.widthPixels * PERCENTAGE);
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        }
        window.setAttributes(layoutParams);
    }

    public final void setupContent(Dialog dialog) {
        // The decor view is passed only so the layout's root parameters resolve; attachToRoot is
        // false because setContentView attaches the view.
        View content = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_get_gift_code, (ViewGroup) dialog.getWindow().getDecorView(), false);
        dialog.setContentView(content);
        views = new GiftDialogViews(content);

        // gift must be non-null here, since its name, content and id are read directly.
        views.tipGiftName.setText(gift.getGiftName());
        views.messageText.setText(gift.getGiftContent());
        ImageLoader.getInstance().displayImage(
                AppHelper.getGiftImageUrl(gift.getGiftId()),
                views.addGiftIcon,
                AppConfig.iconLoadingOptions
        );

        ImageLoader.getInstance().displayImage(
                AppHelper.getAbsoluteUrl(avatar),
                views.tellIcon,
                AppConfig.iconLoadingOptions
        );

        views.tellIcon.setOnClickListener(new ProfileClickListener(this));

        ///다이얼기록 닫는다.
        views.closeButton.setOnClickListener(new DismissClickListener(this));
        views.sendButton.setOnClickListener(new SendGiftClickListener(this));
    }

    /**
     * Each value is read under the same key that SendGiftClickListener later puts into its Intent.
     */
    public final void readArguments() {
        Bundle extras = getArguments();
        gift = extras.getParcelable("gift");
        uid = extras.getString("uid");
        username = extras.getString("username");
        avatar = extras.getString("avatar");
    }




    /**
     * Holds the dialog's view lookups so setupContent finds each view once.
     */
    private class GiftDialogViews {
        public TextView messageText;
        public ImageView addGiftIcon;
        public TextView tipGiftName;
        public View closeButton; public View sendButton;
        public ImageView tellIcon;

        public GiftDialogViews(View content) {
            messageText = (TextView) content.findViewById(R.id.sendgift_message);
            addGiftIcon = (ImageView) content.findViewById(R.id.sendgift_add_gift);
            tipGiftName = (TextView) content.findViewById(R.id.tip_gift_name);
            closeButton = content.findViewById(R.id.dialog_get_gift_code_btn_close);
            sendButton = content.findViewById(R.id.send_gift_btn);
            tellIcon = (ImageView) content.findViewById(R.id.sendgift_tell);
        }
    }

}
