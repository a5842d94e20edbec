package app.jobs.ui;

import android.os.Handler;

public class SliderTask implements Runnable {
    public final HomeFragment owner;
    public final Handler handler;

    @Override
    public void run() {
        // slide fragment switch to show next page (0 -> 1 or 1 -> 0)
        owner.sliderPage = owner.sliderPage == 0 ? 1 : 0;
        owner.sliderView.smoothScrollToPosition(owner.sliderPage);
        // post automatic new switch in 4 seconds time
        handler.postDelayed(this, 4000);
    }

    public SliderTask(HomeFragment fragment, Handler handler) {
        this.owner = fragment;
        this.handler = handler;
    }
}
