// Stand-in for Firebase Auth, which is not served here: holds the current user in memory; the sign-in
// stand-in sets it (updateCurrentUser) and AuthUI.signOut clears it (signOut).
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {

    private static FirebaseAuth instance;

    /**
     * Held only in memory, so unlike Firebase Auth the user is gone after a process restart.
     */
    private FirebaseUser currentUser;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null)
            instance = new FirebaseAuth();
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<Void> updateCurrentUser(FirebaseUser user) {
        currentUser = user;
        return Tasks.forResult(null);
    }

    public void signOut() {
        currentUser = null;
    }
}
