/*
 * Runs a new android CountDownTimer each time it starts and records the time left in
 * millisRemaining on every tick. pause() cancels the current timer, and start() builds a new one
 * from the stored value. Subclasses supply onTick and onFinish, and the inner timer forwards its
 * calls to them.
 */
package com.zenlevio.spellchamps;

import android.os.CountDownTimer;

/**
 * A CountDownTimer that can be paused: start() after pause() goes on from the time that was left.
 */
public abstract class CountDownTimerPausable {

	private long millisRemaining;
	private final long countDownInterval;
	private CountDownTimer countDownTimer = null;
	public boolean isPaused = true;

	public CountDownTimerPausable(long millisInFuture, long countDownInterval) {
		this.millisRemaining = millisInFuture;
		this.countDownInterval = countDownInterval;
	}

	public abstract void onTick(long millisUntilFinished);

	public abstract void onFinish();

	public void start() {
		// Calling start while the timer is running does nothing, so two timers never count at
		// once.
		if (isPaused) {
			countDownTimer = new CountDownTimer(millisRemaining, countDownInterval) {
				@Override
				public void onTick(long millisUntilFinished) {
					// Only a tick saves the time left. A pause between ticks therefore resumes
					// from the last tick's value, which can be up to one interval more than was
					// really left.
					millisRemaining = millisUntilFinished;
					CountDownTimerPausable.this.onTick(millisUntilFinished);
				}

				@Override
				public void onFinish() {
					CountDownTimerPausable.this.onFinish();
				}
			};
			countDownTimer.start();
			isPaused = false;
		}
	}

	public void pause() {
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		isPaused = true;
	}

	/**
	 * Cancelling is the same as pausing: a later start() resumes from the time left.
	 */
	public void cancel() {
		pause();
	}
}
