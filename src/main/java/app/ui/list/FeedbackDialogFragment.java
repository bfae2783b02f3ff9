/*
 * Shows a centered feedback dialog where the user sets a rating, toggles tags and types a comment,
 * and keeps that draft in the "MAIN" shared preferences between showings. onCreateDialog builds
 * the window and calls setupView, which inflates the layout, sizes the window and then calls
 * restoreState. restoreState reads the cached tag JSON through loadTags, which also reloads the
 * tag ids selected last time. Tag taps reach onTagSelected and update selectedTagIds, and
 * onDestroy writes the draft back through saveState unless submitFeedback has set skipSave. The
 * static flags sending, skipSave and isShowing are shared by every instance.
 */
package app.ui.list;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.alvabex.pk.R;
import com.alvabex.pk.ui.widget.ChoiceRateView;
import com.alvabex.pk.ui.widget.TagCloudLinkView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.main.AppGlobals;
import app.model.Label;
import app.util.AppHelper;

/**
 * Feedback dialog fragment
 */
public class FeedbackDialogFragment extends DialogFragment implements View.OnClickListener, TagCloudLinkView.OnFeedbackTagSelectListener {

    public static final String TAG = "u";
    public ChoiceRateView ratingView;
    public TagCloudLinkView tagView;
    public EditText commentView;
    public View dialogView;
    /**
     * Filled by loadTags from the cached JSON's "content" field, and shown by restoreState as the
     * comment hint.
     */
    public String contentText;
    //key of the cached feedback tag json
    private static final String KEY_FEEDBACK_TAG = "feedback_tag";
    /**
     * Labels parsed from the cached tag JSON; loadTags clears and rebuilds this list on each call.
     */
    public List<Label> tagItems = new ArrayList<>();
    /**
     * Ids of the selected tags in the order they were chosen; getSelectedTags joins them with
     * commas and saveState stores the result under "select_tag".
     */
    public List<Integer> selectedTagIds = new ArrayList<>();
    /**
     * Static, so they outlive any one dialog: sending blocks a second submit until show() clears
     * it, and skipSave makes saveState return without writing.
     */
    public static boolean sending, skipSave, isShowing;

    public FeedbackDialogFragment() {
        // Each new instance turns saving back on, so a skipSave left by an earlier send does not
        // stop a later draft from being cached.
        skipSave = false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        // requestFeature has to come before the content view is set, which setupView does as its
        // last step.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // A touch outside the window dismisses the dialog, while setCancelable(false) keeps the
        // back key from cancelling it.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(false);
        setupView(dialog);
        return dialog;
    }

    /**
     * Size and position the dialog window
     *
     * @param d dialog
     */
    public final void applyDialogLayout(Dialog d) {
        Window window = d.getWindow();
        WindowManager.LayoutParams p = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        //set window
        DisplayMetrics dm = new DisplayMetrics();
        window.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The width is six sevenths of the display width, truncated; for example, 1080 px gives
        // (int) 925.71 = 925.
        p.width = (int) (dm.widthPixels * 6.0F / 7.0F);
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(p);
    }

