/*
 * A button that counts down after a code request: start disables it and a main-thread Runnable
 * relabels it once per second. At zero it re-enables, restores the default label and calls the
 * finish listener once. refresh resyncs the display with the real clock. Whether it is enabled
 * combines a caller flag with the countdown's own flag.
 */
package com.evrario.pass.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.Button;

import com.evrario.pass.ui.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class CountDownButton extends Button {
	/**
	 * Deadline in SystemClock.elapsedRealtime milliseconds, which keeps counting during sleep and
	 * ignores wall-clock changes.
	 */
	private long endTime;
	private int countDown;
	/**
	 * Guards the finish listener so that whichever of refresh or the ticker finishes first fires
	 * it, and the other does not fire it again.
	 */
	private boolean counting;
	private boolean publicEnabled = true;
	private boolean privateEnabled = true;
	private Function0<Unit> onFinishListener;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final CountDownButton.CountDownTicker ticker = new CountDownButton.CountDownTicker();

	public CountDownButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		Intrinsics.checkParameterIsNotNull(context, "context");
		Intrinsics.checkParameterIsNotNull(attrs, "attrs");
		this.init();
	}

	private final void init() {
	}

	private final void setPrivateEnableFlag(boolean flag) {
		this.privateEnabled = flag;
		this.applyEnabled(flag);
	}

	/**
	 * With the deadline passed, it restores the button and fires the listener if still counting.
	 * Otherwise it rebuilds countDown from the remaining time, for example 7400 ms left gives 7 by
	 * integer division, then reposts the ticker.
	 */
	public final void refresh() {
		long now = SystemClock.elapsedRealtime();
		if(now > this.endTime) {
			this.setPrivateEnableFlag(true);
			this.setText((CharSequence)this.getContext().getString(R.string.vcode));
			boolean finished = this.counting;
			this.counting = false;
			if(finished && this.onFinishListener != null) {
				Function0<Unit> listener = this.onFinishListener;
				if(listener != null) {
					listener.invoke();
				}
			}

		} else {
			this.countDown = (int)((this.endTime - SystemClock.elapsedRealtime()) / 1000);
			handler.post(this.ticker);

		}

	}

	public final void start(int seconds) {
		if(seconds > 0) {
			this.countDown = seconds;
			// start(60) gives endTime = now + 60000. The product is computed in int before
			// widening, so values above 2147483 seconds wrap around.
			this.endTime = SystemClock.elapsedRealtime() + (long)(this.countDown * 1000);
			this.setPrivateEnableFlag(false);
			this.counting = true;
			handler.post(ticker);

		}

	}

	public final void applyEnabled(boolean enabled) {
		// The button is enabled only when both flags and the argument are true, so
		// setPublicEnableFlag(true) during a countdown still leaves it disabled.
		boolean effective = !this.publicEnabled || !this.privateEnabled?false:enabled;
		this.setEnabled(effective);
	}

	public final void setOnCountDownFinishListener(Function0<Unit> listener) {
		Intrinsics.checkParameterIsNotNull(listener, "listener");
		this.onFinishListener = listener;
	}

	public final void setPublicEnableFlag(boolean flag) {
		this.publicEnabled = flag;
		this.applyEnabled(flag);
	}


	private final class CountDownTicker implements Runnable {
		@Override
		public void run() {
			setText(getContext().getString(R.string.request_vcode_again) + "(" + countDown + ")");
			// Removing pending posts of this ticker first keeps a single chain of ticks when start
			// or refresh posts it again mid-count.
			handler.removeCallbacks(this);
			// From start(3) the label shows (3), (2), (1) and (0) one second apart. The tick that
			// shows (0) then goes straight to the else branch, re-enables the button and restores
			// the default text.
			if(countDown > 0) {
				--countDown;
				handler.postDelayed(this, 1000L);
			} else {
				setPrivateEnableFlag(true);
				setText(getContext().getString(R.string.vcode));
				boolean finished = counting;
				counting = false;
				if(finished && onFinishListener != null) {
					Function0<Unit> listener = onFinishListener;
					if(listener != null) {
						listener.invoke();
					}
				}
			}

		}
	}

}
