// Stand-in for Firebase App Indexing's FirebaseUserActions, which is not served here: keeps the actions that
// were started and not yet ended, in memory; nothing is indexed.
package com.google.firebase.appindexing;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;

public class FirebaseUserActions {

    private static FirebaseUserActions instance;

    public final List<Action> started = new ArrayList<>();

    public static synchronized FirebaseUserActions getInstance() {
        if (instance == null)
            instance = new FirebaseUserActions();
        return instance;
    }

    public Task<Void> start(Action action) {
        started.add(action);
        return Tasks.forResult(null);
    }

    /**
     * Removes only the first started action with equal url and name and ignores an unmatched end;
     * a stored action with a null url or name throws NullPointerException.
     */
    public Task<Void> end(Action action) {
        for (int i = 0; i < started.size(); i++) {
            if (started.get(i).url.equals(action.url) && started.get(i).name.equals(action.name)) {
                started.remove(i);
                break;
            }
        }
        return Tasks.forResult(null);
    }
}
