/*
 * Runs on the handler it is given. Each run flips HomeFragment.sliderPage between 0 and 1,
 * smooth-scrolls the slider there, and reposts itself after 4000 ms, so it repeats indefinitely.
 */
package app.pro.fragments;

import android.os.Handler;

public class SliderAutoScroll implements Runnable {
    public final HomeFragment fragment;
    public final Handler handler;

    public SliderAutoScroll(final HomeFragment fragment, final Handler handler) {
        this.fragment = fragment;
        this.handler = handler;
    }

    @Override
    public void run() {
        // sliderPage = item atual do autoscroll, alterna entre 0 e 1
        fragment.sliderPage = fragment.sliderPage == 0 ? 1 : 0;
        fragment.sliderView.smoothScrollToPosition(fragment.sliderPage); //autoscroll

        handler.postDelayed(this, 4000);
    }
}
