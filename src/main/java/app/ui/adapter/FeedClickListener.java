/*
 * Opens the profile of a comment's author, passing the clicked view's context and the comment's
 * user id to AppHelper.openUserProfile.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;

import app.model.Comment;
import app.util.AppHelper;

public class FeedClickListener implements View.OnClickListener {
	
	public final FeedCommentAdapter adapter;
	public final Comment comment;

	public FeedClickListener(FeedCommentAdapter adapter, Comment comment) {
		this.adapter = adapter;
		this.comment = comment;
	}

	@Override
	public void onClick(View view) {
		Context context = view.getContext();
		String userId = comment.getUserId();
		AppHelper.openUserProfile(context, userId);
	}
}
