/*
 * Completion callback for a Parse config fetch: it logs receipt on success and prints the
 * exception's stack trace on failure.
 */
package app.main;

import android.util.Log;

import com.parse.ConfigCallback;
import com.parse.ParseConfig;
import com.parse.ParseException;

public class ConfigLoadCallback implements ConfigCallback {

    @Override
    public void done(ParseConfig config, ParseException e) {
        if (e == null) {
            Log.d(AppGlobals.getLogTag(), "ParseConfig received");
        } else {
            e.printStackTrace();
        }
    }
}
