package dialogplus.list;

import com.orhanobut.dialogplus.SimpleAnimationListener;

/**
 * Height animation listener that does nothing when the header snaps back.
 */
public class ResetCallback extends SimpleAnimationListener {
}
