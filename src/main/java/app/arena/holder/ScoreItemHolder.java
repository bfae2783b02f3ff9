/*
 * Binds one leaderboard entry (avatar, name, score, rank and commit date) into a row and routes
 * taps to a user profile. bind writes the same uid tag on both the row and the avatar. Row taps go
 * through ScoreItemClickListener and AppHelper.openUserProfile, while avatar taps reach this
 * holder's onClick, which starts UserProfileActivity directly.
 */
package app.arena.holder;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alvabex.pk.R;
import com.alvabex.pk.activity.UserProfileActivity;

import org.json.JSONObject;

import app.config.AppConfig;
import app.feed.FeedViewFactory;
import app.util.AppHelper;

public class ScoreItemHolder extends BaseHolder implements View.OnClickListener
{
	public View rootView;

	public ImageView avatar;

	public TextView name;

	public TextView score;

	public TextView date;

	public TextView rank;

	public TextView rewardLabel;

	public TextView rewardText;

	public ScoreItemHolder(View itemView)
	{
		super(itemView);
		rootView = itemView.findViewById(R.id.app_item_no_shadow);
		avatar = (ImageView) itemView.findViewById(R.id.list_item_user_avatar);
		name = (TextView) itemView.findViewById(R.id.list_item_user_name);
		score = (TextView) itemView.findViewById(R.id.list_item_score);
		date = (TextView) itemView.findViewById(R.id.score_date);
		rank = (TextView) itemView.findViewById(R.id.text_rank);
		rewardLabel = (TextView) itemView.findViewById(R.id.label_reward);
		rewardText = (TextView) itemView.findViewById(R.id.text_reward);

		avatar.setOnClickListener(this);
		rootView.setOnClickListener(new ScoreItemClickListener(this));
	}

	@Override
	public void bind(FeedViewFactory factory, int position)
	{
		JSONObject userJson = (JSONObject) factory.payload;
		if (userJson == null)
			return;
		ImageLoader.getInstance().displayImage(AppHelper.getAbsoluteUrl(userJson.optString("avatar")), avatar,
			AppConfig.iconLoadingOptions);
		// Both views need the uid because each click path reads it from the view its listener is
		// attached to.
		rootView.setTag(R.id.view_tag_uid, userJson.optString("uid"));
		avatar.setTag(R.id.view_tag_uid, userJson.optString("uid"));
		AppHelper.setTextWithColor(name, userJson.optInt("vip") == 1, userJson.optString("username"));
		score.setText(userJson.optString("score"));
		// A rank of 0, including a missing rank, shows an empty field; any other value, for
		// example 5, shows "5".
		int rankInt = userJson.optInt("rank", 0);
		if (rankInt != 0)
			rank.setText(String.valueOf(rankInt));
		else
			rank.setText("");
		date.setText(userJson.optString("commitdate"));
		//Hide reward text
		rewardLabel.setVisibility(View.GONE);
		// The reward views are set GONE on every bind, so this row type never shows them.
		rewardText.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v)
	{
		Context context = v.getContext();
		int id = v.getId();
		// Only a click carrying the avatar's id starts UserProfileActivity, with the uid tag
		// passed as the "uid" extra.
		if (id == R.id.list_item_user_avatar)
		{
			String uid = (String) v.getTag(R.id.view_tag_uid);
			Intent intent = new Intent(context, UserProfileActivity.class);
			intent.putExtra("uid", uid);
			context.startActivity(intent);
		}
	}
}
