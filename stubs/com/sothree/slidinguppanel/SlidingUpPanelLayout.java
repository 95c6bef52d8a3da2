/*
 * Small working replacement for the sliding-panel library, whose published AAR needs Android
 * support classes that no registry here serves. Its first child is the content, its second the
 * panel, placed by its layout_gravity (the bottom, for a panel that slides up). The panel starts
 * COLLAPSED and is shown only while it is not COLLAPSED or HIDDEN.
 */
package com.sothree.slidinguppanel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SlidingUpPanelLayout extends FrameLayout {

	public enum PanelState {
		EXPANDED, COLLAPSED, ANCHORED, HIDDEN, DRAGGING
	}

	public interface PanelSlideListener {
		void onPanelSlide(View panel, float slideOffset);

		void onPanelStateChanged(View panel, PanelState previousState,
				PanelState newState);
	}

	private final List<PanelSlideListener> listeners = new ArrayList<PanelSlideListener>();
	private PanelState state = PanelState.COLLAPSED;
	/** The state that the last setPanelState asked for, reached on the next frame. */
	private PanelState target = PanelState.COLLAPSED;
	private boolean touchEnabled = true;
	private float downY = -1;

	public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		getChildAt(1).setVisibility(GONE);
	}

	public void addPanelSlideListener(PanelSlideListener listener) {
		listeners.add(listener);
	}

	public void setTouchEnabled(boolean enabled) {
		touchEnabled = enabled;
	}

	/**
	 * Slides the panel to the given state after the current event, as an animated slide would,
	 * passing through DRAGGING and telling every listener of each change.
	 */
	public void setPanelState(final PanelState newState) {
		if (newState == target || newState == PanelState.DRAGGING) {
			return;
		}
		target = newState;
		post(new Runnable() {
			@Override
			public void run() {
				View panel = getChildAt(1);
				changeState(PanelState.DRAGGING);
				panel.setVisibility(VISIBLE);
				float offset = newState == PanelState.EXPANDED ? 1f
						: newState == PanelState.ANCHORED ? 0.5f : 0f;
				for (PanelSlideListener listener : listeners) {
					listener.onPanelSlide(panel, offset);
				}
				if (newState == PanelState.COLLAPSED || newState == PanelState.HIDDEN) {
					panel.setVisibility(GONE);
				}
				changeState(newState);
			}
		});
	}

	private void changeState(PanelState newState) {
		PanelState previousState = state;
		if (previousState == newState) {
			return;
		}
		state = newState;
		for (PanelSlideListener listener : listeners) {
			listener.onPanelStateChanged(getChildAt(1), previousState, newState);
		}
	}

	/** A swipe down that starts on the expanded panel collapses it, while touch is enabled. */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (touchEnabled && state == PanelState.EXPANDED) {
			if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
				downY = ev.getY() >= getChildAt(1).getTop() ? ev.getY() : -1;
			} else if (ev.getActionMasked() == MotionEvent.ACTION_UP && downY >= 0
					&& ev.getY() - downY > ViewConfiguration.get(getContext())
							.getScaledTouchSlop()) {
				setPanelState(PanelState.COLLAPSED);
			}
		}
		return super.dispatchTouchEvent(ev);
	}
}
