/*
 * Binds one quest row: the payload describes the quest, and the item's extra holds the user's
 * progress list, which bind searches for the entry with the same questtag. The match is kept in
 * matchedQuest, and the questtag is tagged on the row container, so QuestItemClickListener can
 * read both when the row is tapped. The status button shows either the completed text or the
 * user's progress as a percentage of the quest's target.
 */
package app.arena.holder;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alvabex.pk.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.feed.FeedViewFactory;
import app.config.AppConfig;
import app.util.AppHelper;
import app.util.StringUtils;

public class QuestHolder extends BaseHolder
{
	public View itemContainer;
	public ImageView icon;
	public TextView nameView;
	public TextView descView;
	public LinearLayout rewardLayout;
	public TextView goldText;
	public TextView starText;
	public Button statusButton;

	/**
	 * bind resets this to null before each search, so a recycled holder never keeps the previous
	 * row's progress entry.
	 */
	public JSONObject matchedQuest;

	public QuestHolder(View view)
	{
		super(view);
		itemContainer = view.findViewById(R.id.app_item_no_shadow);
		icon = (ImageView) view.findViewById(R.id.icon);
		nameView = (TextView) view.findViewById(R.id.nameText);
		descView = (TextView) view.findViewById(R.id.descText);
		rewardLayout = (LinearLayout) view.findViewById(R.id.reward);
		goldText = (TextView) rewardLayout.findViewById(R.id.user_diamond_num);
		starText = (TextView) rewardLayout.findViewById(R.id.user_star_num);
		statusButton = (Button) view.findViewById(R.id.btn_status);

		itemContainer.setOnClickListener(new QuestItemClickListener(this));
	}

	@Override
	public void bind(FeedViewFactory fv, int position)
	{
		JSONObject data = (JSONObject) fv.payload;
		if (data == null) {
			return;
		}
		String questTag = data.optString("questtag");
		// This is the quest's target amount, 100 when the key is missing.
		int process = data.optInt("process", 100);

		JSONArray qlist = (JSONArray) fv.extra;


		matchedQuest = null;

		// find the user's progress entry for this quest
		for (int j = 0, jn = qlist.length(); j < jn; j++) {
			// The first entry with a matching questtag wins, and any later duplicates are ignored.
			if(qlist.optJSONObject(j).optString("questtag").equals(questTag)) {
				this.matchedQuest = qlist.optJSONObject(j);
				break;
			}
		}

		itemContainer.setTag(R.id.view_tag_quest, questTag);

		ImageLoader.getInstance().displayImage(data.optString("icon"), icon, AppConfig.iconLoadingOptions);
		nameView.setText(StringUtils.formatText(data.optString("name")));
		descView.setText(StringUtils.formatText(data.optString("desc")));
		String reward = data.optString("reward");

		// The reward arrives as a JSON string, not a nested object; a zero or missing amount hides
		// that label, and so does a missing or unreadable reward.
		goldText.setVisibility(View.GONE);
		starText.setVisibility(View.GONE);
		if (!AppHelper.isNullOrEmpty(reward)) {
			try {
				JSONObject rewardObj = new JSONObject(reward);
				int gold = rewardObj.optInt("gold",0);
				if (gold > 0) {
					goldText.setVisibility(View.VISIBLE);
					goldText.setText(String.valueOf(gold));
				} else {
					goldText.setVisibility(View.GONE);
				}

				int star = rewardObj.optInt("star", 0);
				if (star > 0) {
					starText.setVisibility(View.VISIBLE);
					starText.setText(String.valueOf(star));
				} else {
					starText.setVisibility(View.GONE);
				}

			} catch (JSONException e) {
				// Nothing
			}
		}

		// A status of 1 in the user's entry means completed; no entry or any other status falls
		// through to the percentage.
		if (matchedQuest != null && matchedQuest.optInt("status", 0) == 1) {
			statusButton.setText(R.string.quest_completed);
		} else {
			int userProcess = matchedQuest==null ? 0 : matchedQuest.optInt("process", 0);
			// Dividing as a float keeps the fraction: 30 of 60 gives 0.5, times 100 is 50, shown
			// as "50%". The cast truncates, so 1 of 3 shows "33%".
			int realProcess = (int)((userProcess / (float)process ) * 100);
			statusButton.setText(realProcess + "%");
		}
	}
}
