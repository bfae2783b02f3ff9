/*
 * Shows one feed, passed as the entity_feed parcelable, as a header view above a list of its
 * comments. Users can add comments, reply to them, copy them and report them. onCreate looks up
 * the views in loadData, registers this activity as click, touch and item listener, and then
 * initData binds the feed, attaches the adapter and requests the comments. A new comment is
 * inserted at the top of comments and posted at once. A reply is the same kind of comment with the
 * reply label's text put in front.
 */
package com.alvabex.pk.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alvabex.pk.BaseActivity;
import com.alvabex.pk.R;
import com.alvabex.pk.bean.Feed;
import com.alvabex.pk.view.EmoteInputView;
import com.alvabex.pk.view.EmoticonsEditText;
import com.alvabex.pk.view.EmoticonsTextView;

import promo.app.UserSession;
import app.config.AppConfig;
import app.dialog.ListDialog;
import app.model.Comment;
import app.network.RequestBuilder;
import app.popup.FeedActionPopup;
import app.ui.action.CommentListCallback;
import app.ui.action.CommentSaveCallback;
import app.ui.action.FeedProfileCloseListener;
import app.ui.action.ImageBrowseClickListener;
import app.ui.adapter.DialogAdapter;
import app.ui.adapter.FeedCommentAdapter;
import app.util.AppHelper;
import app.util.DateTextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements FeedActionPopup.ActionListener for the popup built in initSizes, which has its delete
 * option hidden.
 */
public class FeedProfileActivity extends BaseActivity implements AdapterView.OnItemClickListener, FeedActionPopup.ActionListener, View.OnClickListener, View.OnTouchListener{
	
	/**
	 * Newest first: sent comments are inserted at index 0. The adapter holds this same list, so
	 * any change needs notifyDataSetChanged.
	 */
	public List<Comment> comments = new ArrayList<Comment>();
	
	public ListView commentList;
	public FeedCommentAdapter commentAdapter;
	public EmoticonsTextView replyTextView;
	public ImageView emoteButton;
	public Button sendButton;
	public EmoticonsEditText editText;
	public ListDialog menuDialog;
	public View headerView;
	public ImageView avatar;
	public TextView timeText;
	public EmoticonsTextView nameText;
	public EmoticonsTextView contentText;
	public ImageView contentImage;
	public LinearLayout commentLayout;
	public TextView commentCountText;
	public RelativeLayout loadingLayout;
	public TextView loadingText;
	public ImageView loadingImage;
	public EmoteInputView emoteInputView;
	public ImageView vipFlag;
	public ImageView countryFlag;
	public TextView ageText;
	public TextView userLevelText;
	public TextView diamondNumText;
	public TextView starNumText;
	public TextView gamePlayedNumText;
	/**
	 * Null when the intent lacks the extra. bindFeed and loadFeedDetail then return at once.
	 */
	public Feed feed;
	public FeedActionPopup imagePicker;
	/**
	 * Pixel sizes of the action popup, set in initSizes.
	 */
	public int imageWidth;
	public int imageHeight;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
	    setContentView(R.layout.activity_feedprofile);
	    
