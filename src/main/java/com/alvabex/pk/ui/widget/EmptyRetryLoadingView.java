/*
 * Inflates a layout with empty, retry and loading containers into this FrameLayout and keeps their
 * views in a Holder that looks each one up once. Callers reach the containers through getHolder
 * and change their visibility themselves. The remaining methods forward text or the retry button
 * to views held by the holder.
 */
package com.alvabex.pk.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alvabex.pk.R;

public class EmptyRetryLoadingView extends FrameLayout {

	/**
	 * Stays null until initViews runs in the constructor, and every accessor dereferences it.
	 */
	public Holder holder = null;

	public EmptyRetryLoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}
	
	public EmptyRetryLoadingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}
	
	public final void initViews() {
		FrameLayout.inflate(getContext(), R.layout.empty_retry_loading, this);
		// Created after inflation so that the holder's lookups can find the inflated children.
		holder = new Holder(this);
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
		 * Each view is looked up once and cached. A missing id leaves its field null, and any cast
		 * fails if the element is of another type.
		 */
		public Holder(View view) {
			emptyContainer = view.findViewById(R.id.etl_empty_view_container);
			retryContainer = view.findViewById(R.id.etl_retry_container);
			loadingContainer = view.findViewById(R.id.etl_loading_progress_container);
			emptyText = (TextView) view.findViewById(R.id.etl_empty_text);
			retryText = (TextView) view.findViewById(R.id.etl_retry_text);
			retryButton = (Button) view.findViewById(R.id.etl_btn_retry);
		}
	}
	

}
