package com.sh.android.crystalcontroller.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel picker: shows the adapter's items in a vertical column with the current item in the
 * middle band. Dragging scrolls it item by item, a fling keeps it turning, and when it stops it
 * snaps to the nearest item. Changing listeners hear every change of the current item (also one
 * made by setCurrentItem); scrolling listeners hear when a drag or fling starts and when the wheel
 * has come to rest.
 */
public class WheelView extends View {

	/** Items shown at once; the current one is in the middle. */
	private static final int VISIBLE_ITEMS = 5;
	/** Time of the snap to the nearest item. */
	private static final int JUSTIFY_DURATION = 400;
	/** Pause between two animation steps. */
	private static final int FRAME_DELAY = 16;

	private WheelAdapter adapter;
	private int currentItem = 0;

	private final TextPaint itemPaint;
	private final Paint bandPaint;
	private final int itemHeight;
	private final int textColor = 0xFF333333;
	private final int otherTextColor = 0xFF999999;

	/** How far the items are drawn from their rest place, in pixels (down is positive). */
	private float scrollingOffset;
	private boolean isScrollingPerformed;
	private boolean isJustifying;
	private int lastScrollY;

	private Scroller scroller;
	private final GestureDetector gestureDetector;
	private final Handler animationHandler = new Handler(Looper.getMainLooper());

	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
		itemPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		itemPaint.setTextSize(textSize);
		itemPaint.setTextAlign(Paint.Align.CENTER);
		bandPaint = new Paint();
		bandPaint.setColor(0x2233B5E5);
		itemHeight = (int) (textSize * 2.2f);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, gestureListener);
		gestureDetector.setIsLongpressEnabled(false);
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		scrollingOffset = 0;
		int count = getItemsCount();
		if (currentItem >= count) {
			if (count > 0) {
				setCurrentItem(count - 1);
			} else {
				currentItem = 0;
			}
		}
		requestLayout();
		invalidate();
	}

	/**
	 * Sets the curve of the snap to the nearest item.
	 */
	public void setInterpolator(Interpolator interpolator) {
		scroller.forceFinished(true);
		scroller = new Scroller(getContext(), interpolator);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Makes the item at index the current one and tells the changing listeners. An index outside
	 * the adapter is ignored.
	 */
	public void setCurrentItem(int index) {
		if (adapter == null || index < 0 || index >= adapter.getItemsCount() || index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		invalidate();
		for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
			listener.onChanged(this, old, currentItem);
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	private int getItemsCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float textWidth = 0;
		for (int i = 0; i < getItemsCount(); i++) {
			String item = adapter.getItem(i);
			if (item != null) {
				textWidth = Math.max(textWidth, itemPaint.measureText(item));
			}
		}
		int width = (int) textWidth + itemHeight + getPaddingLeft() + getPaddingRight();
		int height = itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float center = getHeight() / 2f;
		float x = getWidth() / 2f;
		canvas.drawRect(0, center - itemHeight / 2f, getWidth(), center + itemHeight / 2f, bandPaint);

		int count = getItemsCount();
		int half = VISIBLE_ITEMS / 2 + 1;
		float textMiddle = (itemPaint.descent() + itemPaint.ascent()) / 2f;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (index < 0 || index >= count) {
				continue;
			}
			String text = adapter.getItem(index);
			if (text == null) {
				continue;
			}
			float y = center + i * itemHeight + scrollingOffset;
			// 离中间越远越淡
			float distance = Math.min(1f, Math.abs(y - center) / (itemHeight * half));
			itemPaint.setColor(Math.abs(y - center) < itemHeight / 2f ? textColor : otherTextColor);
			itemPaint.setAlpha((int) (255 * (1f - 0.7f * distance)));
			canvas.drawText(text, x, y - textMiddle, itemPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getItemsCount() == 0) {
			return true;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		boolean handled = gestureDetector.onTouchEvent(event);
		int action = event.getAction();
		if (!handled && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
			justify();
		}
		return true;
	}

	private final GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {

		@Override
		public boolean onDown(MotionEvent e) {
			// 按下即停止滚动
			stopAnimation();
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			startScrolling();
			doScroll(-distanceY);
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			startScrolling();
			isJustifying = false;
			lastScrollY = 0;
			int range = itemHeight * getItemsCount();
			scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -range, range);
			scheduleStep();
			return true;
		}
	};

	/**
	 * Moves the items by delta pixels, passing the current item on as each one crosses the middle.
	 * Returns false when an end of the list stopped the move.
	 */
	private boolean doScroll(float delta) {
		int count = getItemsCount();
		if (count == 0) {
			return false;
		}
		scrollingOffset += delta;
		// 逐项切换，每一项的变化都通知监听者（监听者可在回调中重设当前项）
		while (scrollingOffset >= itemHeight && currentItem > 0) {
			scrollingOffset -= itemHeight;
			setCurrentItem(currentItem - 1);
		}
		while (scrollingOffset <= -itemHeight && currentItem < count - 1) {
			scrollingOffset += itemHeight;
			setCurrentItem(currentItem + 1);
		}
		boolean free = true;
		float limit = itemHeight / 2f;
		if (currentItem == 0 && scrollingOffset > limit) {
			scrollingOffset = limit;
			free = false;
		} else if (currentItem == count - 1 && scrollingOffset < -limit) {
			scrollingOffset = -limit;
			free = false;
		}
		invalidate();
		return free;
	}

	private void startScrolling() {
		if (!isScrollingPerformed) {
			isScrollingPerformed = true;
			for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
				listener.onScrollingStarted(this);
			}
		}
	}

	/**
	 * Snaps to the nearest item, or ends the scrolling when the wheel already rests on one.
	 */
	private void justify() {
		int count = getItemsCount();
		int target;
		if (scrollingOffset > itemHeight / 2f && currentItem > 0) {
			target = Math.round(itemHeight - scrollingOffset);
		} else if (scrollingOffset < -itemHeight / 2f && currentItem < count - 1) {
			target = Math.round(-itemHeight - scrollingOffset);
		} else {
			target = Math.round(-scrollingOffset);
		}
		if (target == 0) {
			finishScrolling();
			return;
		}
		isJustifying = true;
		lastScrollY = 0;
		scroller.startScroll(0, 0, 0, target, JUSTIFY_DURATION);
		scheduleStep();
	}

	private void finishScrolling() {
		stopAnimation();
		scrollingOffset = 0;
		invalidate();
		if (isScrollingPerformed) {
			isScrollingPerformed = false;
			for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
				listener.onScrollingFinished(this);
			}
		}
	}

	private void stopAnimation() {
		scroller.forceFinished(true);
		animationHandler.removeCallbacks(animationStep);
		isJustifying = false;
	}

	private void scheduleStep() {
		animationHandler.removeCallbacks(animationStep);
		animationHandler.postDelayed(animationStep, FRAME_DELAY);
	}

	private final Runnable animationStep = new Runnable() {
		@Override
		public void run() {
			boolean running = scroller.computeScrollOffset();
			int y = scroller.getCurrY();
			int delta = y - lastScrollY;
			lastScrollY = y;
			boolean free = true;
			if (delta != 0) {
				free = doScroll(delta);
			}
			if (running && free && !scroller.isFinished()) {
				scheduleStep();
			} else if (isJustifying) {
				finishScrolling();
			} else {
				scroller.forceFinished(true);
				justify();
			}
		}
	};
}
