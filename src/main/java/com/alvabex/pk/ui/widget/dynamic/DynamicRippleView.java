/*
 * MaterialRippleLayout subclass whose three constructors pass their arguments to the library
 * layout and then call init, whose body is empty, so the view behaves as the parent layout does.
 */
package com.alvabex.pk.ui.widget.dynamic;

import android.content.Context;
import android.util.AttributeSet;

import com.balysv.materialripple.MaterialRippleLayout;

public class DynamicRippleView extends MaterialRippleLayout {

    public DynamicRippleView(Context context) {
        super(context);
        init();
    }

    public DynamicRippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DynamicRippleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public final void init() {

    }
}
