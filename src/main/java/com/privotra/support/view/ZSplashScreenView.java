package com.privotra.support.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import com.privotra.support.ZPercentButtonPosition;
import com.privotra.support.activities.ZBackgroundScreenController;
import com.privotra.support.activities.ZImageInfo;

import java.util.ArrayList;

/**
 * Splash screen as a view: a background image and buttons laid over it, like ZSplashScreenActivity.
 * The button rectangles are fractions of the view's width and height, so they fit whatever area
 * the view is given.
 */
public class ZSplashScreenView extends AbsoluteLayout {

	protected ArrayList<View.OnClickListener> listeners;

	protected boolean hasOrientation;
	protected String titles[];
	protected int portraitBackgroundResIds[], landscapeBackgroundResIds[];
	protected ZPercentButtonPosition portraitButtonRects[], landscapeButtonRects[];
	protected int buttonBackgroundResId;

	private Activity activity;

	public ZSplashScreenView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Keeps the layout data; call it before the view is laid out. The background and buttons are
	 * placed once the view has a size, and again whenever the size changes. The rects must be
	 * grouped by background image, in the order of the background resource ids.
	 */
	public void setUpLayout(Activity activity, int[] portraitBackgroundResIds, int[] landscapeBackgroundResIds,
			ZPercentButtonPosition[] portraitButtonRects, ZPercentButtonPosition[] landscapeButtonRects,
			boolean hasOrientation, String[] titles, int buttonBackgroundResId,
			ArrayList<View.OnClickListener> listeners) {
		this.activity = activity;
		this.portraitBackgroundResIds = portraitBackgroundResIds;
		this.landscapeBackgroundResIds = landscapeBackgroundResIds;
		this.portraitButtonRects = portraitButtonRects;
		this.landscapeButtonRects = landscapeButtonRects;
		this.hasOrientation = hasOrientation;
		this.titles = titles;
		this.buttonBackgroundResId = buttonBackgroundResId;
		this.listeners = listeners;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Children are added outside the layout pass that reported the new size.
		if (activity != null && w > 0 && h > 0) {
			removeCallbacks(layoutRunnable);
			post(layoutRunnable);
		}
	}

	private Runnable layoutRunnable = new Runnable() {
		@Override
		public void run() {
			layoutButtons();
		}
	};

	private void layoutButtons() {
		int viewWidth = getWidth();
		int viewHeight = getHeight();

		removeAllViews();

		// The background is picked for the view's own area, and the index from the same list
		ZImageInfo[] infoList = ZBackgroundScreenController.setupBackgroundImageViewWithBars(activity, this,
				portraitBackgroundResIds, landscapeBackgroundResIds);
		int selectedIndex = ZBackgroundScreenController.getImageInfoIndex(infoList, viewWidth, viewHeight);

		// Without hasOrientation the portrait set is used.
		ZPercentButtonPosition[] tempButtonRects = portraitButtonRects;
		int[] backgroundResIds = portraitBackgroundResIds;
		if (hasOrientation
				&& ZBackgroundScreenController.getScreenOrientation(activity) == Configuration.ORIENTATION_LANDSCAPE) {
			tempButtonRects = landscapeButtonRects;
			backgroundResIds = landscapeBackgroundResIds;
		}

		// The flat rect list holds one group of n buttons per background image; the selected
		// image's group starts at selectedIndex * n.
		int n = tempButtonRects.length / backgroundResIds.length;

		TextView button;
		for (int i = 0; i < n; i++) {
			ZPercentButtonPosition position = tempButtonRects[selectedIndex * n + i];
			RectF rect = new RectF();
			rect.left = (float) (position.percentX * viewWidth);
			rect.top = (float) (position.percentY * viewHeight);
			rect.right = rect.left + (float) (position.percentWidth * viewWidth);
			rect.bottom = rect.top + (float) (position.percentHeight * viewHeight);

			button = new TextView(getContext());
			// titles and listeners are indexed by button position and need at least n entries.
			if (titles != null) {
				button.setText(titles[i]);
			}
			button.setBackgroundResource(buttonBackgroundResId);
			button.setTextColor(Color.WHITE);
			button.setGravity(Gravity.CENTER);

			if (listeners != null) {
				button.setOnClickListener(listeners.get(i));
			}

			AbsoluteLayout.LayoutParams layoutPr = new AbsoluteLayout.LayoutParams((int) (rect.width()),
					(int) (rect.height()), (int) rect.left, (int) rect.top);

			button.setLayoutParams(layoutPr);
			addView(button);
		}
	}
}
