/*
 * Binds an arena score card with an overall score, a description, an optional tip and two rank
 * rows, one for the current user and one for the arena's best user. The constructor finds each
 * row's children through that row's own container and wires both avatars to one shared
 * ProfileUidClickListener. bind fills everything from the payload's "info" object and tags each
 * avatar with its user's uid, which that listener reads on a click.
 */
package app.arena.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alvabex.pk.R;

import org.json.JSONObject;

import app.feed.FeedViewFactory;
import app.config.AppConfig;
import app.util.AppHelper;

public class ArenaScoreProfileHolder extends BaseHolder
{
	public TextView scoreText;

	public View myRankView= null;
	public View bestRankView= null;
	public ImageView myAvatar;
	public ImageView bestAvatar;
	public TextView myName;
	public TextView bestName;
	public TextView myScore;
	public TextView bestScore;

	public TextView scoreDescText;
	public TextView scoreTipText;

	public ArenaScoreProfileHolder( View view)
	{
		super( view);
		// Sets a fixed id and a true full-width tag on the root view; this holder never reads
		// either back itself.
		view.setId( R.id.item_image_full_width);
		view.setTag( R.id.view_tag_is_full_width, Boolean.valueOf( true));

		scoreText= ( TextView)view.findViewById( R.id.scoreprofile_score);

		myRankView = view.findViewById(R.id.my_rank_info);
		bestRankView= view.findViewById(R.id.best_rank_info);

		// Both rows use the same child ids, so each lookup is scoped to its row container; a
		// lookup from the root would return only the first match.
		myAvatar = (ImageView)myRankView.findViewById(R.id.user_avatar);
		myName = (TextView)myRankView.findViewById(R.id.text_username);
		myScore = (TextView)myRankView.findViewById(R.id.text_score);

		bestAvatar = (ImageView)bestRankView.findViewById(R.id.user_avatar);
		bestName= (TextView)bestRankView.findViewById(R.id.text_username);
		bestScore = (TextView)bestRankView.findViewById(R.id.text_score);


		// Rank numbers are hidden in both rows because bind never fills them.
		myRankView.findViewById(R.id.text_rank).setVisibility(View.GONE);
		bestRankView.findViewById(R.id.text_rank).setVisibility(View.GONE);

		scoreDescText = (TextView) view.findViewById(R.id.score_desc);

		myAvatar.setOnClickListener(avatarClickListener);
		bestAvatar.setOnClickListener(avatarClickListener);
		scoreTipText = (TextView)view.findViewById(R.id.score_tip);
	}

	/**
	 * Field initializers run before the constructor body, so this listener already exists when the
	 * avatars are wired to it.
	 */
	public View.OnClickListener avatarClickListener = new ProfileUidClickListener(this);

	@Override
	public void bind( FeedViewFactory item, int position)
	{
		super.bind( item, position);

		JSONObject data = (JSONObject) item.payload;
		if( data == null)
		{
			return;
		}

		data= data.optJSONObject( "info");

		String score = data.optString("score");

		scoreText.setText( score);

		scoreDescText.setText( data.optString("score_desc"));

		// isNull is true for a missing key and for a JSON null, so either hides the tip; any other
		// value, even an empty string, shows it.
		if(!data.isNull("arena_tip")) {
			scoreTipText.setVisibility(View.VISIBLE);
			scoreTipText.setText(data.optString("arena_tip"));
		} else {
			scoreTipText.setVisibility(View.GONE);
		}

		// When either object is absent, the views of that row are left as they are.
		JSONObject myInfo = data.optJSONObject( "my");
		JSONObject bestInfo = data.optJSONObject( "arena_best_user");


		{
			// User info
			if(myInfo != null) {
				// Only a vip value of 1 selects the colored name; any other value, or a missing
				// key read as 0, does not.
				AppHelper.setTextWithColor(myName, myInfo.optInt("vip") == 1, myInfo.optString("username"));
				myScore.setText(myInfo.optString("score"));
				// ProfileUidClickListener reads this uid tag back when the avatar is clicked.
				myAvatar.setTag(R.id.view_tag_uid, myInfo.optString("uid"));
				ImageLoader.getInstance().displayImage(AppHelper.getAbsoluteUrl(myInfo.optString("avatar")), myAvatar, AppConfig.iconLoadingOptions);
			}

			if(bestInfo != null) {
				AppHelper.setTextWithColor(bestName, bestInfo.optInt("vip") == 1, bestInfo.optString("username"));
				bestScore.setText(bestInfo.optString("score"));
				bestAvatar.setTag(R.id.view_tag_uid, bestInfo.optString("uid"));
				ImageLoader.getInstance().displayImage(AppHelper.getAbsoluteUrl(bestInfo.optString("avatar")), bestAvatar, AppConfig.iconLoadingOptions);
			}

		}
	}
}
