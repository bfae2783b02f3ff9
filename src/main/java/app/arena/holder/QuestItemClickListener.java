/*
 * Handles a tap on a quest row. A quest already marked completed only shows a toast. Otherwise the
 * quest tag goes to a GameProfileActivity host, and the game from the activity's intent is passed
 * to AppHelper.ignoreEvent if it is up to date, or its download is started.
 */
package app.arena.holder;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.alvabex.pk.R;
import com.alvabex.pk.activity.GameProfileActivity;
import com.alvabex.pk.bean.Game;

import app.util.AppHelper;
import app.util.ToastHelper;

public class QuestItemClickListener implements View.OnClickListener
{
	public final QuestHolder holder;

	public QuestItemClickListener( QuestHolder holder)
	{
		this.holder = holder;
	}

	@Override
	public void onClick(View view)
	{
		// The view's context must be an Activity, or this cast throws.
		Activity activity = (Activity) view.getContext();
		if (holder.matchedQuest != null && holder.matchedQuest.optInt("status", 0) == 1) {
			ToastHelper.showToast(activity.getResources().getString(R.string.tip_quest_completed), Toast.LENGTH_LONG);

			return;
		}
		if (activity instanceof GameProfileActivity) {
			((GameProfileActivity) activity).setQuest((String) holder.itemContainer.getTag(R.id.view_tag_quest));
		}

		Game game = (Game)activity.getIntent().getParcelableExtra("game");
		if (AppHelper.isGameUpToDate(game)) {
			AppHelper.ignoreEvent(activity, game.getGameTag());
		} else {
			AppHelper.startGameDownload(activity, game);
		}


	}
}
