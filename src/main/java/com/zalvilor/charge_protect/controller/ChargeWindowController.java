/*
 * Lets the user drag a view upward to dismiss the screen while a background mask fades, driven by
 * touch events passed to handleTouchEvent. A move drags the view up only. On release, a drag of
 * more than half the screen height animates the view out, a shorter upward drag bounces it back,
 * and any other release snaps it to rest. A fast upward fling caught by the gesture detector also
 * animates out. Two flags, set and cleared by animation listeners, block touches during the bounce
 * and the exit. Exiting ends by calling finishWithEvent(1) on the view's context, which must be a
 * ChargeProtectActivity.
 */
package com.zalvilor.charge_protect.controller;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;

import com.zalvilor.charge_protect.ChargeProtectActivity;

public class ChargeWindowController{

	private final GestureDetector mGestureDetector;

	private View mView;
	private View mBgMask;

	/**
	 * bgMask must have a background drawable, because setTranslationY sets its alpha.
	 */
	public ChargeWindowController(View view, View bgMask) {
		mView = view;
		mBgMask = bgMask;

		mScreenHeight = mView.getResources().getDisplayMetrics().heightPixels;

		mGestureDetector = new GestureDetector(mView.getContext(), new FinishGestureDetector());
	}

	public Context getContext() {
		return mView.getContext();
	}

	public void handleTouchEvent(MotionEvent event) {
		// The gesture detector sees every event first. Once it handles a fling, or an exit is
		// running, the drag logic is skipped.
		if (mGestureDetector.onTouchEvent(event) || bAnimatingOut) {
			return;
		}

		// Touches during the bounce are dropped, including ACTION_DOWN, so pointDownY keeps its
		// old value.
		if (doingFallAnimation) {
			return;
		}

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			pointDownY = event.getY();
		}

