package app.ui;

import android.os.CountDownTimer;

import pt.syvitix.app.controller.EntrevistaActivity;

public class InterviewTimer extends CountDownTimer {

    public final EntrevistaActivity activity;

    /**
     * @param millisInFuture
     *              The number of millis in the future from the call to {@link #start()}
     *              until the countdown is done and {@link #onFinish()} is called.
     * @param countDownInterval
     *              The interval along the way to receive
     *              {@link #onTick(long)} callbacks.
     */
    public InterviewTimer(EntrevistaActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    /**
     * Callback fired on regular interval.
     *
     * @param millisUntilFinished
     *              The amount of time until finished.
     */
    @Override
    public void onTick(long millisUntilFinished) {
        //tempo --
        activity.updateTimerText();
        // The text is updated before the decrement, so it shows the value from before this tick.
        // This counts seconds only if the interval is 1000 ms.
        --activity.secondsLeft;
    }

    /**
     * Callback fired when the time is up.
     */
    @Override
    public void onFinish() {
        activity.camera.stopVideo();
    }
}
