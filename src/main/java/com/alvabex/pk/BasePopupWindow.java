/*
 * Base for popup windows built around a content view. The view constructor makes a focusable
 * window of the given size and keeps the view for findViewById lookups. It sets a background
 * drawable, then runs initViews, initListeners and initData in that order.
 */
package com.alvabex.pk;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.PopupWindow;

public abstract class BasePopupWindow extends PopupWindow {
    public View contentView;

    public abstract void initData();

    public abstract void initListeners();

    public abstract void initViews();

    /**
     * Only the view constructor sets contentView.
     */
    public View findViewById(int id) {
        return contentView.findViewById(id);
    }

    public BasePopupWindow(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    public BasePopupWindow(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public BasePopupWindow() {
    }

    public BasePopupWindow(View view, int width, int height) {
        super(view, width, height, true);
        contentView = view;
        setBackgroundDrawable(new BitmapDrawable());
        // These hooks run inside this constructor, before any field initializers or constructor
        // body of the subclass, so those fields are still unset here.
        initViews();
        initListeners();
        initData();
    }
}
