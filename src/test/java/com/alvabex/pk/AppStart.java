/*
 * Walks the app's start-up chain by hand. Each round takes the next activity intent the app
 * started and either answers it on the sign-in screen or builds that activity. It then idles the
 * main looper until a new intent appears, or until 3 s pass with none. The running list holds the
 * controllers of the activities built here, in start order. top picks the newest one that is not
 * finishing, controllerOf finds the controller to pause and stop it, and endFinished destroys
 * those that finished themselves. Once the app goes quiet, it waits for paged lists to load and
 * prints the texts and list sizes of the last screen and of any showing dialog fragment.
 */
package com.alvabex.pk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alvabex.pk.testing.TestServers;
import com.firebase.ui.auth.KickoffActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.ui.list.BasePagedListFragment;

/**
 * Starts the app as a user does, with Robolectric as the host: the application (PromotionApplication, which
 * Robolectric creates from the manifest), then the launcher activity that the launcher intent resolves to.
 * The host starts each activity the app asks for; on the sign-in screen it does the user's part
 * (-Dsignin=NAME: type the name and press sign-in; without it: cancel, to go on as a guest). Prints the
 * screen reached and what it shows. Not a test of its own (no *Test name): run it with
 *     mvn -q test -Dtest=AppStart [-Dsignin=NAME]
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    /**
     * Controllers in start order. An entry leaves only through endFinished, once its activity is
     * finishing, so the last unfinished entry is the screen in front.
     */
    private final List<ActivityController<? extends Activity>> running = new ArrayList<>();

    /** As on a device, the server is up before the app starts (it asks for the gift catalog in onCreate). */
    @BeforeClass
    public static void serverBeforeTheApp() {
        TestServers.startServer();
    }

    @Test
    public void start() throws Exception {
        TestServers.start();
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        // Resolved from the manifest's launcher entry; if the package has none, the loop is
        // skipped.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ShadowApplication host = shadowOf(app);
        while (intent != null) {
            // Read before anything new is built, so this is the screen that was in front when the
            // intent was sent; it is null on the first round.
            Activity caller = top();
            // The sign-in intent is never added to running: signIn answers it and hands the result
            // straight back to the caller, which is therefore not paused.
            if (KickoffActivity.class.getName().equals(intent.getComponent().getClassName())) {
                signIn(caller, intent, System.getProperty("signin"));
            } else {
                // The covered screen is paused and stopped as the system would do. A finishing one
                // is left alone, because endFinished takes it through destroy.
                if (caller != null && !caller.isFinishing()) {
                    controllerOf(caller).pause().stop();
                }
                // Class.forName loads the component named by the intent, and asSubclass throws
                // ClassCastException if it is not an Activity. setup brings it through create,
                // start and resume, with the intent's extras visible.
                running.add(Robolectric.buildActivity(
                        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup());
                System.out.println("started: " + intent.getComponent().getShortClassName() + extras(intent));
            }
            // Cleared so the inner loop waits for a fresh intent; if none arrives before the
            // deadline, the outer loop ends.
            intent = null;
            // The deadline restarts after every handled intent. If the app starts a second screen
            // 2 s after the first, the walk ends about 3 s after that second one.
            long quiet = System.currentTimeMillis() + 3000; // until the app asks for nothing more for 3 s
            while (intent == null && System.currentTimeMillis() < quiet) {
                ShadowLooper.idleMainLooper();
                // Run on every poll, so an activity that finished itself right after starting the
                // next one is destroyed before top is asked again.
                endFinished();
                // Removes the intent from the shadow's queue, so each request is handled exactly
                // once.
                intent = host.getNextStartedActivity();
                // Gives background threads time to deliver server replies, which the next
                // idleMainLooper call then runs.
                Thread.sleep(20);
            }
        }
        Activity screen = top();
        // Paged list fragments keep isLoading true until their first page comes back, so printing
        // earlier would show empty lists.
        TestServers.idleUntil(() -> !listsLoading(screen));
        ShadowLooper.idleMainLooper();
        System.out.println("screen: " + screen.getClass().getName());
        print(screen.getWindow().getDecorView(), "  ");
        if (screen instanceof FragmentActivity) {
            for (Fragment f : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
                // getDialog is null for a DialogFragment that is not showing as a dialog; other
                // fragment types are skipped here.
                Dialog dialog = f instanceof DialogFragment ? ((DialogFragment) f).getDialog() : null;
                if (dialog != null && dialog.isShowing()) {
                    System.out.println("dialog: " + f.getClass().getName());
                    print(dialog.getWindow().getDecorView(), "  ");
                }
            }
        }
    }

    /** The user's part on the sign-in stand-in's screen; its answer goes back to the activity that asked. */
    private void signIn(Activity caller, Intent request, String name) {
        // Built from the request itself, so the screen sees the same extras the app sent.
        KickoffActivity screen = Robolectric.buildActivity(KickoffActivity.class, request).setup().get();
        // Relies on the sign-in screen's layout: a LinearLayout as the first child of the content
        // view, holding the name field first, the sign-in button second and the cancel button
        // last.
        LinearLayout form = (LinearLayout) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        if (name != null) {
            ((EditText) form.getChildAt(0)).setText(name);
        }
        ((Button) form.getChildAt(name != null ? 1 : form.getChildCount() - 1)).performClick();
        System.out.println("sign-in: " + (name != null ? "signed in as " + name : "cancelled (guest)"));
        // Copies the result code and data the sign-in screen set into the caller's
        // onActivityResult. The sign-in screen is never paused or destroyed, because it was never
        // added to running.
        shadowOf(caller).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    private Activity top() {
        // Scans from the newest entry backwards, so a finished top screen exposes the one beneath
        // it.
        for (int i = running.size() - 1; i >= 0; i--) {
            if (!running.get(i).get().isFinishing()) {
                return running.get(i).get();
            }
        }
        // Null only when nothing was built yet or every built activity is finishing.
        return null;
    }

    /**
     * The cast only changes the type parameter: the returned controller's get() is the very
     * activity passed in.
     */
    @SuppressWarnings("unchecked")
    private ActivityController<Activity> controllerOf(Activity activity) {
        for (ActivityController<? extends Activity> c : running) {
            if (c.get() == activity) {
                return (ActivityController<Activity>) c;
            }
        }
        // Reached only for an activity that is not in running.
        throw new IllegalStateException();
    }

    /** Activities that finished themselves go through the rest of their lifecycle. */
    private void endFinished() {
        // Goes backwards so that remove(i) never shifts an entry that has not been visited yet.
        for (int i = running.size() - 1; i >= 0; i--) {
            if (running.get(i).get().isFinishing()) {
                // remove returns the controller, so its activity still goes through pause, stop
                // and destroy after leaving the list.
                running.remove(i).pause().stop().destroy();
            }
        }
    }

    private static boolean listsLoading(Activity screen) {
        if (screen instanceof FragmentActivity) {
            for (Fragment f : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
                // Reads the fragment's public isLoading field directly; one loading list is enough
                // to keep the caller waiting.
                if (f instanceof BasePagedListFragment && ((BasePagedListFragment) f).isLoading) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String extras(Intent intent) {
        // The leading space separates the bundle's text from the class name printed before it;
        // with no extras, nothing is added.
        return intent.getExtras() == null ? "" : " " + intent.getExtras();
    }

    /** The texts of the shown TextViews, and the rows of each list. */
    private static void print(View view, String indent) {
        // isShown also checks every ancestor, so a hidden subtree is skipped with all its
        // children.
        if (!view.isShown()) {
            return;
        }
        // Buttons and EditTexts are TextViews too, so they print as well. A TextView that is empty
        // and has no hint is skipped, and its line is left out.
        if (view instanceof TextView && (((TextView) view).length() > 0 || ((TextView) view).getHint() != null)) {
            TextView text = (TextView) view;
            // An empty field shows its hint instead: an empty EditText with hint Name prints as
            // EditText: (hint: Name).
            System.out.println(indent + text.getClass().getSimpleName() + ": " + text.getText()
                    + (text.length() == 0 ? "(hint: " + text.getHint() + ")" : ""));
        } else if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
            // The adapter's item count includes rows that are scrolled out of view, not only the
            // rows laid out.
            System.out.println(indent + "list: " + ((RecyclerView) view).getAdapter().getItemCount() + " rows");
        } else if (view instanceof android.widget.AdapterView && ((android.widget.AdapterView<?>) view).getAdapter() != null) {
            System.out.println(indent + "list: " + ((android.widget.AdapterView<?>) view).getAdapter().getCount() + " rows");
        }
        // Children use the same indent, so the output is flat rather than nested.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
