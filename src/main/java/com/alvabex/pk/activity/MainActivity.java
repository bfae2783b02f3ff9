/*
 * Hosts the home screen: it loads the main layout, builds a bottom navigation bar from resource
 * arrays, shows the home fragment, and reacts to EventBus events that fade the title bar in or
 * swap the search bar for the nav bar with an animation. onCreate fixes the order: views are
 * looked up, then wired and the nav bar is built, then the fragment is shown and launch-time
 * checks run. The "MAIN" and "NOTIFICATION" preference files hold the counters, timestamps and
 * flags behind the feedback dialog, the hourly user-status fetch, the default search word and the
 * red dots refreshed on each resume.
 */
package com.alvabex.pk.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.nineoldandroids.view.ViewHelper;
import com.alvabex.pk.R;

import app.ui.action.OpenPublicChatListener;
import app.ui.action.MainNavClickListener;
import app.ui.action.OpenSearchListener;
import app.model.Score;
import app.model.Marker;
import app.model.Stub;
import app.model2.SearchTextEvent;
import app.model2.IntHolder;
import app.ui.list.BaseFragment;
import app.ui.list.HomeFragment;
import app.ui.list.FeedbackDialogFragment;
import app.util.AppHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity {

    /**
     * View holder for internal view references.
     */
    private static class MainViews {

        public View titleBar;
        public LinearLayout navBar;
        public View drawerButton;
        public View searchBar;
        public View searchButton;
        public TextView searchText;

        public ImageView[] navIcons;
        public View[] navItems;

        public MainViews(View rootView) {
            titleBar = rootView.findViewById(R.id.title_bar_main);
            drawerButton = rootView.findViewById(R.id.btn_drawer);
            searchButton = rootView.findViewById(R.id.btn_search);
            searchBar = rootView.findViewById(R.id.search_bar);
            searchText = (TextView) rootView.findViewById(R.id.search_text);
            navBar = (LinearLayout) rootView.findViewById(R.id.nav_bar);
        }
    }

    /**
     * Internal view references.
     */
    public MainViews views;

    /**
     * One drawable reused for the title bar background; setTitleBarAlpha changes its alpha and
     * reattaches it, so initUi must have created it before any Score or Marker event arrives.
     */
    public ColorDrawable titleBarColor;
    /**
     * The running nav animation; each new animateNavIn or animateNavOut cancels it first so the
     * two never drive the views at once.
     */
    public AnimatorSet animatorSet;
    /**
     * Durations in milliseconds for the search bar flip and for the nav item scaling.
     */
    public int rotateDuration = 600;
    public int scaleDuration = 600;

    /**
     * Shows the given text in the search bar, or the default hint when it is empty.
     */
    public final void setSearchText(String text) {
        String defaultv = getString(R.string.search_name);
        // Null and "" both fall back to the hint, so a missing DEFAULT_SEARCH_WORD shows the
        // default text.
        if (TextUtils.isEmpty(text))
            text = defaultv;
        views.searchText.setText(text);
    }

    /**
     * On click listener for the navigation item.
     */
    public View.OnClickListener navItemClickListener;

    /**
     * On click listener for the search views.
     */
    public View.OnClickListener searchClickListener;

    //记录的几个tab的view的id
    public int[] navContainerIds;


    /**
     * Static route to launchActivity on the given activity instance.
     */
    public static void launchFrom(MainActivity from, Context to, Class<?> activityClass) {
        from.launchActivity(to, activityClass);
    }


    /**
     * Listeners are built before onCreate and keep a reference to this activity; initUi and
     * setupNavBar attach them to views later.
     */
    public MainActivity() {
        navItemClickListener = new MainNavClickListener(this);
        searchClickListener = new OpenSearchListener(this);
    }


    /**
     * 根据数据标示来决定本地是否显示小红点
     */
    public final void updateTabDots() {
        SharedPreferences sp = getApplicationContext().getSharedPreferences("NOTIFICATION", Context.MODE_PRIVATE);

        // Each icon is matched by the view id setupNavBar gave it; a stored 0, which is also the
        // default for a missing key, shows the plain icon, any other value the dotted one, and
        // icons with other ids are left unchanged.
        for (int i = 0; i < views.navIcons.length; i++) {
            ImageView iv = views.navIcons[i];

            int id = iv.getId();
            if (id == R.id.btn_icon_game) {
                // 游戏tab
                int isNew = sp.getInt("game", 0);
                iv.setImageResource(isNew == 0 ? R.drawable.tab_game : R.drawable.tab_game_dot);
                continue;
            }
            if (id == R.id.btn_icon_app) {
                // 软件tab
                int isNew = sp.getInt("app", 0);
                iv.setImageResource(isNew == 0 ? R.drawable.tab_app : R.drawable.tab_app_dot);
                continue;
            }
            if (id == R.id.btn_icon_news) {
                // 新闻tab
                int isNew = sp.getInt("news", 0);
                iv.setImageResource(isNew == 0 ? R.drawable.tab_news : R.drawable.tab_news_dot);
                continue;
            }
            // The subject tab reads the key "spread", not "subject".
            if (id == R.id.btn_icon_subject) {
                // 专题tab
                int isNew = sp.getInt("spread", 0);
                iv.setImageResource(isNew == 0 ? R.drawable.tab_subject : R.drawable.tab_subject_dot);
                continue;
            }

            if (id == R.id.btn_icon_gift) {
                // 礼包tab
                int isNew = sp.getInt("gift", 0);
                iv.setImageResource(isNew == 0 ? R.drawable.tab_gift : R.drawable.tab_gift_dot);
                continue;
            }
        }
    }

    /**
     * 更新公共聊天小红点
     */
    public final void updateDrawerDot() {
        SharedPreferences sp = getApplicationContext().getSharedPreferences("MAIN", Context.MODE_PRIVATE);
        // Both values default to 0, so with nothing stored the plain icon shows; e.g.
        // last_public_chat 500 against a check value of 400 shows the dotted icon.
        long val = sp.getLong("last_public_chat", 0);
        long val_check = sp.getLong("last_public_chat_check", 0);

        ((ImageView) views.drawerButton).setImageResource(val > val_check ? R.drawable.title_bar_btn_drawer_dot :
                R.drawable.title_bar_btn_drawer);
    }

    /**
     * Counts launches; on the second launch the feedback dialog is shown, unless one is already
     * showing, in which case the method returns before the count is saved and before the hourly
     * check, so the next launch reaches 2 again.
     */
    public final void checkLaunchTasks() {
        try {
            SharedPreferences sp = getSharedPreferences("MAIN", Context.MODE_PRIVATE);
            int times_launcher = sp.getInt("times_launcher", 0);
            times_launcher++;
            if (times_launcher == 2) {   //已经第二次打开，弹出反馈对话框
                if (FeedbackDialogFragment.isShowing) {
                    return;
                }
                FeedbackDialogFragment dialog = new FeedbackDialogFragment();

                dialog.show(getSupportFragmentManager(), FeedbackDialogFragment.TAG);
            }
            sp.edit().putInt("times_launcher", times_launcher).apply();


            // At most once an hour
            long launcher_time = sp.getLong("task_launcher", 0);
            // 3600000 ms is one hour; with no stored time the difference is the whole clock value,
            // so the first launch always fetches, and the new time is saved only after
            // fetchUserStatus returns without throwing.
            if (System.currentTimeMillis() - launcher_time > 3600000L) {
                AppHelper.fetchUserStatus(this, false);
                sp.edit().putLong("task_launcher", System.currentTimeMillis()).apply();
            }
        } catch (Exception o) {
            // Any failure is printed and the rest of the launch tasks are skipped.
            o.printStackTrace();
        }
    }


    public final void initViews() {
        // Searches the whole window, so setContentView must already have run.
        views = new MainViews(getWindow().getDecorView());
    }

    public final void initUi() {
        views.drawerButton.setOnClickListener(new OpenPublicChatListener(this));
        // Set search related views.
        // Note: multiple views, not just R.id.btn_search.
        views.searchButton.setOnClickListener(searchClickListener);
        views.searchBar.setOnClickListener(searchClickListener);
        SharedPreferences sp = getSharedPreferences("MAIN", Context.MODE_PRIVATE);
        String defaultWord = sp.getString("DEFAULT_SEARCH_WORD", null);
        setSearchText(defaultWord);
        titleBarColor = new ColorDrawable(getResources().getColor(R.color.title_bar_main_bg));
        // Builds the nav items and fills views.navIcons and navItems, which updateTabDots and both
        // nav animations depend on.
        setupNavBar(this);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_main);
        // initUi reads the views found here, and showMainFragment needs the layout holding
        // R.id.fragment_main, so these calls cannot be reordered.
        initViews();
        initUi();
        showMainFragment();
        checkLaunchTasks();
		afterCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the bus stops delivering to, and holding,
        // this activity after it is destroyed.
        EventBus.getDefault().unregister(this);
    }


    /**
     * Shows the drawer dot straight away without reading the stored timestamps; the next
     * updateDrawerDot on resume recomputes it from preferences.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(IntHolder m) {
        ((ImageView) views.drawerButton).setImageResource(R.drawable.title_bar_btn_drawer_dot);
    }

    /**
     * 标题背景色淡入
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Score s) {
        // points is passed as the 0.0 to 1.0 fraction that setTitleBarAlpha expects.
        setTitleBarAlpha(s.points);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Marker m) {
        // A Marker makes the title bar fully opaque and swaps the search bar for the nav bar; a
        // Stub reverses only the swap and leaves the alpha as it is.
        setTitleBarAlpha(1.0);
        animateNavIn();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Stub m) {
        animateNavOut();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SearchTextEvent event) {
        setSearchText(event.text);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Refreshed on every resume so flags changed while another screen was open show up.
        updateTabDots();
        updateDrawerDot();
    }

    public final void showMainFragment() {
        BaseFragment fragment = new HomeFragment();

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        // Tagged with getFragmentName so the home fragment can be found by name; replace drops
        // whatever R.id.fragment_main held.
        ft.replace(R.id.fragment_main, fragment, fragment.getFragmentName());
        // commitAllowingStateLoss does not throw when called after the state was saved; the
        // transaction may then be lost if the activity is later restored.
        ft.commitAllowingStateLoss();
    }

    /**
     * Launch an Activity of the given class; adds FLAG_ACTIVITY_NEW_TASK when not started from an Activity.
     */
    public final void launchActivity(Context from, Class<?> activityClass) {
        Intent i = new Intent(from, activityClass);
        // An Activity context opens the new screen in its own task; any other context, such as the
        // application context, needs NEW_TASK or startActivity throws.
        if (!(from instanceof Activity)) {
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        from.startActivity(i);
    }

    /**
     * Sets the title bar background alpha, 0.0 to 1.0.
     */
    public final void setTitleBarAlpha(double alpha) {
        // Truncates to 0 to 255: 1.0 gives 255, 0.5 gives 127 (127.5 cut down), 0.0 gives 0.
        titleBarColor.setAlpha((int) (alpha * 255.0));
        views.titleBar.setBackgroundDrawable(titleBarColor);
    }


    public final void animateNavIn() {
        View searchBar = views.searchBar;
        // Flips the search bar edge-on to 90 degrees, which hides it; starting from the current
        // rotation lets a cancelled animation go on from where it stopped.
        ObjectAnimator animator = ObjectAnimator.ofFloat(searchBar, "rotationX", searchBar.getRotationX(), 90f);
        animator.setDuration(rotateDuration);

        int count = views.navItems.length;
        ObjectAnimator[] scaleAnimator = new ObjectAnimator[count];
        // Each nav item grows from its current scale back to full size.
        for (int i = 0; i < count; ++i) {
            PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", views.navItems[i].getScaleX(), 1f);
            PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", views.navItems[i].getScaleY(), 1f);
            ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(views.navItems[i], scaleX, scaleY);
            anim.setDuration(scaleDuration);
            scaleAnimator[i] = anim;
        }

        if (animatorSet != null) {
            animatorSet.cancel();
        }

        animatorSet = new AnimatorSet();
        // Needs at least one nav item; all scale animations run together, and after(animator)
        // holds them back until the search bar flip ends.
        AnimatorSet.Builder builder = animatorSet.play(scaleAnimator[0]);
        for (int i = 1; i < count; ++i) {
            builder.with(scaleAnimator[i]);
        }
        builder.after(animator);

        animatorSet.start();
    }

    public final void animateNavOut() {
        View searchBar = views.searchBar;
        // The reverse order of animateNavIn: the items shrink to 0 first, and before(animator)
        // starts the flip back to 0 degrees only once they have finished.
        ObjectAnimator animator = ObjectAnimator.ofFloat(searchBar, "rotationX", searchBar.getRotationX(), 0f);
        animator.setDuration(rotateDuration);

        int count = views.navItems.length;
        ObjectAnimator[] scaleAnimator = new ObjectAnimator[count];
        for (int i = 0; i < count; ++i) {
            PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", views.navItems[i].getScaleX(), 0f);
            PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", views.navItems[i].getScaleY(), 0f);
            ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(views.navItems[i], scaleX, scaleY);
            anim.setDuration(scaleDuration);
            scaleAnimator[i] = anim;
        }
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        animatorSet = new AnimatorSet();
        AnimatorSet.Builder builder = animatorSet.play(scaleAnimator[0]);
        for (int i = 1; i < count; ++i) {
            builder.with(scaleAnimator[i]);
        }
        builder.before(animator);

        animatorSet.start();
    }

    public final void setupNavBar(Context context) {

        Resources res = context.getResources();
        // The four arrays are read in parallel by index, so they must list the tabs in the same
        // order; count comes from the icon array and a missing entry yields -1.
        TypedArray tids = res.obtainTypedArray(R.array.btn_container_view_ids);
        TypedArray iicons = res.obtainTypedArray(R.array.btn_icon_res_ids);
        TypedArray dotIconArray = res.obtainTypedArray(R.array.btn_icon_dot_res_ids);
        TypedArray iconIdArray = res.obtainTypedArray(R.array.btn_icon_view_ids);
        int count = iicons.length();
        navContainerIds = new int[count];
        int[] iconIds = new int[count];
        int[] icons = new int[count];
        int[] dotIcons = new int[count];

        for (int i = 0; i < count; ++i) {
            navContainerIds[i] = tids.getResourceId(i, -1);
            iconIds[i] = iconIdArray.getResourceId(i, -1);
            icons[i] = iicons.getResourceId(i, -1);
            dotIcons[i] = dotIconArray.getResourceId(i, -1);
        }

        // TypedArrays are pooled and must be recycled once their values are copied out.
        tids.recycle();
        iconIdArray.recycle();
        iicons.recycle();
        dotIconArray.recycle();


        ViewGroup container = views.navBar;

        views.navIcons = new ImageView[count];
        views.navItems = new View[count];
        for (int i = 0; i < count; ++i) {
            // Prepare nav item 准备底部导航栏
            View v = LayoutInflater.from(context).inflate(R.layout.nav_icon_item, container, false);
            views.navItems[i] = v;
            views.navIcons[i] = (ImageView) v.findViewById(R.id.btn_icon);
            // Set up the item, hidden until animated in
            views.navItems[i].setId(navContainerIds[i]);
            views.navIcons[i].setId(iconIds[i]);
            views.navItems[i].setOnClickListener(navItemClickListener);
            // Only the plain icon is set here; updateTabDots switches to the dotted one on resume.
            views.navIcons[i].setImageResource(icons[i]);
            container.addView(views.navItems[i]);
            // Scale 0 keeps each item invisible until a Marker event runs animateNavIn.
            ViewHelper.setScaleX(views.navItems[i], 0.0f);
            ViewHelper.setScaleY(views.navItems[i], 0.0f);
        }
    }
}
