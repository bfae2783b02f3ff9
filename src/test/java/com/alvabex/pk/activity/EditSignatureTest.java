/*
 * Tests editing the signature from the settings screen reached from one's own profile. The editor
 * opens prefilled, an emoticon can be appended, and submit saves through save_signature; the
 * result then updates both the settings screen and the profile header. setUp seeds "Old words" on
 * the server, opens the own profile, taps share to reach AboutActivity and waits for the signature
 * to show. openEditor and returnTo work as a pair: openEditor records the request intent, and
 * returnTo delivers the editor's result against that same request.
 */
package com.alvabex.pk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.alvabex.pk.R;
import com.alvabex.pk.testing.TestServers;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.config.AppConfig;

/** Job 15: EditSignatureActivity from the settings screen: emoticons, save_signature, the result. */
@RunWith(RobolectricTestRunner.class)
public class EditSignatureTest {

    private static final String UID = "s15user";
    private UserProfileActivity profile;
    private AboutActivity about;
    /**
     * The intent from the latest openEditor, kept so returnTo answers that exact request.
     */
    private Intent request;

    @Before
    public void setUp() throws Exception {
        TestServers.start();
        TestServers.signIn(UID, "Signer");
        // Seeding on the server before any screen exists makes both screens load "Old words" as
        // the starting signature.
        TestServers.call(AppConfig.ApiUrls.saveSignatureUrl, "uid", UID, "bio", "Old words");
        // An intent without a "uid" extra opens the signed-in user's own profile.
        profile = Robolectric.buildActivity(UserProfileActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserProfileActivity.class)).setup().get(); // the "me" tab
        // The header's signature view exists only once the profile has loaded, so the test waits
        // for it before tapping the menu.
        TestServers.idleUntil(() -> profile.findViewById(R.id.user_info_head_sig) != null);
        // On the own profile the share button starts AboutActivity, which is captured next.
        profile.findViewById(R.id.detail_menu_share).performClick();
        about = Robolectric.buildActivity(AboutActivity.class, TestServers.nextStartedActivity()).setup().get();
        TestServers.idleUntil(() -> about.signatureView.getText().toString().equals("Old words")); // userinfo shown
    }

    @Test
    public void newSignatureWithAnEmoticonIsSavedAndShown() throws Exception {
        EditSignatureActivity editor = openEditor();
        assertEquals("Old words", editor.contentEdit.getText().toString());

        editor.contentEdit.setText("Puzzle fan ");
        // The face button opens the emoticon grid; position 2 is the third emoticon, which the
        // saved text below shows as "[face03]" appended after "Puzzle fan ".
        editor.faceButton.performClick();
        editor.faceGrid.performItemClick(null, 2, 2);
        assertFalse(editor.facePopup.isShowing()); // one emoticon per opening
        editor.submitButton.performClick();

        // The editor finishes only after the save reply arrives, so the test waits for isFinishing
        // rather than checking it at once.
        TestServers.idleUntil(editor::isFinishing);
        // The server is read directly to prove the text was stored, not merely shown.
        assertEquals("Puzzle fan [face03]", userinfo().getString("bio"));
        returnTo(editor);
        // After the result is delivered, the settings screen and the profile header behind it both
        // show the new text.
        assertEquals("Puzzle fan [face03]", about.signatureView.getText().toString());
        assertEquals("Puzzle fan [face03]", ((TextView) profile.findViewById(R.id.user_info_head_sig)).getText().toString());
    }

    @Test
    public void emptyTextCancelAndBackKeepTheSignature() throws Exception {
        EditSignatureActivity editor = openEditor();
        // Text of only spaces counts as empty: submit closes the editor without sending a save.
        editor.contentEdit.setText("  ");
        editor.submitButton.performClick(); // nothing to save: just closes
        assertTrue(editor.isFinishing());
        returnTo(editor);

        editor = openEditor();
        editor.contentEdit.setText("Not this");
        // Cancel closes without saving; the check at the end proves the server is untouched.
        editor.cancelButton.performClick();
        returnTo(editor);

        editor = openEditor();
        editor.contentEdit.setText("Nor this");
        editor.onBackPressed();
        returnTo(editor);

        // After the empty submit, the cancel and the back press, neither the screen nor the server
        // holds any of the typed texts.
        assertEquals("Old words", about.signatureView.getText().toString());
        assertEquals("Old words", userinfo().getString("bio"));
    }

    private EditSignatureActivity openEditor() throws Exception {
        about.signatureView.performClick();
        request = TestServers.nextStartedActivity();
        // Tapping the signature must start EditSignatureActivity, not some other screen.
        assertEquals(EditSignatureActivity.class.getName(), request.getComponent().getClassName());
        EditSignatureActivity editor = Robolectric.buildActivity(EditSignatureActivity.class, request).setup().get();
        shadowOf(editor).setCurrentFocus(editor.contentEdit); // the user taps into the text
        return editor;
    }

    /** The editor's result reaches the settings screen (request 1). */
    private void returnTo(EditSignatureActivity editor) {
        assertTrue(editor.isFinishing());
        // receiveResult replays onActivityResult on the settings screen with the editor's code and
        // data, as the system would after finish; without it the settings screen never learns of
        // the edit.
        shadowOf(about).receiveResult(request, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
    }

    private static JSONObject userinfo() throws Exception {
        // The stored profile is fetched from the server, bypassing every screen.
        return TestServers.call(AppConfig.ApiUrls.userInfoUrl, "uid", UID).getJSONObject("userprofile");
    }

}
