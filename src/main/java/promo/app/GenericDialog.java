/*
 * Full-screen dialog built from one fixed layout, with a title row, a title divider, a replaceable
 * content area and three bottom buttons. The constructor inflates the layout, looks up each part
 * and routes all the buttons to this class's onClick. Callers then set a title, content and
 * buttons, and onClick calls the listener each button stored.
 */
package promo.app;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.alvabex.pk.R;
import com.alvabex.pk.view.HandyTextView;

public class GenericDialog extends Dialog implements View.OnClickListener {

	public static GenericDialog current;

	public Context context;
	public LinearLayout topLayout;
	public LinearLayout rootLayout;
	public LinearLayout titleLayout;
	public LinearLayout contentLayout;
	public LinearLayout bottomLayout;

	public Button button1;
	public Button button2;
	public Button button3;

	public HandyTextView messageView;
	public HandyTextView titleView;

	public OnClickListener listener1;
	public OnClickListener listener2;
	public OnClickListener listener3;

	public View titleLine;

	public GenericDialog(Context context) {
		super(context, R.style.Theme_Light_FullScreenDialogAct);
		this.context = context;
		setContentView(R.layout.common_dialog_generic);
		// bindViews must follow setContentView, because findViewById finds nothing before the
		// layout is set. It must also precede bindListeners, which uses the buttons that bindViews
		// assigns.
		bindViews();
		bindListeners();
		setCancelable(true);
		setCanceledOnTouchOutside(true);
	}

	public final void bindListeners() {
		button1.setOnClickListener(this);
		button2.setOnClickListener(this);
		button3.setOnClickListener(this);
	}

	public final void bindViews() {
		rootLayout = (LinearLayout) findViewById(R.id.dialog_generic_layout_root);
		topLayout = (LinearLayout) findViewById(R.id.dialog_generic_layout_top);
		titleLayout = (LinearLayout) findViewById(R.id.dialog_generic_layout_title);
		titleView = (HandyTextView) findViewById(R.id.dialog_generic_htv_title);
		titleLine = findViewById(R.id.dialog_generic_view_titleline);
		contentLayout = (LinearLayout) findViewById(R.id.dialog_generic_layout_content);
		messageView = (HandyTextView) findViewById(R.id.dialog_generic_htv_message);

		bottomLayout = (LinearLayout) findViewById(R.id.dialog_generic_layout_bottom);
		button1 = (Button) findViewById(R.id.dialog_generic_btn_button1);
		button2 = (Button) findViewById(R.id.dialog_generic_btn_button2);
		button3 = (Button) findViewById(R.id.dialog_generic_btn_button3);

		rootLayout.setVisibility(View.VISIBLE);
		// The title divider starts visible and can be hidden through setTitleLineVisibility.
		setTitleLineVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View view) {
		// Each button maps to a which value of 0, 1 or 2; a button with no stored listener ignores
		// the click.
		int id = view.getId();
		if (id == R.id.dialog_generic_btn_button1) {
			if (listener1 != null)
				listener1.onClick(GenericDialog.current, 0);
		} else if (id == R.id.dialog_generic_btn_button2) {
			if (listener2 != null)
				listener2.onClick(GenericDialog.current, 1);
		} else if (id == R.id.dialog_generic_btn_button3) {
			if (listener3 != null)
				listener3.onClick(GenericDialog.current, 2);
		}
	}

	@Override
	public void setTitle(CharSequence title) {
		// A null title hides the whole title row; any other title shows the row with that text.
		if (title != null) {
			titleLayout.setVisibility(View.VISIBLE);
			titleView.setText(title);
		} else {
			titleLayout.setVisibility(View.GONE);
		}
	}

	public void setContentLayout(int resourceLayout) {
		// With no parent given, layout_ attributes on the resource's root are ignored, and addView
		// gives the view default params.
		View contentView = LayoutInflater.from(context).inflate(resourceLayout,
				null);
		// Earlier content is removed first, so the area holds only the latest layout.
		if (contentLayout.getChildCount() > 0) {
			contentLayout.removeAllViews();
		}
		contentLayout.addView(contentView);

	}

	public void setButton1(CharSequence name, OnClickListener listener) {
		// Both a name and a listener are required; if either is null, the button is hidden and any
		// earlier listener stays stored.
		if (name != null && listener != null) {
			bottomLayout.setVisibility(View.VISIBLE);
			button1.setVisibility(View.VISIBLE);
			button1.setText(name);
			listener1 = listener;
		} else {
			button1.setVisibility(View.GONE);
		}
	}

	public void setButton2(CharSequence name, OnClickListener listener) {
		if (name != null && listener != null) {
			bottomLayout.setVisibility(View.VISIBLE);
			button2.setVisibility(View.VISIBLE);
			button2.setText(name);
			listener2 = listener;
		} else {
			button2.setVisibility(View.GONE);
		}
	}

	public void setTitleLineVisibility(int visibility) {
		titleLine.setVisibility(visibility);
	}

}
