/*
 * A popup offering copy, report and delete actions on a feed item; it forwards the chosen action
 * to an ActionListener and then closes. The constructor inflates the popup's own layout. initViews
 * looks up the three buttons and the delete divider, and initData makes the popup the click
 * handler for all three buttons. The delete option is shown or hidden together with its divider.
 */
package app.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.alvabex.pk.BasePopupWindow;
import com.alvabex.pk.R;
import com.alvabex.pk.view.HandyTextView;

public class FeedActionPopup extends BasePopupWindow implements
		View.OnClickListener {

	@Override
	public void initViews() {
		copyButton = (HandyTextView) findViewById(R.id.dialog_otherfeedlist_htv_copy);
		reportButton = (HandyTextView) findViewById(R.id.dialog_otherfeedlist_htv_report);
		deleteButton = (HandyTextView) findViewById(R.id.dialog_otherfeedlist_htv_delete);
		deleteDivider = findViewById(R.id.dialog_otherfeedlist_htv_delete_divider);
	}

	public FeedActionPopup(Context context, int width, int height) {
		super(LayoutInflater.from(context).inflate(
				R.layout.include_dialog_otherfeedlist, null), width, height);
		setAnimationStyle(R.style.Popup_Animation_Alpha);
	}

	/**
	 * These fields have no initializers, so values assigned in initViews survive even when the
	 * superclass constructor is what calls it.
	 */
	public HandyTextView copyButton;
	public HandyTextView reportButton;
	public HandyTextView deleteButton;
	public View deleteDivider;

	public ActionListener listener;

	public void setActionListener(ActionListener listener) {
		this.listener = listener;
	}

	@Override
	public void initData() {
		copyButton.setOnClickListener(this);
		reportButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
	}

	@Override
	public void initListeners() {

	}
	
	public void hideDeleteOption(){
		// GONE rather than INVISIBLE, so the button and its divider take up no space.
		deleteButton.setVisibility(View.GONE);
		deleteDivider.setVisibility(View.GONE);
	}

	public void showDeleteOption(){
		deleteButton.setVisibility(View.VISIBLE);
		deleteDivider.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_otherfeedlist_htv_copy:
			if (null != listener) {
				listener.onCopy(v);
			}
			break;

		case R.id.dialog_otherfeedlist_htv_report:
			if (null != listener) {
				listener.onReport(v);
			}
			break;

		case R.id.dialog_otherfeedlist_htv_delete:
			if (null != listener) {
				listener.onDelete(v);
			}
			break;
		}
		// Runs for every click, so the popup closes even when no listener is set or the id matches
		// no case.
		dismiss();
	}

	public interface ActionListener {
		public void onCopy(View view);

		public void onReport(View view);

		public void onDelete(View view);
	}

}
