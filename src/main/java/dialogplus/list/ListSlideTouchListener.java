/*
 * Resizes a dialog header view as the user drags on a list, keeping its height between
 * expandedHeight and collapsedHeight. onTouch first offers each event to a gesture detector, then
 * handles down, move and up itself when the listAtTop and partlyOpen flags allow. moveDrag follows
 * the raw Y between events and resizes the header. finishDrag picks a target height and animates
 * to it through ViewUtils.
 */
package dialogplus.list;

import android.content.Context;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;

public class ListSlideTouchListener implements View.OnTouchListener {

    private final AbsListView list;
    private final View header;
    private final int gravity;
    private final int collapsedHeight;
    private final int expandedHeight;

    private final GestureDetector gestureDetector;
    private FrameLayout.LayoutParams params;

    private boolean listAtTop;
    private float lastTouchY;
    private boolean scrollingDown;
    private boolean partlyOpen;

    public ListSlideTouchListener(Context context, AbsListView list, View header, int gravity, int collapsedHeight, int expandedHeight) {
        this.list = list;
        this.header = header;
        this.gravity = gravity;
        this.collapsedHeight = collapsedHeight;
        this.expandedHeight = expandedHeight;

        // The header must sit in a FrameLayout because of this cast, and the same params object is
        // changed and reapplied on every drag.
        this.params = (FrameLayout.LayoutParams) header.getLayoutParams();
        this.gestureDetector = new GestureDetector(context, new SlideGestureListener(this));
    }

    public static boolean setListAtTop(ListSlideTouchListener listener, boolean listAtTop) {
        listener.listAtTop = listAtTop;
        return listAtTop;
    }

    public static boolean setPartlyOpen(ListSlideTouchListener listener, boolean partlyOpen) {
        listener.partlyOpen = partlyOpen;
        return partlyOpen;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (gestureDetector.onTouchEvent(event)) {
            // Returning false even when the detector consumes the event lets the view's own
            // handling run as well.
            return false;
        }

        // This is evaluated as (not listAtTop and the list is at its top) or not partlyOpen; any
        // other case leaves the event to the list.
        if (!listAtTop && ViewUtils.isListAtTop(list) || !partlyOpen) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    finishDrag(v, event);
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (params.height == collapsedHeight) {
                        // Shrink by one pixel and leave the event to the list
                        params.height -= 1;
                        header.setLayoutParams(params);
                        return false;
                    }
                    // After the one-pixel shrink, the height no longer equals collapsedHeight, so
                    // the next move reaches moveDrag.
                    moveDrag(v, event);
                    break;
                case MotionEvent.ACTION_DOWN:
                    lastTouchY = event.getRawY();
                    break;
            }
        } else {
            return false;
        }
        return true;
    }

    private void moveDrag(View v, MotionEvent event) {
        // finishDrag sets -1, so the first move after a lift starts from the current finger
        // position instead of jumping.
        if (lastTouchY == -1) {
            lastTouchY = event.getRawY();
        }

        float translateY = lastTouchY - event.getRawY();
        // The value is positive when the finger moved up the screen. For TOP gravity the sign is
        // flipped, so the same motion changes the height the other way.
        scrollingDown = translateY > 0;

        translateY = gravity == Gravity.TOP ? -translateY : translateY;
        lastTouchY = event.getRawY();

        int intTranslate = (int) translateY;
        params.height += intTranslate;

        // Clamps the height into [expandedHeight, collapsedHeight]. With 800 and 300, a height of
        // 850 becomes 800 and 250 becomes 300.
        int height = params.height >= collapsedHeight ? collapsedHeight : params.height;
        height = height >= expandedHeight ? height : expandedHeight;
        params.height = height;

        header.setLayoutParams(params);
        partlyOpen = params.height == collapsedHeight;
    }

    private void finishDrag(View v, MotionEvent event) {
        lastTouchY = -1;
        // Take collapsedHeight 800 and expandedHeight 300. If scrollingDown is false, 641 to 799
        // animates to 800 (800 * 4 / 5 is 640 in integer math) and any other height above 300
        // animates to 300. If it is true, above 350 goes to 800 and 350 or below goes to 300.
        // Exactly 300 with scrollingDown false starts no animation.
        if (!scrollingDown && params.height < collapsedHeight && params.height > collapsedHeight * 4 / 5) {
            ViewUtils.animateHeight(header, collapsedHeight, new OpenCallback(this));
        } else if (scrollingDown && params.height > expandedHeight + 50) {
            ViewUtils.animateHeight(header, collapsedHeight, new CloseCallback(this));
        } else if (scrollingDown && params.height <= expandedHeight + 50) {
            ViewUtils.animateHeight(header, expandedHeight, new ResetCallback());
        } else if (!scrollingDown && params.height > expandedHeight) {
            ViewUtils.animateHeight(header, expandedHeight, new ResetCallback());
        }
    }


    public static ListSlideTouchListener create(Context context, AbsListView list, View slide, int gravity, int collapsedHeight, int expandedHeight) {
        return new ListSlideTouchListener(context, list, slide, gravity, collapsedHeight, expandedHeight);
    }
}
