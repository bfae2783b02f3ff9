/*
 * Base for single-fragment screens. onCreate sets the activity_function layout and puts the
 * subclass's fragment from createFragment into the placeholder under the fragment's own name. It
 * then wires the back button and sets the title from getTitleText. On resume it checks the
 * app-wide reload flag.
 */
package com.alvabex.pk.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentTransaction;

import com.alvabex.pk.R;

import app.main.AppGlobals;
import app.ui.action.CloseActivityListener;
import app.ui.list.BaseFragment;
import app.ui.list.BasePagedListFragment;

public abstract class BaseFunctionActivity extends BaseActivity {

    public abstract BaseFragment createFragment();

    public abstract String getTitleText();

    public void initTitleBar() {
        // Any error here, such as a layout without the title bar views, is printed and ignored, so
        // the screen still opens.
        try {
            findViewById(R.id.title_bar_btn_back).setOnClickListener(new CloseActivityListener(this));
            ((TextView) findViewById(R.id.title_bar_title)).setText(getTitleText());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void addFragment() {
        try {
            BaseFragment fragment = createFragment();
            FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
            // replace removes any fragment already in the placeholder. The fragment's name becomes
            // its tag for later lookup.
            beginTransaction.replace(R.id.fragment_placeholder, fragment, fragment.getFragmentName());
            // commitAllowingStateLoss also commits after the state has been saved, but then the
            // change can be lost if the activity is restored.
            beginTransaction.commitAllowingStateLoss();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_function);
        try {
            addFragment();
            initTitleBar();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shared one-shot flag: the first function screen to resume clears it, and its fragment
        // reloads only if it is a BasePagedListFragment.
        if (AppGlobals.needsReload) {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_placeholder);
            if (fragment != null && fragment instanceof BasePagedListFragment) {
                ((BasePagedListFragment) fragment).reload();
            }
            AppGlobals.needsReload = false;
        }
    }
}
