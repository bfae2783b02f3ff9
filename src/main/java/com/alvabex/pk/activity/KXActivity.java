/*
 * Base for screens that need the display size or the emoticon picker. onCreate stores the
 * application object and the display width and height in pixels, which subclasses use for sizing.
 * initFacePopup builds a grid of face bitmaps from AppGlobals inside a focusable PopupWindow. It
 * must run after onCreate, because the popup size comes from screenWidth, and before showPopup,
 * which uses facePopup.
 */
package com.alvabex.pk.activity;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.alvabex.pk.R;
import com.alvabex.pk.app.PromotionApplication;

import app.main.AppGlobals;

public abstract class KXActivity extends BaseActivity {
    public int screenWidth = 0;
    public int screenHeight = 0;
    public GridView faceGrid;
    public PopupWindow facePopup;
    public View faceView;
    public ImageView closeButton;
    public PromotionApplication app;

    public void showPopup(View relativeView) {
        // A popup that is already open is left alone rather than shown again.
        if (facePopup.isShowing()) {
            return;
        }

        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The soft keyboard is hidden before the popup opens in the center of the window.
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        facePopup.showAtLocation(relativeView, Gravity.CENTER, 0, 0);
    }

    public void dismissPopup() {
        // Does nothing when the popup was never built or is already closed.
        if (facePopup != null) {
            if (facePopup.isShowing()) {
                facePopup.dismiss();
            }
        }
    }

    public void initFacePopup() {
        faceView = LayoutInflater.from(this).inflate(R.layout.face, null);
        closeButton = (ImageView) faceView.findViewById(R.id.face_close);
        faceGrid = (GridView) faceView.findViewById(R.id.face_gridview);

        FaceAdapter adapter = new FaceAdapter(this);

        faceGrid.setAdapter(adapter);

        // The width is the screen width less 60 px and the height is the full screen width, e.g.
        // 1020 x 1080 on a 1080 px wide screen. Passing true makes it focusable, so it takes
        // touches and the back key.
        facePopup = new PopupWindow(
                faceView,
                (screenWidth - 60),
                (screenWidth),
                true);

        // A background drawable is set so a touch outside the popup can dismiss it.
        facePopup.setBackgroundDrawable(new BitmapDrawable());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        app = (PromotionApplication) getApplication();

        DisplayMetrics metrics = new DisplayMetrics();
        // Measured once per creation. Both values stay 0 until this runs.
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    private class FaceAdapter extends BaseAdapter {
        public Context context;

        public FaceAdapter(Context context) {
            this.context = context;
        }

        public int getCount() {
            // One cell per entry in AppGlobals.faces, with each bitmap looked up by its position.
            return AppGlobals.faces.length;
        }

        public Object getItem(int item) {
            return AppGlobals.getFaceBitmap(item);
        }

        public long getItemId(int index) {
            return index;
        }

        public View getView(int position, View view, ViewGroup parent) {
            ImageView v = null;

            if (view == null) {
                v = new ImageView(context);
                AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);

                // Each cell is a 30 dp square, e.g. 60 px at density 2. Recycled views keep the
                // size set here.
                lp.height = lp.width = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        30.0f,
                        context.getResources().getDisplayMetrics());

                v.setLayoutParams(lp);
                v.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

            } else {
                v = (ImageView) view;
            }

            v.setImageBitmap(AppGlobals.getFaceBitmap(position));

            return v;
        }
    }
}