	    // Order matters: initListeners and initData use the views that loadData finds.
	    loadData();
	    initListeners();
	    initData();
	    afterCreate();
	}
	
	@Override
	public void onBackPressed() {
		// Back closes the emote panel first, and only the next press closes the screen.
		if (emoteInputView.isShown()) {
			emoteInputView.setVisibility(View.GONE);
		} else {
			this.finish();
		}
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		final int id = v.getId();
		if (id == R.id.feedprofile_eet_editer){
			showKeyboard();	
		}
		// Returns false so the editor still handles the touch and takes focus.
		return false;
	}
	
	@Override
	public void onClick(View v) {
		final int id = v.getId();
		// Tapping the header's comment area clears any reply label, so the next comment goes to
		// the feed itself.
		if(id == R.id.header_feed_layout_comment){
			replyTextView.setText(null);
			replyTextView.setVisibility(View.GONE);	
			editText.requestFocus();
			showKeyboard();
		} else if(id == R.id.feedprofile_iv_emote){
			editText.requestFocus();
			// When the panel is already open, showKeyboard closes it and raises the keyboard
			// instead.
			if (emoteInputView.isShown()) {
				showKeyboard();
			} else {
				hideKeyboard();
				emoteInputView.setVisibility(View.VISIBLE);
			}
		} else if(id == R.id.feedprofile_btn_send){
			String text = editText.getText().toString().trim();
			String reply = null;
			
			// Empty or whitespace-only text only shows a hint. The cleanup below still runs.
			if(TextUtils.isEmpty(text)){
				this.showToast(this.getString(R.string.tip_input_comment));
				editText.requestFocus();
			} else {
				if(replyTextView.isShown()){
					reply = replyTextView.getText().toString().trim();
				}
				
				// Example: if label_reply is "Reply", the label reads "Reply" + name + " :".
				// Typing ok then gives a comment text of that label followed directly by ok, with
				// no space added.
				if(!TextUtils.isEmpty(reply)){
					text = reply + text;
				}
				
				// Built from the session's id, name and token and the current time formatted for
				// display. Only the text reaches the server in sendComment.
				Comment comment = new Comment(UserSession.fromCurrentUser().getUserId(), UserSession.fromCurrentUser().getName(), UserSession.fromCurrentUser().getToken(), text, DateTextUtils.formatDateTime(this, System.currentTimeMillis()));
				
				// Shown at the top before posting, without waiting for the server's answer.
				comments.add(0, comment);
				sendComment(comment);
				commentAdapter.notifyDataSetChanged();
			}
			
			// Runs for empty and sent input alike, which resets the reply label, the editor, the
			// emote panel and the keyboard.
			replyTextView.setText(null);
			replyTextView.setVisibility(View.GONE);
			editText.setText(null);
			emoteInputView.setVisibility(View.GONE);		
			hideKeyboard();
		} else if(id == R.id.header_feed_iv_avatar){
			AppHelper.openUserProfile(v.getContext(), this.feed.getUid());
		}
	}
	
	/**
	 * Left empty. initSizes hides the delete option in the popup.
	 */
	@Override
	public void onDelete(View view) {
	}

	@Override
	public void onReport(View view) {
		// Reports the feed's content, as feedback with the lowest rating, 1, so it is not taken
		// for praise. The comment menu calls this with a null view.
		AppHelper.submitFeedback(feed.getContent(), 1, "");
		this.showToast(this.getString(R.string.tip_reported));
	}

	@Override
	public void onCopy(View view) {
		// Copies the feed's own content. The comment menu copies a single comment's content
		// instead.
		this.copyToClipboard(this.feed.getContent());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Header rows report an id of -1, so a tap on the feed header opens no menu. The id, not
		// the position, is the index into comments, because the position also counts the header.
		if(id != -1){
			Comment comment = comments.get((int)id);
			// The three labels match cases 0 to 2 in CommentMenuListener.onItemPicked.
			String[] contents = new String[3];
			contents[0] = getString(R.string.label_reply);
			contents[1] = getString(R.string.label_copy);
			contents[2] = getString(R.string.label_complaint);
			menuDialog = new ListDialog(this);
			menuDialog.setTitle(R.string.tip_title);
			menuDialog.setTitleLineVisibility(View.GONE);
			menuDialog.setAdapter(new DialogAdapter(this, contents));
			menuDialog.setItemClickListener(new CommentMenuListener(comment));
			menuDialog.show();
		}
	}
	
	//======================================================================================
	//UI components
	//======================================================================================

	public void initListeners(){
		// Each view registered here is told apart by its id in onClick, onTouch or onItemClick.
		commentList.setOnItemClickListener(this);
		commentLayout.setOnClickListener(this);
		editText.setOnTouchListener(this);
		sendButton.setOnClickListener(this);
		emoteButton.setOnClickListener(this);
		avatar.setOnClickListener(this);
	}
	
	@Override
	public void loadData(){
		// A missing title bar only prints the stack trace, and the rest of the views are still
		// looked up.
		try{
			findViewById(R.id.title_bar_btn_back).setOnClickListener(new FeedProfileCloseListener(this));
			((TextView)findViewById(R.id.title_bar_title)).setText(getTitleText());
		} catch(Exception e){
			e.printStackTrace();
		}
		commentList = (ListView)findViewById(R.id.feedprofile_lv_list);
		replyTextView = (EmoticonsTextView)findViewById(R.id.feedprofile_etv_editertitle);
		emoteButton = (ImageView)findViewById(R.id.feedprofile_iv_emote);
		sendButton = (Button)findViewById(R.id.feedprofile_btn_send);
		editText = (EmoticonsEditText) findViewById(R.id.feedprofile_eet_editer);
		emoteInputView = (EmoteInputView)findViewById(R.id.feedprofile_eiv_input);
		// The header is inflated without a parent, so its views are found through headerView. It
		// joins the list only in initData.
		headerView = LayoutInflater.from(this).inflate(R.layout.header_feed, null);
		avatar = (ImageView)headerView.findViewById(R.id.header_feed_iv_avatar);
		timeText = (TextView)headerView.findViewById(R.id.header_feed_tv_time);
		nameText = (EmoticonsTextView)headerView.findViewById(R.id.header_feed_etv_name);
		contentText = (EmoticonsTextView)headerView.findViewById(R.id.header_feed_etv_content);
		contentImage = (ImageView)headerView.findViewById(R.id.header_feed_iv_content);
		commentLayout = (LinearLayout)headerView.findViewById(R.id.header_feed_layout_comment);
		commentCountText = (TextView)headerView.findViewById(R.id.header_feed_tv_commentcount);
		loadingLayout = (RelativeLayout)headerView.findViewById(R.id.header_feed_layout_loading);
		loadingText =(TextView)headerView.findViewById(R.id.header_feed_tv_loading);
		loadingImage = (ImageView)headerView.findViewById(R.id.header_feed_iv_loading);
		vipFlag = (ImageView)headerView.findViewById(R.id.user_vip_flag);
		countryFlag = (ImageView)headerView.findViewById(R.id.image_user_country);
		ageText = (TextView)headerView.findViewById(R.id.user_age_text);
		userLevelText = (TextView)headerView.findViewById(R.id.user_lv_text);
		diamondNumText = (TextView)headerView.findViewById(R.id.user_diamond_num);
		starNumText = (TextView)headerView.findViewById(R.id.user_star_num);
		gamePlayedNumText = (TextView)headerView.findViewById(R.id.user_gameplayed_num);
	}
	
	public String getTitleText(){
		return this.getString(R.string.title_comment);
	}
	
	public final void initData(){
		// A missing extra leaves feed null. initSizes runs before bindFeed.
		this.feed = this.getIntent().getParcelableExtra("entity_feed");
		this.initSizes();
		this.bindFeed();
		//initialize emote input view
		this.emoteInputView.setEditText(editText);
	    // The header is added before setAdapter, which older Android versions require for header
	    // views.
	    commentList.addHeaderView(headerView);
	    commentAdapter = new FeedCommentAdapter(this.app, this, comments);
	    commentList.setAdapter(commentAdapter);
	    loadFeedDetail();
	}
	
	//======================================================================================
	//Utility method
	//======================================================================================
	
	public final void hideKeyboard(){
		// Hides the keyboard through the focused view's window token. HIDE_NOT_ALWAYS keeps it up
		// if it was shown with SHOW_FORCED.
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	public final void showKeyboard() {
		// Closes the emote panel first, so the panel and the keyboard are not shown together.
		if (emoteInputView.isShown()) {
			emoteInputView.setVisibility(View.GONE);
		}
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.showSoftInput(editText, 0);
	}
	
	public final void copyToClipboard(String text){
		// Uses the older text ClipboardManager, whose setText replaces the clipboard contents. It
		// then shows a toast and refocuses the editor.
		ClipboardManager clipboard = (ClipboardManager)this.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setText(text);
		this.showToast(this.getString(R.string.tip_copyed));
		editText.requestFocus();
	}
	
	/**
	 * Bound to one comment when the menu opens, so every pick acts on that comment.
	 */
	private class CommentMenuListener implements ListDialog.ItemPickListener{

		public Comment comment;
		
		public CommentMenuListener(Comment comment){
			this.comment = comment;
		}
		
		@Override
		public void onItemPicked(int which) {
			switch(which){
			case 0:
				//Reply to
				replyTextView.setVisibility(View.VISIBLE);
				// Sets the label that the send branch of onClick puts in front of the next
				// comment.
				replyTextView.setText(getString(R.string.label_reply) + comment.getName() + " :");	
				editText.requestFocus();
				showKeyboard();
				break;
			case 1:
				//Copy to clipboard
				String content = comment.getContent();
				copyToClipboard(content);
				break;
			case 2:
				// onReport sends the feed's content and never reads its view argument, so null is
				// passed.
				FeedProfileActivity.this.onReport(null);
				break;
			}
		}
		
	}
	
	/**
	 * Hides the loading view when there are comments, otherwise shows the
	 * empty hint text.
	 */
	public final void updateEmptyState(){

		if(this.comments != null){
			// The loading view is hidden only when both the list and the adapter have items.
			// Otherwise the spinner image is stopped and hidden, and the no-comment hint is shown.
			if(this.comments.size() > 0 && !commentAdapter.isEmpty()){
				this.loadingLayout.setVisibility(View.GONE);
			} else {
				this.loadingImage.clearAnimation();
				this.loadingImage.setVisibility(View.GONE);
				this.loadingText.setText(R.string.tip_no_comment);
				this.loadingLayout.setVisibility(View.VISIBLE);
			}
		}
	}
	
	//======================================================================================
	//Network
	
	public final void loadFeedDetail(){
		// Without a feed there are no comments to ask for.
		if(feed == null){
			return;
		}
		RequestBuilder request = new RequestBuilder(AppConfig.ApiUrls.getCommentsUrl);
		// The feed's id is the "blog" key here and in sendComment. Both requests must send the same
		// value.
		request.addParam("blog", String.valueOf(this.feed.getId()));
		request.send(new CommentListCallback(this));
	}
	
	public final void sendComment(Comment comment){
		RequestBuilder request = new RequestBuilder(AppConfig.ApiUrls.postCommentUrl);
		request.addParam("user", UserSession.fromCurrentUser().getUserId());
		// Posts under the same blog key as loadFeedDetail, with the author's id sent as user.
		request.addParam("blog", String.valueOf(this.feed.getId()));
		request.addParam("content", comment.getContent());
		request.send(new CommentSaveCallback(this));
	}
	
	public final void bindFeed(){
		if(feed == null){
			return;
		} else {
			// The avatar path is turned into an absolute URL before loading.
			ImageLoader.getInstance().displayImage(AppHelper.getAbsoluteUrl(feed.getAvatar()), avatar, AppConfig.iconLoadingOptions);
			nameText.setText(feed.getUsername());
			timeText.setText(feed.getDate());
			// The content is set as HTML with links.
			AppHelper.setHtmlWithLinks(contentText, feed.getContent());
			// A null image hides the image view. Otherwise it is loaded from its absolute URL and
			// tapping it opens the image browser.
			if(feed.getImage() == null){
				contentImage.setVisibility(View.GONE);
			} else {	
				contentImage.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(AppHelper.getAbsoluteUrl(feed.getImage()), contentImage, AppConfig.imageLoadingOptions);
				contentImage.setOnClickListener(new ImageBrowseClickListener(this));
			}
			// The count comes from the feed and is set only here.
			commentCountText.setText(String.valueOf(feed.getCommentCount()));
			// Only a vip value of exactly 1 shows the VIP flag. Any other value hides it.
			if(feed.getVip() == 1){
				vipFlag.setVisibility(View.VISIBLE);
			} else {
				vipFlag.setVisibility(View.GONE);
			}
			AppHelper.loadCountryFlag(countryFlag, feed.getCountry());
			ageText.setText(String.valueOf(feed.getAge()));
			AppHelper.setMonthDisplay(userLevelText, feed.getGrade());
			diamondNumText.setText(String.valueOf(feed.getGold()));
			starNumText.setText(String.valueOf(feed.getStar()));
			gamePlayedNumText.setText(String.valueOf(feed.getGamePlayed()));
		}
	}
	
	public final void initSizes(){
		// 120 by 48 dp converted to pixels: at a density of 2.0 this gives 240 by 96. The int cast
		// drops any fraction.
		imageWidth = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, getResources().getDisplayMetrics());
		imageHeight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
		imagePicker = new FeedActionPopup(this, imageWidth, imageHeight);
		imagePicker.hideDeleteOption();
		imagePicker.setActionListener(this);
	}
}
