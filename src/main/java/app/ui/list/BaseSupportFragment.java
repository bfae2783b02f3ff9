/*
 * Gives DialogFragment subclasses the same shared behavior as the plain base fragment, so a
 * subclass can be shown embedded or as a dialog. Its view hooks run in the order initViews then
 * setupViews. Analytics events go to the host only when the host is a BaseActivity.
 */
package app.ui.list;

import androidx.fragment.app.DialogFragment;
import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.alvabex.pk.activity.BaseActivity;

import java.util.Map;

/**
 * 支持兼容模式的Fragment基类，公共方法和统一处理可写在此
 */
public abstract class BaseSupportFragment extends DialogFragment {
    //Fragment依附的Activity是否已创建
    public boolean isActivityCreated = false;

    public void trackEvent(String action, Map<String, String> args) {
        FragmentActivity host = getActivity();
        // Events are dropped without error when the fragment is detached or the host is some other
        // activity type.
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
        // isDestroyed needs API 17. Below that, only a null host is reported as destroyed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return host == null || host.isDestroyed();
        }
        return host == null;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Nothing here clears this flag, so after the first onActivityCreated it stays true.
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
