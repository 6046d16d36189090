/*
 * Draws a prize button by inflating one of three layouts on every draw and painting that layout's
 * drawing cache onto the canvas. When disabled it uses the inactive layout. Otherwise it picks the
 * normal or pressed layout from the touch state. Touch events switch the state between pressed and
 * normal and redraw the view, and on release the PrizeListener is notified if the view is active.
 */
package com.daltavia.mobile.optimize.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.daltavia.mobile.optimize.R;
import com.daltavia.utils.LogUtils;

public class TakePrizeView extends View {
	private static final String TAG = TakePrizeView.class.getSimpleName();
	private PrizeListener listener;
	private boolean active = true;
	private Paint paint = new Paint();
	/**
	 * 1 means normal and 0 means pressed; onTouchEvent writes it and onDraw reads it.
	 */
	private int state = 1;
	private Context context;

	public TakePrizeView(Context context) {
		super(context);
		this.context = context;
	}

	public TakePrizeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public TakePrizeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public final void setListener(PrizeListener l) {
		listener = l;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		LogUtils.debug(TAG, "onDraw");
		LogUtils.debug(TAG, "getBitmap:" + (state == 1));
		// For example, active with state 0 picks take_prize_pressed, and inactive picks
		// take_prize_inactive whatever the state is.
		int layout = R.layout.take_prize_inactive;
		if (active)
			layout = state == 1 ? R.layout.take_prize_normal : R.layout.take_prize_pressed;

			View view = LayoutInflater.from(context).inflate(layout, null);
			view.setLayoutParams(new RelativeLayout.LayoutParams(
			RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
			// The inflated view has no parent, so UNSPECIFIED specs let it size itself to its own
			// content before layout.
			view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
			MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			// 利用layout函数,传入位置(左上右下),指定view的显示位置
			view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
			// 此方法调用后会将view的内容绘制成Bitmap缓存
			view.buildDrawingCache();
			// The cached bitmap is drawn at the canvas's top-left corner with the shared paint.
			canvas.drawBitmap(view.getDrawingCache(), 0, 0, paint);

	}

	/**
	 * invalidate makes onDraw run again, so the layout that matches the new flag is inflated.
	 */
	public final void setActive(boolean active) {
		this.active = active;
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		LogUtils.debug(TAG, "onTouchEvent:" + event.getAction());
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			state = 0;
			break;
		case MotionEvent.ACTION_UP:
			state = 1;
			// An inactive view shows no prize to take.
			if (active && listener != null) {
				listener.onPrizeTaken();
			}
			break;
		default:
			break;
		}
		invalidate();
		// Returning true consumes ACTION_DOWN, which is what lets the matching ACTION_UP reach
		// this view.
		return true;
	}

	interface PrizeListener {
		public void onPrizeTaken();

	}
}
