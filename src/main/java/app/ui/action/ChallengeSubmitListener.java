/*
 * Sends a new challenge to the server when the submit control is tapped, reading game, user,
 * entry, pot, entry cost, try count and duration from the ChallengeActivity and passing the reply
 * to ChallengeSubmitCallback.
 */
package app.ui.action;

import android.view.View;

import com.alvabex.pk.activity.ChallengeActivity;

import promo.app.UserSession;
import app.config.AppConfig;
import app.network.RequestBuilder;

/**
 * 提交挑战
 * 
 */
public class ChallengeSubmitListener implements View.OnClickListener {

	public final ChallengeActivity activity;

	public ChallengeSubmitListener(final ChallengeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Made unclickable before the request goes out, so a second tap cannot submit again while
		// this one is pending.
		ChallengeActivity.getSendChallengeLayout(activity).setClickable(false);

		RequestBuilder builder = new RequestBuilder(
				AppConfig.ApiUrls.createChallengeUrl);
		builder.addParam("gametag", ChallengeActivity.getGameId(activity));
		builder.addParam("uid", UserSession.fromCurrentUser().getUserId());
		builder.addParam("entry",
				ChallengeActivity.getEntryView(activity).getText().toString());
		builder.addParam("reward",
				ChallengeActivity.getPotView(activity).getText().toString());
		// score carries the numeric entry cost, while entry and reward send the fields' raw text.
		builder.addParam("score",
				String.valueOf(ChallengeActivity.getEntryCost(activity)));
		builder.addParam("trynum",
				ChallengeActivity.getTryNumView(activity).getText().toString());
		builder.addParam("time", String.valueOf(ChallengeActivity.getChallengeDuration(activity)));

		builder.send(new ChallengeSubmitCallback(this));
	}

}
