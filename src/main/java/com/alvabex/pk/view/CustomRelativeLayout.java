/*
 * RelativeLayout that ties an EventBus subscriber to its window attachment. The object stored as
 * its tag under R.id.view_tag_eventbuslistener is registered on the default EventBus when the view
 * is attached and unregistered when it is detached. Without that tag, nothing is registered.
 */
package com.alvabex.pk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.alvabex.pk.R;

import org.greenrobot.eventbus.EventBus;

public class CustomRelativeLayout extends RelativeLayout {

    public CustomRelativeLayout(Context context) {
        super(context);
    }

    public CustomRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onAttachedToWindow() {
        // The tag is read at each call, so it must be set before attachment and kept the same
        // until detachment for register and unregister to act on the same object.
        Object obj = getTag(R.id.view_tag_eventbuslistener);
        if (obj != null) {
            EventBus.getDefault().register(obj);
        }
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        Object obj = getTag(R.id.view_tag_eventbuslistener);
        if (obj != null) {
            EventBus.getDefault().unregister(obj);
        }
        super.onDetachedFromWindow();
    }
}
