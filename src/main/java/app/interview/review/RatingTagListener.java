/*
 * Receives rating picks from the ReviewAdapter rows and writes each value into the matching
 * criterion of EvaluateInterviewFragment, where onClick later checks and sends it. For example, a
 * tag of "4" on row 2 sets criteria entry 2's end to 4.
 */
package app.interview.review;

import android.view.View;

import app.callbacks.ItemClickListener;

public final class RatingTagListener implements ItemClickListener {

    public final EvaluateInterviewFragment fragment;


    public RatingTagListener(EvaluateInterviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(View view, int position) {
        // The clicked view's tag holds the selected rating value
        fragment.criteria.get(position).end = Integer.parseInt(view.getTag().toString());
    }


}
