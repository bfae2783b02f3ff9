// Stand-in for FirebaseUI Auth's sign-in screen, which is not served here: a plain screen with a name field,
// one sign-in button per provider and a cancel button. Signing in sets the stand-in FirebaseAuth's user
// (uid derived from provider and name) and answers RESULT_OK; cancel answers RESULT_CANCELED.
package com.firebase.ui.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import java.util.ArrayList;
import java.util.UUID;

public class KickoffActivity extends Activity {

    static final String EXTRA_PROVIDERS = "extra_providers";
    static final String EXTRA_PROVIDER = "extra_provider";

    private EditText nameView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        nameView = new EditText(this);
        nameView.setHint("Name");
        layout.addView(nameView);
        ArrayList<String> providers = getIntent().getStringArrayListExtra(EXTRA_PROVIDERS);
        for (int i = 0; providers != null && i < providers.size(); i++) {
            final String provider = providers.get(i);
            Button button = new Button(this);
            button.setText("Sign in (" + provider + ")");
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    signIn(provider);
                }
            });
            layout.addView(button);
        }
        Button cancel = new Button(this);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        layout.addView(cancel);
        setContentView(layout);
    }

    private void signIn(String provider) {
        String name = nameView.getText().toString().trim();
        // An empty or blank name makes the button do nothing; the screen stays open.
        if (name.length() == 0)
            return;
        // Unlike Firebase, which issues uids, this uid is a name-based UUID of "provider:name", so
        // the same provider and name always give the same user and a different provider gives
        // another.
        String uid = UUID.nameUUIDFromBytes((provider + ":" + name).getBytes()).toString();
        FirebaseAuth.getInstance().updateCurrentUser(new FirebaseUser(uid, name, provider, null));
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_PROVIDER, provider));
        finish();
    }
}
