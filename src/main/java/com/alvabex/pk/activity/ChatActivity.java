/*
 * Runs a chat screen. It reads the peer id and chat type from the intent, requests the chat
 * history through loadMessages, then polls for newer messages every five seconds on a timer until
 * the activity is destroyed. Text typed in the editor is posted with sendMessage. Images chosen,
 * captured or returned by other screens are only appended to the local message list. Input
 * switches between the soft keyboard, an emoticon panel and a two-screen scroll layout.
 * onTargetLoaded sets a reply target from a message's sender, and sendMessage adds it to each
 * request until the reply panel is tapped.
 */
package com.alvabex.pk.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alvabex.pk.R;
import com.alvabex.pk.activity.message.BaseMessageActivity;
import com.alvabex.pk.view.ChatListView;
import com.alvabex.pk.view.EmoteInputView;
import com.alvabex.pk.view.EmoticonsEditText;
import com.alvabex.pk.view.ScrollLayout;

import promo.app.UserSession;
import app.config.AppConfig;
import app.model.ChatMessage;
import app.model.ChatMessage.ContentType;
import app.model.ChatMessage.Direction;
import app.network.RequestBuilder;
import app.ui.action.ChatCloseClickListener;
import app.ui.action.ChatHistoryCallback;
import app.ui.action.ChatInputWatcher;
import app.ui.action.ChatLoadTask;
import app.ui.action.ChatRefreshTask;
import app.ui.action.ChatSentCallback;
import app.ui.message.MessageViewHolder;
import app.ui.adapter.MessageAdapter;
import app.util.AppHelper;
import app.util.BitmapUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Extends BaseMessageActivity, which supplies messages, adapter, chatList and the input views used
 * throughout. This class fills them in loadData and initChatView.
 */
@SuppressWarnings("deprecation")
public class ChatActivity extends BaseMessageActivity {
	
	/**与某个用户之间的聊天*/
	public String toUid = null;
	
	/**回复某条信息，该字段为对应的评论/群聊消息 ID*/
	public String replyToUid = null;
	
	/**聊天类型*/
	public String chatType = null;
	
	/**
	 * Page index sent as the p parameter of each history request. onCreate resets it to 0 before
	 * the first load.
	 */
	public int page = 0;
	
	/**
	 * One timer per activity runs pollTask. onDestroy cancels it, and after that it accepts no
	 * more tasks.
	 */
	public Timer timer = new Timer();
	
	/**
	 * Sent as the date parameter, together with gt=latest, only on polling requests.
	 */
	public String lastDate = "";
	
	public int pollTicks = 0;
	
	/**定时刷新聊天记录*/
	public TimerTask pollTask = new ChatRefreshTask(this);
	
	/**每页百数目*/
	public int pageSize = 10;
	
	public int pollCount = 0;
	
