/*
 * Click listener that RecommendTasksDialog attaches to each task row. A click passes the task's
 * "action" object, or null when it has none, to AppHelper.handleDeepLink with the clicked view's
 * context.
 */
package app.ui.list;

import android.view.View;

import org.json.JSONObject;

import app.util.AppHelper;

public class TaskClickListener implements View.OnClickListener
{
    public final RecommendTasksDialog owner;

    public final JSONObject action;

    public TaskClickListener(RecommendTasksDialog owner,
            JSONObject action)
    {
        this.owner = owner;
        this.action = action;
    }

    @Override
    public void onClick(View v)
    {
        AppHelper.handleDeepLink(v.getContext(),
                action.optJSONObject("action"));
    }
}
