/*
 * Base for plain fragments that calls two abstract setup hooks once the view exists, records when
 * the host activity has been created, and forwards analytics events to the host when it is a
 * BaseActivity. onViewCreated always calls initViews before setupViews, so subclasses find their
 * views first and wire listeners second.
 */
package app.ui.list;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alvabex.pk.activity.BaseActivity;

import java.util.Map;

/**
 * 常规基础Fragment类
 */
public abstract class BaseFragment extends Fragment {
    //Fragment依附的Activity是否已创建
    public boolean isActivityCreated = false;

    /**
     * The event is silently dropped when the fragment has no host or the host is not a
     * BaseActivity.
     */
    public void trackEvent(String action, Map<String, String> args) {
        FragmentActivity host = getActivity();
        if (host != null && host instanceof BaseActivity) {
            ((BaseActivity) host).trackEvent(action, args);
        }
    }

    public String getFragmentName() {
        return this.getClass().getSimpleName();
    }

    /**
     * 宿主Activity是否已销毁
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public boolean isActivityDestroyed() {
        Activity host = getActivity();
        // Activity.isDestroyed exists only from API 17. On older devices the only signal is a
        // missing host, so a finishing activity still counts as alive there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return host == null || host.isDestroyed();
        }
        return host == null;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set once and never reset in this class, so it stays true for the rest of the fragment's
        // life.
        isActivityCreated = true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        setupViews(view);
    }

    //在此完成初始化过程(find view by id)
    public abstract void initViews(View parent);

    //在此设置和处理UI(Listener等)
    public abstract void setupViews(View parent);
}
