package com.privotra.support.activities;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Shows one image fitted to the screen. Two fingers pinch to zoom it, and a drag moves it.
 * Subclasses hand the image over with setDrawable or setImageUri after super.onCreate.
 */
public class ZMultitouchImageActivity extends AppCompatActivity {
	private static final float MIN_ZOOM = 1f;
	private static final float MAX_ZOOM = 5f;

	private ImageView imageView;
	private final Matrix matrix = new Matrix();
	private ScaleGestureDetector scaleDetector;
	/**
	 * Zoom relative to the fitted image, kept between MIN_ZOOM and MAX_ZOOM.
	 */
	private float zoom = 1f;
	private float lastX, lastY;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		imageView = new ImageView(this);
		imageView.setScaleType(ImageView.ScaleType.MATRIX);
		setContentView(imageView);

		scaleDetector = new ScaleGestureDetector(this, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float newZoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom * detector.getScaleFactor()));
				float factor = newZoom / zoom;
				zoom = newZoom;
				matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				imageView.setImageMatrix(matrix);
				return true;
			}
		});

		imageView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				scaleDetector.onTouchEvent(event);
				drag(event);
				return true;
			}
		});

		// The image is fitted again whenever the view changes size, e.g. on rotation.
		imageView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom,
					int oldLeft, int oldTop, int oldRight, int oldBottom) {
				if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
					fitImage();
				}
			}
		});
	}

	/**
	 * Moves the image with the middle point of the fingers down, so a pinch can move it too.
	 */
	private void drag(MotionEvent event) {
		int action = event.getActionMasked();
		// A lifted finger still counts in this event, so it is left out of the middle point.
		int lifted = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
		float x = 0, y = 0;
		int count = 0;
		for (int i = 0; i < event.getPointerCount(); i++) {
			if (i != lifted) {
				x += event.getX(i);
				y += event.getY(i);
				count++;
			}
		}
		x /= count;
		y /= count;

		if (action == MotionEvent.ACTION_MOVE) {
			matrix.postTranslate(x - lastX, y - lastY);
			imageView.setImageMatrix(matrix);
		}
		lastX = x;
		lastY = y;
	}

	/**
	 * Scales the image to fit the view, centred, and resets the zoom.
	 */
	private void fitImage() {
		Drawable drawable = imageView.getDrawable();
		if (drawable == null || imageView.getWidth() == 0 || imageView.getHeight() == 0) {
			return;
		}
		RectF imageRect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		RectF viewRect = new RectF(0, 0, imageView.getWidth(), imageView.getHeight());
		matrix.setRectToRect(imageRect, viewRect, Matrix.ScaleToFit.CENTER);
		zoom = 1f;
		imageView.setImageMatrix(matrix);
	}

	public void setDrawable(Drawable drawable) {
		imageView.setImageDrawable(drawable);
		fitImage();
	}

	public void setImageUri(String imageUri) {
		imageView.setImageURI(Uri.parse(imageUri));
		fitImage();
	}

	public void setBackgroundResource(int resId) {
		imageView.setBackgroundResource(resId);
	}
}