	//======================================================================================
	//Lifecycle callback
	//======================================================================================
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The peer id and chat type are read before initChatView because its first loadMessages
		// call sends them. A missing extra leaves the field null, and a null toUid keeps the to
		// parameter out of requests.
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		this.toUid = intent.getStringExtra("to");
		this.chatType = intent.getStringExtra("type");
		page = 0;
		initChatView();
		//定时刷新消息(5秒)
		timer.schedule(pollTask, 5000, 5000);
		afterCreate();
	}
	
	/**
	 * Clears the bitmap cache and cancels the timer, so no poll starts once the activity is gone.
	 * A task already running is not interrupted by Timer.cancel.
	 */
	@Override
	public void onDestroy() {
		BitmapUtils.clearCache();
		super.onDestroy();
		timer.cancel();
	}
	
	/**
	 * Request code 1 is a camera capture into capturePath. Codes 2 and 3 return a file path in the
	 * path extra. Code 0 returns a content URI. Each branch appends an outgoing IMAGE message to
	 * messages and scrolls to it. None of them calls sendMessage.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0) {
			if (data == null) {
				return;
			}
			if (resultCode == RESULT_OK) {
				// get the image's file location
				Uri selectedImage = data.getData();
				if (selectedImage == null) {
					return;
				}
				// The content URI is turned into a file path through the MediaStore DATA column.
				// managedQuery ties the cursor to the activity's lifecycle.
				String[] filePathColumn = { MediaStore.Images.Media.DATA };
				@SuppressWarnings("deprecation")
				Cursor cursor = managedQuery(selectedImage, filePathColumn, null, null, null);
				if (cursor != null) {
					int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					// Only the first row is read. An empty cursor adds nothing.
					if (cursor.getCount() > 0) {
						if (cursor.moveToFirst()){
							String filePath = cursor.getString(columnIndex);
							// add the image message to the list
							if (!BitmapUtils.isFileEmpty(BitmapUtils.toFile(filePath)) && filePath != null) {
								ChatMessage message = new ChatMessage("nearby_people_other", AppHelper.getCurrentTimestamp(this),
									"", filePath, ContentType.IMAGE, Direction.SEND);
								messages.add(message);
								adapter.notifyDataSetChanged();
								// Selecting index messages.size(), one past the last item, moves
								// the list to its newest message.
								chatList.setSelection(messages.size());
							}
						}
					}
					
				}
			}
		} else if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				if (capturePath != null) {
					// The captured file is scaled against screenWidth, and the new path replaces
					// capturePath. A null result adds no message.
					capturePath = BitmapUtils.toPath(BitmapUtils.scaleFile(screenWidth,
						capturePath, 2));
					if (capturePath != null) {
						// add the scaled image message to the list
						ChatMessage message = new ChatMessage("nearby_people_other", AppHelper.getCurrentTimestamp(this),
								"", capturePath, ContentType.IMAGE, Direction.SEND);
						messages.add(message);
						adapter.notifyDataSetChanged();
						chatList.setSelection(messages.size());
					}
				}
			}
			// Cleared whatever the result, so a later capture cannot pick up an old path.
			capturePath = null;
		} else if(requestCode == 2){
			if(resultCode == RESULT_OK){
				String filePath = data.getStringExtra("path");
				if (filePath != null) {
					// add the image message to the list
					ChatMessage message = new ChatMessage("nearby_people_other", AppHelper.getCurrentTimestamp(this),
							"", filePath, ContentType.IMAGE, Direction.SEND);
					messages.add(message);
					adapter.notifyDataSetChanged();
					chatList.setSelection(messages.size());
				}
			}
		} else if(requestCode == 3){
			if(resultCode == RESULT_OK){
				String filePath = data.getStringExtra("path");
				if (filePath != null) {
					// add the image message to the list
					ChatMessage message = new ChatMessage("nearby_people_other", AppHelper.getCurrentTimestamp(this),
							"", filePath, ContentType.IMAGE, Direction.SEND);
					messages.add(message);
					adapter.notifyDataSetChanged();
					chatList.setSelection(messages.size());
				}
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		// Each press undoes one layer, in order: the emote panel, then the soft keyboard, then the
		// second screen. Only after that does it close the activity.
		if (emoteInputView.isShown()) {
			keyboardButton.setVisibility(View.GONE);
			emoteButton.setVisibility(View.VISIBLE);
			emoteInputView.setVisibility(View.GONE);
		} else if (getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE) {
			// This branch tests the window's soft input mode, not whether the keyboard is drawn.
			// It swaps the toggles back and hides the keyboard.
			keyboardButton.setVisibility(View.VISIBLE);
			emoteButton.setVisibility(View.GONE);
			hideKeyboard();
		} else if (scrollLayout.getCurScreen() == 1) { // if on the second screen, scroll back to the first
			scrollLayout.scrollToScreen(0);
		} else { // if nothing else, close the activity directly
			finish();
		}
	}
	
	//======================================================================================
	// Event   
	//======================================================================================
	
	@Override
	public void onClick(View v) {
		// Clicks come from the emote, keyboard and send buttons and from the reply panel, all
		// registered in initChatList.
		int id = v.getId();
		if (id == R.id.chat_textditor_ib_emote){//show the emote input panel
			// Each branch shows one toggle and hides the other, so exactly one toggle is
			// visible.
			keyboardButton.setVisibility(View.VISIBLE);
			emoteButton.setVisibility(View.GONE);
			inputEditText.requestFocus();
			// Either way the keyboard is hidden. The panel is opened only when it was closed, so
			// tapping again while it is open leaves it open.
			if (emoteInputView.isShown()) {
				hideKeyboard();
			} else {
				hideKeyboard();
				emoteInputView.setVisibility(View.VISIBLE);
			}
		} else if (id == R.id.chat_textditor_ib_keyboard) {
			//click keyboard button
			keyboardButton.setVisibility(View.GONE);
			emoteButton.setVisibility(View.VISIBLE);
			showKeyboard();
		} else if (id == R.id.chat_textditor_btn_send){
			//click send button
			String text = inputEditText.getText().toString().trim();
			// Input that is empty or only whitespace is dropped, and the field keeps its text.
			// Otherwise the field is cleared first and the message is posted, but it is not
			// appended to messages here.
			if (!TextUtils.isEmpty(text)) {
				inputEditText.setText(null);
				ChatMessage message = new ChatMessage("nearby_people_other", AppHelper.getCurrentTimestamp(this), "", text, ContentType.TEXT, Direction.SEND);
				sendMessage(message);
			}
		} else if(id == R.id.area_touid){
			//Reset the reply to users ID
			replyToUid = null;
			replyPanel.setVisibility(View.GONE);
		}
	}	
	
	@Override
	public void onScrollToScreen(int whichScreen) {
		// Screen 0 needs no change. Moving to screen 1 resets the toggles and closes both the
		// emote panel and the keyboard.
		if (whichScreen == 0) { // if moved to first screen
		} else if (whichScreen == 1) { // if moved to second screen
			keyboardButton.setVisibility(View.GONE);
			emoteButton.setVisibility(View.VISIBLE);
			// hide emote input view if opened
			if (emoteInputView.isShown()) {
				emoteInputView.setVisibility(View.GONE);
			}
			hideKeyboard();
		}
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		final int id = v.getId();
		if (id == R.id.chat_textditor_eet_editer){
			keyboardButton.setVisibility(View.GONE);
			emoteButton.setVisibility(View.VISIBLE);
			showKeyboard();	
		}
		// Returns false so the edit text still handles the touch itself, placing the cursor and
		// taking focus.
		return false;
	}
	
	//======================================================================================
	//UI Components
	//======================================================================================
	
	@Override
	public void loadInitialHistory() {
		// History loading runs as a ChatLoadTask, queued through the base class's addTask.
		ChatLoadTask loadTask = new ChatLoadTask(this);
		super.addTask(loadTask);
	}
	
	@Override
	public void loadData() {
		// Looks up each view this class uses. initChatList and initChatView dereference these
		// fields, so they rely on this having run first.
		findViewById(R.id.title_bar_btn_back).setOnClickListener(new ChatCloseClickListener(this));
		((TextView)findViewById(R.id.title_bar_title)).setText(getTitleText());
		chatList = (ChatListView)findViewById(R.id.chat_clv_list);
		scrollLayout = (ScrollLayout) findViewById(R.id.chat_slayout_scroll);
		emoteInputView = (EmoteInputView)findViewById(R.id.chat_eiv_inputview);
		keyboardButton = (ImageButton)findViewById(R.id.chat_textditor_ib_keyboard);
		emoteButton = (ImageButton)findViewById(R.id.chat_textditor_ib_emote);
		sendButton = (Button)findViewById(R.id.chat_textditor_btn_send);
		inputEditText = (EmoticonsEditText)findViewById(R.id.chat_textditor_eet_editer);
		replyPanel = findViewById(R.id.area_touid);
		replyNameText = (TextView)findViewById(R.id.area_touid_text);
	}
	
	@Override
	public void initChatList(){
		// Makes this activity the one handler for screen changes, clicks and editor touches.
		// ChatInputWatcher follows text changes in the editor.
		super.initChatList();
		scrollLayout.setOnScrollToScreen(this);
		emoteButton.setOnClickListener(this);
		keyboardButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		inputEditText.setOnTouchListener(this);
		inputEditText.addTextChangedListener(new ChatInputWatcher(this));
		replyPanel.setOnClickListener(this);
	}
	
	public String getTitleText(){
		return this.getResources().getString(R.string.title_activity_chat);
	}
	
	public final void initChatView(){
		//initialize emote input view
		this.emoteInputView.setEditText(inputEditText);
		loadMessages(false);
		adapter = new MessageAdapter(app, this, messages);
		chatList.setAdapter(adapter);
	}
	
	public void onTargetLoaded(MessageViewHolder holder){
		ChatMessage message = holder.getMessage();
		
		// A null message leaves any earlier reply target in place.
		if(message != null){
			// The reply goes to the message's sender; the panel label shows the sender's name.
			String fromUserId = message.getUserId();
			this.replyToUid = fromUserId;
			
			String nickName = message.getUsername();
			
			this.replyPanel.setVisibility(View.VISIBLE);
			this.replyNameText.setText(nickName);
		}
	}
	
	//======================================================================================
	//Network
	//======================================================================================
	
	public final void loadMessages(final boolean isPolling){
		// Every request carries the current user id, the chat type and the page. The to parameter
		// is added only when a peer is set.
		RequestBuilder request = new RequestBuilder(AppConfig.ApiUrls.getChatsUrl);
		request.addParam("uid", UserSession.fromCurrentUser().getUserId());
		request.addParam("type", this.chatType);
		
		if(this.toUid != null){
			request.addParam("to", this.toUid);
		}
		
		request.addIntParam("p", this.page);
		
		// A poll adds gt=latest and lastDate. ChatHistoryCallback also receives the isPolling
		// flag.
		if(isPolling){
			request.addParam("gt", "latest");
			request.addParam("date", this.lastDate);
		}

		request.send(new ChatHistoryCallback(this, isPolling));
	}
	
	/**
	 * Send message to server.
	 */
	public final void sendMessage(ChatMessage message){
		// Only the message text goes to the server, and its type, time and direction stay local.
		// When both a peer and a reply target are set, two to parameters are added, the peer's
		// first.
		RequestBuilder request = new RequestBuilder(AppConfig.ApiUrls.sendChatUrl);
		request.addParam("uid", UserSession.fromCurrentUser().getUserId());
		
		if(this.toUid != null){
			request.addParam("to", this.toUid);
		}
		
		if(this.replyToUid != null){
			request.addParam("to", this.replyToUid);
		}
		
		request.addParam("content", message.getContent());
		request.send(new ChatSentCallback(this));
	}
}
