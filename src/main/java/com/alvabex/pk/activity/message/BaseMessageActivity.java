/*
 * Base chat screen: onCreate inflates the chat layout, runs loadData, then wires the chat list so
 * its refresh and cancel events come back to this activity. onCancel stops pending work through
 * cancelTasks and then ends the list's refreshing state. showKeyboard closes the emoticon panel
 * before focusing the text field, so the panel and the soft keyboard are not open together.
 * hideKeyboard dismisses the keyboard from whichever view currently has focus. The messages list
 * and adapter are shared state for subclasses.
 */
package com.alvabex.pk.activity.message;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alvabex.pk.BaseActivity;
import com.alvabex.pk.R;
import com.alvabex.pk.view.ChatListView;
import com.alvabex.pk.view.EmoteInputView;
import com.alvabex.pk.view.EmoticonsEditText;
import com.alvabex.pk.view.MoMoRefreshListView;
import com.alvabex.pk.view.ScrollLayout;

import app.model.ChatMessage;

import app.ui.adapter.MessageAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseMessageActivity extends BaseActivity implements ScrollLayout.OnScrollListener, View.OnClickListener, View.OnTouchListener, MoMoRefreshListView.OnRefreshListener, MoMoRefreshListView.OnCancelListener {

    public ChatListView chatList;
    public ScrollLayout scrollLayout;

    public View replyPanel;
    public EmoteInputView emoteInputView;
    public EmoticonsEditText inputEditText;
    public ImageButton keyboardButton;
    public ImageButton emoteButton;
    public Button sendButton;
    public TextView replyNameText;

    public String capturePath;
    public MessageAdapter adapter;
    /**
     * Starts as an empty list rather than null, so it can be read or appended to before any data
     * arrives.
     */
    public List<ChatMessage> messages = new ArrayList<ChatMessage>();

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void initChatList() {
        // List rows do not take focus themselves.
        chatList.setItemsCanFocus(false);
        chatList.setOnRefreshListener(this);
        chatList.setOnCancelListener(this);
    }

    public void showKeyboard() {
        // Only a visible emoticon panel is hidden, which makes room for the soft keyboard.
        if (emoteInputView.isShown()) {
            emoteInputView.setVisibility(View.GONE);
        }
        // The text field needs focus before showSoftInput, since the keyboard attaches to the
        // focused view.
        inputEditText.requestFocus();
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.showSoftInput(inputEditText, 0);
    }

    @Override
    public void onCancel() {
        // Pending work is cancelled first, then the list leaves its refreshing state, so no late
        // result arrives after the refresh has ended.
        cancelTasks();
        chatList.onRefreshComplete();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        // The layout is set before loadData runs, so any view lookups made while loading can find
        // the chat layout's views.
        loadData();

        // initChatList dereferences chatList, so chatList must be non-null by this point.
        initChatList();
    }

}