		if (event.getAction() == MotionEvent.ACTION_UP) {
			float deltaY = event.getY() - pointDownY;
			if (deltaY >= 0) {
				setTranslationY(0);
			} else if (Math.abs(deltaY) > (mScreenHeight / 2)) {
				animateOut(deltaY);
			} else {
				doFallAnimation(deltaY);
			}

		}

		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			float deltaY = event.getY() - pointDownY;
			// Only upward drags move the view; a downward move leaves it where it last was.
			if (deltaY <= 0) {
				setTranslationY(deltaY);
			}
		}
	}

	private int mScreenHeight;

	private final static int BG_MASK_ALPHA_START = 255;
	private final static int BG_MASK_ALPHA_END = 122;

	private float pointDownY;

	private void setTranslationY(float translationY) {
		mView.setTranslationY(translationY);
		mBgMask.getBackground().setAlpha(getMaskAlpha(translationY));
	}

	/**
	 * The alpha falls linearly with the offset. Example: on a 2000 px screen, -1000 gives 255 -
	 * 133 * 0.5 = 188.5, truncated to 188. An offset of a full screen height reaches 122.
	 */
	private int getMaskAlpha(float translationY) {
		return (int) (BG_MASK_ALPHA_START - (BG_MASK_ALPHA_START - BG_MASK_ALPHA_END)
				* (Math.abs(translationY) / mScreenHeight));
	}

	private ValueAnimator mFallAnimator;
	private boolean doingFallAnimation;

	private void doFallAnimation(float fromDeltaY) {

		// Duration scales with the drag distance, capped at 800 ms. Example: -200 px on a 2000 px
		// screen gives 400 ms, and -600 px would give 1200 ms, so it is capped to 800.
		long duration = (long) (Math.abs(fromDeltaY) / mScreenHeight * 4000);
		if (duration > 800) {
			duration = 800;
		}

		mFallAnimator = ValueAnimator.ofFloat(fromDeltaY, 0);
		mFallAnimator.setDuration(duration);
		mFallAnimator.setTarget(mView);
		mFallAnimator.setInterpolator(new MyBounceInterpolator());
		mFallAnimator.addListener(new FallAnimatorListener());
		mFallAnimator.addUpdateListener(new FallUpdateListener());
		mFallAnimator.start();
	}

	private void cancleFallAnimation() {
		if (mFallAnimator != null) {
			mFallAnimator.cancel();
		}
	}

	class FallAnimatorListener extends AnimatorListenerAdapter {
		@Override
		public void onAnimationEnd(Animator animation) {
			doingFallAnimation = false;
		}

		@Override
		public void onAnimationStart(Animator animation) {
			// The flag stays set from start until end or cancel and makes handleTouchEvent ignore
			// touches meanwhile.
			doingFallAnimation = true;
		}

		@Override public void onAnimationCancel(Animator animation) {
			doingFallAnimation = false;
		}
	}

	class FallUpdateListener implements ValueAnimator.AnimatorUpdateListener {
		@Override
		public void onAnimationUpdate(ValueAnimator animation) {
			setTranslationY((float) animation.getAnimatedValue());
		}
	}





	private boolean bAnimatingOut;

	private void animateOut(float fromDeltaY) {
		if (bAnimatingOut) {
			return;
		}

		// Stops any bounce so its updates do not fight the exit. Cancelling fires
		// onAnimationCancel, which clears doingFallAnimation.
		cancleFallAnimation();

		// Time is proportional to the distance left to -mScreenHeight. Example: on a 2000 px
		// screen, -1200 gives 800 * 800 / 2000 = 320 ms. At -1900 the result is 40 ms, so the
		// screen finishes at once with no animation.
		long duration = Math.abs((long) ((mScreenHeight + fromDeltaY) * 800 / mScreenHeight));
		if (duration > 100) {
			ValueAnimator animator = ValueAnimator.ofFloat(fromDeltaY, -mScreenHeight);
			animator.setTarget(mView);
			animator.setDuration(duration);
			animator.addUpdateListener(new AnimateOutUpdateListener());
			animator.addListener(new AnimateOutListener());
			animator.start();
		} else {
			finishActivity();
		}
	}

	class AnimateOutUpdateListener implements ValueAnimator.AnimatorUpdateListener {
		@Override
		public void onAnimationUpdate(ValueAnimator animation) {
			setTranslationY((float) animation.getAnimatedValue());
		}
	}

	class AnimateOutListener extends AnimatorListenerAdapter {
		@Override public void onAnimationStart(Animator animation) {
			super.onAnimationStart(animation);
			// Set here and cleared nowhere, so after the exit starts, touches and further
			// animateOut calls are ignored until the activity finishes.
			bAnimatingOut = true;
		}

		@Override
		public void onAnimationEnd(Animator animation) {
			finishActivity();
		}
	}


	private void finishActivity() {
		ChargeProtectActivity chargeProtectActivity = (ChargeProtectActivity) mView.getContext();
		chargeProtectActivity.finishWithEvent(1);
	}

	private class FinishGestureDetector extends GestureDetector.SimpleOnGestureListener {

		/**
		 * Both limits are negative because upward motion reduces y: the fling must travel more
		 * than 300 px up at more than 5000 px/s upward.
		 */
		private final static int FLING_MIN_DISTANCE = -300;
		private final static int FLING_MIN_VELOCITY = -5000;

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			// The first event can be null, so there is no start point to measure from.
			if (e1 == null || e2 == null) {
				return super.onFling(e1, e2, velocityX, velocityY);
			}

			float y = e2.getY() - e1.getY();
			if (velocityY < FLING_MIN_VELOCITY && y < FLING_MIN_DISTANCE) {
				animateOut(y);
				return true;
			}

			return super.onFling(e1, e2, velocityX, velocityY);
		}
	}

	/**
	 * 回弹
	 */
	private class MyBounceInterpolator implements Interpolator {

		@Override
		public float getInterpolation(float input) {
			// Reaches 1 at input 0.4 (0.16 * 6.25). The parabola then dips to 0.7 at input 0.7 and
			// returns to exactly 1 at input 1, so the view overshoots to rest, rises back 30% of
			// the drag, then settles.
			if (input < 0.4F) {
				return input * input * 6.25F;
			} else {
				return 3.3333F * input * input - 4.6666F * input + 2.3333F;
			}
		}
	}

}