    /**
     * Setup dialog for feedback
     *
     * @param d dialog
     */
    @SuppressWarnings("ConstantConditions")
    public final void setupView(Dialog d) {
        try {
            // The decor view only supplies layout params here (attach is false); the view is
            // attached later by setContentView.
            dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.feedback_tag_layout, (ViewGroup) d.getWindow().getDecorView(), false);
            applyDialogLayout(d);
            //set send feedback button
            dialogView.findViewById(R.id.feedback_send).setOnClickListener(FeedbackDialogFragment.this);
            dialogView.findViewById(R.id.dialog_btn_close).setOnClickListener(FeedbackDialogFragment.this);
            ratingView = (ChoiceRateView) dialogView.findViewById(R.id.feedback_rate);
            tagView = (TagCloudLinkView) dialogView.findViewById(R.id.tag_link_view);
            commentView = (EditText) dialogView.findViewById(R.id.feedback_comment);
            // A tap on the comment field clears its hint (see onClick).
            commentView.setOnClickListener(FeedbackDialogFragment.this);
            // restoreState uses ratingView, tagView and commentView, so it must run after the
            // lookups above.
            restoreState();
            d.setContentView(dialogView);
        } catch (Exception e) {
            // If any step fails, the exception is only printed and the dialog may be left without
            // its content view.
            e.printStackTrace();
        }
    }

    /**
     * Get selected item ids
     *
     * @return selected item ids strings
     */
    public String getSelectedTags() {
        // Every id is followed by a comma, so ids 3 and 7 give "3,7,". No selection gives "",
        // which submitFeedback reads as no tags.
        String result = "";
        for (Integer tagId : selectedTagIds) {
            result += tagId + ",";
        }
        return result;
    }

    /**
     * Restore saved state
     */
    public final void restoreState() {
        try {
            SharedPreferences sPref = AppGlobals.AppContext.getSharedPreferences("MAIN", Context.MODE_PRIVATE);
            //restore cached values
            String tags = sPref.getString(KEY_FEEDBACK_TAG, "");
            // saveState stores the rating as a string, and the default is "0". A non-numeric value
            // throws NumberFormatException, which is caught below and skips the rest of the
            // restore.
            String rating = sPref.getString("rating", "0");
            //set rate
            ratingView.setScore(Integer.valueOf(rating));

            //load tags items
            if (!TextUtils.isEmpty(tags)) {
                // loadTags also sets contentText, so the hint check below has to follow it.
                loadTags(tags);
                tagView.setFeedbackTags(tagItems);
            }
            if (!TextUtils.isEmpty(contentText)) {
                commentView.setHint(contentText);
            }
            //restore cached comment
            String comment = sPref.getString("feedback_content", null);
            if (!TextUtils.isEmpty(comment)) {
                commentView.setText(comment);
                //place cursor at end of text
                commentView.setSelection(comment.length());
            }
            //init tag listener
            tagView.setOnFeedbackTagSelectListener(FeedbackDialogFragment.this);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }


    /**
     * Save values when destroyed
     */
    public final void saveState() {
        try {
            // Logs the skipSave flag on every call.
            Log.e(TAG, "success " + skipSave);
            if (skipSave) {
                return;
            }
            SharedPreferences sPref = AppGlobals.AppContext.getSharedPreferences("MAIN", Context.MODE_PRIVATE);
            // Concatenating with "" turns the field's Editable text into a String.
            String comment = "" + ((EditText) dialogView.findViewById(R.id.feedback_comment)).getText();
            int rate = ratingView.getScore();
            String selectedTags = getSelectedTags();
            SharedPreferences.Editor editor = sPref.edit();
            // An empty comment leaves any earlier cached comment in place, while the rating and
            // the selected tags are always overwritten.
            if (!TextUtils.isEmpty(comment)) {
                editor.putString("feedback_content", comment);
            }
            editor.putString("rating", "" + rate).putString("select_tag", selectedTags).apply();
        } catch (Exception e) {
            // Also catches the case where dialogView was never inflated; the failure is printed
            // and nothing is saved.
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_btn_close) {
            // Dismissing ends in onDestroy, which caches the draft because skipSave is still false
            // on this path.
            this.dismiss();
        } else if (v.getId() == R.id.feedback_send) {
            //Validate rating or content
            submitFeedback(getActivity().getApplicationContext());
        } else if (v.getId() == R.id.feedback_comment) {
            commentView.setHint("");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //cache values
        saveState();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Each show re-arms sending. After a successful submit, sending stays true until the next
        // show.
        sending = false;
        isShowing = true;
        super.show(manager, tag);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        isShowing = false;
        super.onDismiss(dialog);
    }

    @Override
    public void onResume() {
        super.onResume();
        isShowing = true;
    }

    /**
     * Submit the entered feedback
     */
    public final void submitFeedback(Context context) {
        try {
            // Guards against double taps: a second send while one is in progress returns at once.
            if (sending) {
                return;
            }
            sending = true;
            skipSave = false;
            String comment = "" + commentView.getText();
            int rate = ratingView.getScore();
            String selectedTags = getSelectedTags();
            Log.e(TAG, "feedback " + comment + ":" + rate + ":" + selectedTags);
            //if comment and tags is empty
            if (TextUtils.isEmpty(comment) && TextUtils.isEmpty(selectedTags)) {
                sending = false;
                return;
            }
            // What is sent is no longer cached: onDestroy skips saveState, and earlier input goes.
            skipSave = true;
            AppGlobals.AppContext.getSharedPreferences("MAIN", Context.MODE_PRIVATE).edit()
                    .remove("feedback_content").remove("rating").remove("select_tag").apply();
            //close box first
            dismiss();
            // The values were read into locals before dismiss, so the request does not depend on
            // the dialog's views.
            AppHelper.submitFeedback(comment, rate, selectedTags);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parse tags from json string
     *
     * @param json json
     */
    public void loadTags(String json) {
        // A null argument leaves tagItems, selectedTagIds and contentText unchanged.
        if (json != null) {
            try {
                // Both lists are cleared first so that repeated calls do not duplicate entries.
                tagItems.clear();
                selectedTagIds.clear();
                SharedPreferences sPref = AppGlobals.AppContext.getSharedPreferences("MAIN", Context.MODE_PRIVATE);
                //selected tags
                String selectedTag = sPref.getString("select_tag", "");
                if (!TextUtils.isEmpty(selectedTag)) {
                    // Splitting "3,7," gives "3" and "7", because Java's split drops trailing
                    // empty strings. The isEmpty check skips gaps such as the middle of "3,,7". A
                    // non-numeric piece throws, and the catch ends the load early.
                    String[] tagIds = selectedTag.split(",");
                    for (String id : tagIds) {
                        if (!TextUtils.isEmpty(id)) {
                            selectedTagIds.add(Integer.valueOf(id.trim()));
                        }
                    }
                }
                //put tags from json result
                JSONObject result = new JSONObject(json);
                contentText = result.optString("content");
                // optJSONArray returns null when "tag" is absent. length() then throws into the
                // catch, which leaves tagItems empty but contentText already set.
                JSONArray tags = result.optJSONArray("tag");
                int count = tags.length();
                for (int i = 0; i < count; i++) {
                    JSONObject tagObject = tags.getJSONObject(i);
                    // optInt gives 0 for a missing id, and optString gives "" for a missing name.
                    Label tag = new Label(tagObject.optInt("id"), tagObject.optString("name"));
                    //mark as selected if match
                    if (selectedTagIds.contains(tag.code)) {
                        tag.selected = true;
                    }
                    tagItems.add(tag);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onTagSelected(Label tag, int position) {
        // Each tap flips the tag's flag and keeps selectedTagIds in step with it.
        tag.selected = !tag.selected;
        if (tag.selected) {
            selectedTagIds.add(tag.code);
        } else {
            // Boxing into an Integer makes List.remove drop this id by value rather than treat it
            // as an index.
            selectedTagIds.remove(Integer.valueOf(tag.code));
        }
    }
}
