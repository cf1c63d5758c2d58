/*
 * Touch handler that lets the user drag a panel vertically by its translation and snaps it open or
 * closed on release, resizing a container view to match. A press records the start time, the touch
 * position and the grab offset. Moves make the panel follow the finger, and fade in a Lottie view
 * once the panel leaves its drag range. On release, a quick short touch counts as a tap and may
 * call the hosting BaseActivity's requestCamera; the panel then snaps open or closed by distance.
 * The static ignoreEvents counter is shared by every instance and makes them skip that many
 * upcoming events.
 */
package ir.quanoren.sdt.quanorenApp.utils;

import android.app.Activity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.airbnb.lottie.LottieAnimationView;

import ir.quanoren.sdt.quanorenApp.activities.BaseActivity;
import ir.quanoren.sdt.quanorenApp.app.QuanorenApplication;

public class PanelDragListener implements View.OnTouchListener {
	/**
	 * While this is positive, each incoming event decrements it and is passed on unhandled,
	 * because onTouch returns false.
	 */
	public static int ignoreEvents;
	float minAlpha = .5F;
	float downX, downY;
	private long pressTime;
	private boolean expandable;
	private boolean callbackEnabled;
	private Activity activity;
	private View panel, container;
	private LottieAnimationView lottieView;
	private Animation fadeOutAnimation, fadeInAnimation;
	private int containerWidth, containerHeight;
	private int touchSlop;
	private ViewGroup.LayoutParams panelParams, containerParams;
	private int dragOffset;
	boolean wasDragged;

	public PanelDragListener(View container, View panel, Activity activity, LottieAnimationView lottieUiCamera, boolean callbackEnabled, boolean expandable) {
		this.activity = activity;
		this.panel = panel;
		this.lottieView = lottieUiCamera;
		fadeOutAnimation = new AlphaAnimation(minAlpha, 0.0f);
		fadeOutAnimation.setDuration(1000);
		fadeInAnimation = new AlphaAnimation(0.0f, minAlpha);
		fadeInAnimation.setDuration(1000);
		this.callbackEnabled = callbackEnabled;
		this.expandable = expandable;
		this.container = container;
		// The sizes are read once here, and setExpanded derives the container heights from these
		// stored values.
		containerWidth = this.container.getMeasuredWidth();
		containerHeight = this.container.getMeasuredHeight();
	}

	private boolean isTap(View v, float downX, float upX, float downY, float upY) {
		float deltaX = Math.abs(downX - upX);
		float deltaY = Math.abs(downY - upY);
		// Zero marks the slop as not yet fetched; the fetched value is cached for later taps.
		if (touchSlop == 0)
			touchSlop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
		return (deltaX <= touchSlop && deltaY <= touchSlop);
	}

	void setExpanded(boolean expanded) {
		containerParams = container.getLayoutParams();
		// True sets the container to half its stored height; false sets it to the full stored
		// height plus 10 pixels.
		if (expanded)
			containerParams.height = containerHeight / 2;
		else
			containerParams.height = containerHeight + 10;
		container.setLayoutParams(containerParams);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int y_cord = (int) event.getRawY();
		if (ignoreEvents > 0) {
			ignoreEvents--;
			return false;
		}
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				pressTime = System.currentTimeMillis();
				panelParams = panel.getLayoutParams();
				// The offset keeps the grab point under the finger: a translation of 100 at raw Y
				// 400 gives 300, so a later raw Y of 450 moves the panel to 150.
				dragOffset = y_cord - (int) panel.getTranslationY();
				Log.d("Action Down", "Y:" + y_cord + ", translation y: " + panel.getTranslationY());
				downX = event.getX();
				downY = event.getY();
				if (expandable)
					wasDragged = true;
				else
					wasDragged = false;
				break;

			case MotionEvent.ACTION_MOVE:
				containerParams = container.getLayoutParams();
				containerParams.height = panel.getHeight() + 10;
				container.setLayoutParams(containerParams);
				int moved = (int) panel.getTranslationY();
				// The panel follows the finger only while its translation is in [0, height+20),
				// and it is clamped so it never rises above 0.
				if (moved < panelParams.height + 20 && moved >= 0) {
					int set = y_cord - dragOffset;
					if (set < 0) set = 0;
					panel.setTranslationY(set);
				} else if (moved >= panelParams.height + 15 || moved < 0) {
					lottieView.setAlpha(minAlpha);
					lottieView.startAnimation(fadeInAnimation);
				}
				break;
			case MotionEvent.ACTION_UP:
				float upX = event.getX();
				float upY = event.getY();
				// A tap is a touch that stays within the slop and is released in under 500 ms.
				if (isTap(v, downX, upX, downY, upY) && (System.currentTimeMillis() - pressTime) < 500) {
					if (callbackEnabled)
						((BaseActivity) activity).requestCamera();
					if (expandable || wasDragged) {
						panel.setTranslationY(0);
						Animation panelSlideOutToDown = new
								TranslateAnimation(0, 0, panelParams.height, 0);
						panelSlideOutToDown.setDuration(1000);
						panel.startAnimation(panelSlideOutToDown);
						setExpanded(false);
					}
				}
				Log.d("Action Up", "Y:" + y_cord + ", translation y: " + panel.getTranslationY());
				// Snap threshold: a 440 px panel gives 200, so a release at 250 slides the panel
				// to 440 and halves the container. A tap has just reset the translation to 0, so
				// it always takes the closing branch.
				double showCamera = panelParams.height / 2.2;
				int moved2 = (int) panel.getTranslationY();
				if (moved2 > showCamera) {
					panel.setTranslationY(panelParams.height);
					Animation panelSlideOutToDown = new
							TranslateAnimation(0, 0, moved2, panelParams.height);
					panelSlideOutToDown.setDuration(500);
					panel.startAnimation(panelSlideOutToDown);
					setExpanded(true);
				} else {
					panel.setTranslationY(0);
					Animation panelSlideInFromDown = new
							TranslateAnimation(0, 0, moved2, 0);
					panelSlideInFromDown.setDuration(500);
					panel.startAnimation(panelSlideInFromDown);
					setExpanded(false);
				}
				break;
		}
		// Every handled event redraws the app's root layout and is consumed.
		QuanorenApplication.getInstance().rootLayout.invalidate();
		return true;
	}

}
