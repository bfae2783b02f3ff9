/*
 * Builds a centered, screen-wide dialog from a JSON string passed as the "data" argument. The
 * title and tip fill two text views, and each entry of the "tasks" array fills one task row with
 * name, description, icon, status text, and diamond and star counts. onCreateDialog configures the
 * window; setupDialogView then inflates the layout, sizes the window, binds the tasks and finally
 * sets the content. Clicking a task row hands that task to TaskClickListener. Three static flags
 * are shared by every instance and are changed by the constructor, show, onResume and onDismiss.
 */
package app.ui.list;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alvabex.pk.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.config.AppConfig;
import app.util.StringUtils;

public class RecommendTasksDialog extends DialogFragment
{
    public static final String TAG = "V";

    public LinearLayout itemContainer;

    public View contentView;

    public TextView titleText;

    public TextView tipText;

    public RecommendTasksDialog()
    {
        // isCreated is static, so constructing any instance clears it for all of them.
        isCreated = false;
    }

    public final void applyWindowLayout(Dialog dialog)
    {
        Window win = dialog.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();

        // set layout position in the center
        win.setGravity(Gravity.CENTER);

        DisplayMetrics dm = new DisplayMetrics();
        win.getWindowManager().getDefaultDisplay().getMetrics(dm);

        // Width is the full display width in pixels; height follows the content.
        lp.width = dm.widthPixels;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        win.setAttributes(lp);
    }

    public final void setupDialogView(Dialog dlg)
    {
        try
        {
            LayoutInflater inflater = LayoutInflater
                    .from(getActivity());
            
            contentView = inflater.inflate(
                    R.layout.layout_recommend_tasks,
                    (ViewGroup) dlg.getWindow().getDecorView(), false);

            titleText = (TextView) contentView
                    .findViewById(R.id.title_text);
            
            tipText = (TextView) contentView
                    .findViewById(R.id.tip_text);
            
            itemContainer = (LinearLayout) contentView
                    .findViewById(R.id.item_container);
            
            applyWindowLayout(dlg);
            bindTasks();
            // Content is set last. If inflating or binding throws, the catch below skips this call
            // and the dialog opens without this content view.
            dlg.setContentView(contentView);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        Dialog dlg = new Dialog(this.getActivity());
        Window win = dlg.getWindow();

        // A window feature must be requested before content is set, which is why setupDialogView
        // runs only after these calls.
        win.requestFeature(Window.FEATURE_NO_TITLE);
        win.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dlg.setCanceledOnTouchOutside(true);
        dlg.setCancelable(false);

        setupDialogView(dlg);
        return dlg;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // set open & close animation
        WindowManager.LayoutParams wlp = this.getDialog().getWindow()
                .getAttributes();
        // Sets the enter and exit animation style on the dialog window's own attribute object.
        wlp.windowAnimations = R.style.Animation_SlideLeftRight;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        isResumed = true;
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        isResumed = false;
        super.onDismiss(dialog);
    }

    @Override
    public void show(FragmentManager manager, String tag)
    {
        isShowing = false;
        // Set before super.show, so isResumed reads true from the moment show is called, ahead of
        // onResume; onDismiss clears it again.
        isResumed = true;
        super.show(manager, tag);
    }

    /**
     * Static, so these flags reflect whichever instance last changed them, not necessarily this
     * one.
     */
    public static boolean isShowing;

    public static boolean isCreated;

    public static boolean isResumed;

    public final void bindTasks()
    {
        Bundle args = this.getArguments();
        // getArguments returns null when no arguments were set, and this call then throws;
        // setupDialogView's catch absorbs the exception.
        String data = args.getString("data", null);
        if (data != null)
        {
            try
            {
                JSONObject json = new JSONObject(data);
                
                String title = json.optString("title", "");
                titleText.setText(title);
                
                String tip = json.optString("tip", "");
                tipText.setText(tip);
                
                JSONArray tasks = json.optJSONArray("tasks");
                // A missing tasks array counts as zero tasks.
                int count = tasks == null ? 0 : tasks.length();

                // An empty or missing tasks array leaves only the title and tip filled.
                if (count < 1)
                    return;
                
                // The first item is manually coded in layout xml.
                View firstItem = itemContainer.findViewById(R.id.item1);
                View firstTaskContainer = firstItem
                        .findViewById(R.id.item_task_container);
                // Example: with three tasks, task 0 fills the built-in item1, and tasks 1 and 2
                // each get a row inflated from item_task_hori and appended after it.
                bindTask(firstTaskContainer, tasks.optJSONObject(0));

                LayoutInflater inflater = LayoutInflater
                        .from(this.getContext());
                
                for (int i = 1; i < count; i++)
                {
                    // optJSONObject gives null for an entry that is not an object. bindTask then
                    // throws NullPointerException, which the JSONException catch here does not
                    // handle, so the exception reaches setupDialogView's catch.
                    JSONObject task = tasks.optJSONObject(i);
                    // attachToRoot is false, so the row gets itemContainer's layout parameters
                    // without being added yet; addView below adds it after binding.
                    View itemView = inflater.inflate(R.layout.item_task_hori,
                            itemContainer, false);

                    View taskContainer = itemView
                            .findViewById(R.id.item_task_container);
                    bindTask(taskContainer, task);
                    itemContainer.addView(itemView);
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
    }

    public final void bindTask(View taskContainer, JSONObject task)
    {
        TextView textMain = (TextView) taskContainer.findViewById(R.id.task_text);
        TextView textSub = (TextView) taskContainer.findViewById(R.id.task_desc);
        ImageView iconView = (ImageView) taskContainer
                .findViewById(R.id.task_icon);
        Button btnAction = (Button) taskContainer.findViewById(R.id.btn_status);
        TextView dialmondNumView = (TextView) taskContainer
                .findViewById(R.id.user_diamond_num);
        TextView starNumView = (TextView) taskContainer.findViewById(R.id.user_star_num);

        // A missing name, desc or status field falls back to the empty string before formatting.
        textMain.setText(StringUtils.formatText(task
                .optString("name", "")));
        textSub.setText(StringUtils.formatText(task
                .optString("desc", "")));
        // A missing icon field is passed to the image loader as an empty string.
        ImageLoader.getInstance().displayImage(task.optString("icon"), iconView,
                AppConfig.iconLoadingOptions);
        btnAction.setText(StringUtils.formatText(task
                .optString("status", "")));
        
        // A missing count, or one of zero or less, hides the matching number view; a positive
        // count is shown as text.
        int dialmonds = task.optInt("gold", 0);
        if (dialmonds > 0)
        {
            dialmondNumView.setVisibility(View.VISIBLE);
            dialmondNumView.setText(String.valueOf(dialmonds));
        }
        else
        {
            dialmondNumView.setVisibility(View.GONE);
        }
        
        int stars = task.optInt("star", 0);
        if (stars > 0)
        {
            starNumView.setVisibility(View.VISIBLE);
            starNumView.setText(String.valueOf(stars));
        }
        else
        {
            starNumView.setVisibility(View.GONE);
        }
        
        // Deep Link
        taskContainer.setOnClickListener(new TaskClickListener(this, task));
    }
}
