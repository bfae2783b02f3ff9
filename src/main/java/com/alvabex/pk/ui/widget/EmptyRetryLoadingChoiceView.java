/*
 * Inflates a layout holding empty, retry and loading containers into this FrameLayout, with a
 * Holder that looks up their views once. showLoading and showRetry each make their own container
 * visible and set the other two to GONE. The text setters forward to views in the holder. While
 * building the holder, the banner image inside the retry container and the one inside the loading
 * container are both given a 9:16 height-to-width ratio.
 */
package com.alvabex.pk.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alvabex.pk.R;

public class EmptyRetryLoadingChoiceView extends FrameLayout {

	/**
	 * Null only until initViews runs from a constructor; every public method dereferences it.
	 */
	public Holder holder = null;

	public EmptyRetryLoadingChoiceView(Context context) {
		super(context);
		initViews();
	}
	public EmptyRetryLoadingChoiceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}
	
	public EmptyRetryLoadingChoiceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}
	
	public final void initViews() {
		FrameLayout.inflate(getContext(), R.layout.empty_retry_loading_choice, this);
		// The holder must be built after inflation, since its findViewById calls search the
		// children just added.
		holder = new Holder(this);
	}
	
	public void showLoading() {
		holder.loadingContainer.setVisibility(View.VISIBLE);
		holder.emptyContainer.setVisibility(View.GONE);
		holder.retryContainer.setVisibility(View.GONE);
	}
	
	public void showRetry() {
		holder.loadingContainer.setVisibility(View.GONE);
		holder.emptyContainer.setVisibility(View.GONE);
		holder.retryContainer.setVisibility(View.VISIBLE);
		
	}
	
	public Holder getHolder() {
		return holder;
	}
	
	public Button getRetryButton() {
		return holder.retryButton;
	}
	
	public void setEmptyText(String text) {
		holder.emptyText.setText(text);
	}
	
	public void setRetryButtonText(String text) {
		holder.retryButton.setText(text);
	}
	
	public void setRetryText(String text) {
		holder.retryText.setText(text);
	}
	
	public class Holder {
		public View emptyContainer;
		public View retryContainer;
		public View loadingContainer;
		
		public TextView retryText;
		public Button retryButton;
		public TextView emptyText;
	
		/**
		 * The view passed in must already contain the inflated layout, or the lookups return null.
		 */
		public Holder(View view) {
			emptyContainer = view.findViewById(R.id.etl_empty_view_container);
			retryContainer = view.findViewById(R.id.etl_retry_container);
			loadingContainer = view.findViewById(R.id.etl_loading_progress_container);
			emptyText = (TextView) view.findViewById(R.id.etl_empty_text);
			retryText = (TextView) view.findViewById(R.id.etl_retry_text);
			retryButton = (Button) view.findViewById(R.id.etl_btn_retry);


            // Each lookup is scoped to its container, so the empty_banner inside that container is
            // found rather than the first match in the whole view. The cast requires that element
            // to be a DynamicHeightImageView.
            DynamicHeightImageView bannerView = (DynamicHeightImageView) retryContainer.findViewById(R.id.empty_banner);
            // 9/16 as a height ratio makes a 640-wide banner measure 360 tall.
            bannerView.setHeightRatio(9./16.);

            bannerView = (DynamicHeightImageView) loadingContainer.findViewById(R.id.empty_banner);
            bannerView.setHeightRatio(9./16.);

		}
	}
	

}
