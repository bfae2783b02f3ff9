/*
 * Exercises ChatActivity for public, private and one's own chats against the in-process test
 * servers. The screen is reached as the app reaches it (drawer button, profile buttons) or through
 * a hand-built intent. Every test signs in as UID, opens the chat through open(), and then waits
 * on the activity's messages list, since pages, sends and the poll all land asynchronously. What
 * the server holds is read back through chats(), and the main screen's last-check times through
 * the "MAIN" shared preferences. The poll keeps a real timer thread alive, so tearDown cancels it
 * after every test.
 */
package com.alvabex.pk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.text.format.DateFormat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alvabex.pk.R;
import com.alvabex.pk.testing.TestServers;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.config.AppConfig;
import app.model.ChatMessage;

/** Job 13: ChatActivity public, own and private: pages, pull for older, the 5 s poll, sending, reply target, emotes. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    /**
     * The signed-in player in every test; other uids such as "u2", "c13frida" or "c13other" post
     * straight through sendChatUrl.
     */
    private static final String UID = "c13user";
    /**
     * Set only by open(); it stays null in a test that never opens a chat, which tearDown checks
     * for.
     */
    private ChatActivity chat;

    @Before
    public void setUp() {
        TestServers.start();
        TestServers.signIn(UID, "Chatter");
    }

    @After
    public void tearDown() {
        // Only the last chat opened is cancelled here, so a test that replaces chat with a second
        // screen cancels the first timer itself, as the reply test does.
        if (chat != null) chat.timer.cancel(); // the poll runs on a real timer thread
    }

    @Test
    public void publicChatFromTheMainScreen() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_drawer).performClick();
        // The drawer button starts the chat screen rather than showing it, so the started intent
        // is taken and built by hand.
        open(TestServers.nextStartedActivity());
        TestServers.idleUntil(() -> !chat.messages.isEmpty());
        // Remembered so that the wait below can tell the sent row apart from the first page
        // already shown.
        int shown = chat.messages.size();

        chat.inputEditText.setText("Hello all");
        // The send button is checked only after text is entered, since its visibility follows the
        // input.
        assertEquals(View.VISIBLE, chat.sendButton.getVisibility());
        chat.sendButton.performClick();

        TestServers.idleUntil(() -> chat.messages.size() > shown);
        ChatMessage sent = last();
        assertEquals("Hello all", sent.getContent());
        assertEquals(ChatMessage.Direction.SEND, sent.getDirection());
        assertEquals("", chat.inputEditText.getText().toString());
        // Checks the last child of the list view as well as the backing list, so the sent row must
        // really have been drawn.
        assertEquals("Hello all", text(chat.chatList.getChildAt(chat.chatList.getChildCount() - 1)));
        JSONArray held = chats(UID, "public", null);
        assertEquals("Hello all", held.getJSONObject(held.length() - 1).getString("message"));
        // the day of the newest row read (the device's date format) is kept where the main screen's dot reads it
        assertEquals(DateFormat.getDateFormat(chat).parse(sent.getDate()).getTime(), prefs().getLong("last_public_chat_check", 0));
    }

    @Test
    public void privateChatFromAProfileShowsTheAnswerByThePoll() throws Exception {
        // A message to u2 is sent first so that the private chat's first page is not empty when
        // the profile opens it.
        TestServers.call(AppConfig.ApiUrls.sendChatUrl, "uid", UID, "to", "u2", "content", "Rematch?");
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserProfileActivity.class).putExtra("uid", "u2")).setup().get();
        // On another player's profile this button starts the private chat with them; open() then
        // builds it from the started intent.
        profile.findViewById(R.id.detail_menu_collect).performClick();
        open(TestServers.nextStartedActivity());
        TestServers.idleUntil(() -> !chat.messages.isEmpty());
        assertEquals("Rematch?", last().getContent());

        // Sent straight to the server, not through the screen, so only the poll can bring it in;
        // the wait below has to outlast one poll interval.
        TestServers.call(AppConfig.ApiUrls.sendChatUrl, "uid", "u2", "to", UID, "content", "Any time"); // Bob answers
        TestServers.idleUntil(() -> "Any time".equals(last().getContent())); // the 5 s poll
        assertEquals(ChatMessage.Direction.RECEIVER, last().getDirection());
        // The name comes from the server's data for u2, not from anything this test sends.
        assertEquals("Bob", last().getUsername());
    }

    @Test
    public void replyInPublicChatGoesToThatPlayerAndShowsInOnesOwnChat() throws Exception {
        TestServers.call(AppConfig.ApiUrls.sendChatUrl, "uid", "c13frida", "username", "Frida", "content", "Who plays snake?");
        // Frida's line was posted just before, so it is the newest public row when the page loads.
        open(new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("type", "public")); // as OpenPublicChatListener
        TestServers.idleUntil(() -> !chat.messages.isEmpty());
        // Position messages.size() is the last row because the list puts a header row before the
        // messages; idling the looper lets the list lay that row out.
        chat.chatList.setSelection(chat.messages.size()); // the newest row (the list's header row is first)
        ShadowLooper.idleMainLooper();
        View fridaText = chat.chatList.getChildAt(chat.chatList.getChildCount() - 1).findViewById(R.id.message_etv_msgtext);
        assertEquals("Who plays snake?", ((TextView) fridaText).getText().toString());
        // Clicking a message's text makes its author the reply target and shows the reply panel
        // with the author's name.
        fridaText.performClick();
        assertEquals(View.VISIBLE, chat.replyPanel.getVisibility());
        assertEquals("Frida", chat.replyNameText.getText().toString());
        chat.replyPanel.performClick(); // drops the reply target
        assertEquals(View.GONE, chat.replyPanel.getVisibility());
        fridaText.performClick();
        chat.inputEditText.setText("Me, later");
        chat.sendButton.performClick();
        // With a reply target set, the text goes to c13frida as a private message instead of into
        // public chat. So it is looked for in her "me" chats and must be absent from the public
        // list.
        TestServers.idleUntil(() -> chats("c13frida", "me", null).toString().contains("Me, later"));
        assertFalse(chats(UID, "public", null).toString().contains("Me, later"));
        // Cancelled by hand because chat is about to be replaced, and tearDown reaches only the
        // newest one.
        chat.timer.cancel();

        // With no "uid" extra the profile is one's own, and its button opens the "me" chat.
        UserProfileActivity own = Robolectric.buildActivity(UserProfileActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserProfileActivity.class)).setup().get(); // the "me" tab
        own.findViewById(R.id.detail_menu_collect).performClick();
        open(TestServers.nextStartedActivity());
        assertEquals("me", chat.chatType);
        TestServers.idleUntil(() -> !chat.messages.isEmpty() && "Me, later".equals(last().getContent()));
        // Same check as in the public test, but the day is kept under last_private_chat_check.
        assertEquals(DateFormat.getDateFormat(chat).parse(last().getDate()).getTime(), prefs().getLong("last_private_chat_check", 0));
    }

    @Test
    public void pullingTheListDownLoadsTheOlderPage() throws Exception {
        // 25 messages are more than one 20-row page, so an older page exists behind the first.
        for (int i = 0; i < 25; i++) {
            TestServers.call(AppConfig.ApiUrls.sendChatUrl, "uid", "c13other", "content", "filler " + i);
        }
        open(new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("type", "public"));
        TestServers.idleUntil(() -> chat.messages.size() == 20); // the newest page
        String oldestShown = chat.messages.get(0).getContent();
        // Scrolled to the top so the drag starts at the first row, where pulling down asks for
        // older messages.
        chat.chatList.setSelection(0);
        ShadowLooper.idleMainLooper();

        pull(chat.chatList);

        TestServers.idleUntil(() -> chat.messages.size() > 20);
        // After the older page is put in front, the row that was oldest sits 20 from the end, so
        // the first 20 kept their order behind the new rows.
        assertEquals(oldestShown, chat.messages.get(chat.messages.size() - 20).getContent());
        ShadowLooper.idleMainLooper();
        assertEquals(chat.messages.size() - 20, chat.chatList.getFirstVisiblePosition()); // the older page's last row on top, the row read before under it
        // The page counter is at 2 after one pull beyond the newest page.
        assertEquals(2, chat.page);
    }

    @Test
    public void emotePanelPutsEmotesInTheTextAndBackClosesItFirst() throws Exception {
        open(new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("type", "public"));
        chat.emoteButton.performClick();
        assertEquals(View.VISIBLE, chat.emoteInputView.getVisibility());
        assertEquals(View.VISIBLE, chat.keyboardButton.getVisibility());

        chat.inputEditText.setText("gg ");
        chat.inputEditText.setSelection(3);
        // Item 1 of the emote grid inserts the tag "[face02]" at the cursor, which was placed
        // after "gg ".
        chat.emoteInputView.gridView.performItemClick(null, 1, 1);
        assertEquals("gg [face02]", chat.inputEditText.getText().toString());
        chat.emoteInputView.findViewById(R.id.emotionbar_iv_delete).performClick(); // the whole emote goes
        assertEquals("gg ", chat.inputEditText.getText().toString());
        chat.emoteInputView.findViewById(R.id.emotionbar_iv_delete).performClick(); // then the space before the cursor
        assertEquals("gg", chat.inputEditText.getText().toString());

        // The first back only closes the emote panel; the screen keeps running until the second.
        chat.onBackPressed();
        assertEquals(View.GONE, chat.emoteInputView.getVisibility());
        assertFalse(chat.isFinishing());
        chat.onBackPressed();
        assertTrue(chat.isFinishing());
    }

    @Test
    public void blankTextIsNotSentAndARefusedSendAddsNothing() throws Exception {
        open(new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("type", "private").putExtra("to", "nobody13"));
        // pollTicks reaching 1 shows that the first load has come back, even with no rows, since
        // messages gives nothing to wait on.
        TestServers.idleUntil(() -> chat.pollTicks == 1); // an empty first page
        chat.inputEditText.setText("   ");
        // Text of only spaces is not sent, and the input keeps it as typed.
        chat.sendButton.performClick();
        assertEquals("   ", chat.inputEditText.getText().toString());

        chat.inputEditText.setText("Hello?");
        chat.sendButton.performClick(); // the server knows no such player
        // A refused send adds no row to wait for, so the test sleeps a fixed time for the server
        // reply and then runs pending main-thread work.
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertTrue(chat.messages.isEmpty());
        assertFalse(chats(UID, "me", null).toString().contains("Hello?"));
    }

    private void open(Intent intent) {
        // Checks that the app really started ChatActivity before building it from that intent.
        assertEquals(ChatActivity.class.getName(), intent.getComponent().getClassName());
        chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        // Marks the input field as the focused view, as it would be while the user types.
        shadowOf(chat).setCurrentFocus(chat.inputEditText);
    }

    /** A finger drags the list down from its top and lets go. */
    private static void pull(View list) {
        // All events share the down time t; their event times rise with y, so the whole drag spans
        // 400 ms.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        // Seven moves, at y 40, 80 … 280, then the lift at 300: a steady downward drag of 290
        // pixels from the touch at y 10.
        for (int y = 40; y <= 300; y += 40) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, 100, 300, 0));
    }

    private static SharedPreferences prefs() {
        // "MAIN" is the preferences file where the chat screen writes its last-check times.
        return RuntimeEnvironment.getApplication().getSharedPreferences("MAIN", Context.MODE_PRIVATE);
    }

    private ChatMessage last() {
        // The newest row, since messages are kept oldest first; callers make sure the list is not
        // empty before calling it.
        return chat.messages.get(chat.messages.size() - 1);
    }

    private static String text(View row) {
        return ((TextView) row.findViewById(R.id.message_etv_msgtext)).getText().toString();
    }

    /** The chats the server holds as uid sees them. */
    private static JSONArray chats(String uid, String type, String to) throws Exception {
        // Callers pass null for to when reading public chats or their own, and only the "data"
        // array of the reply is returned.
        return TestServers.call(AppConfig.ApiUrls.getChatsUrl, "uid", uid, "type", type, "to", to).getJSONArray("data");
    }

}
