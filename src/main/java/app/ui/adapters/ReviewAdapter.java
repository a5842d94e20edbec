/*
 * Shows Range entries as review rows, each a label and five star buttons. start is used as a
 * string resource id for the label and end as the number of filled stars. Tapping a star redraws
 * the row's stars up to the tapped one, read from the button's tag, then reports the click with
 * the row position to an ItemClickListener.
 */
package app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.callbacks.ItemClickListener;
import app.model.Range;

import pt.syvitix.app.R;

public class ReviewAdapter extends RecyclerView.Adapter {

    public ArrayList<Range> reviews;
    public Context context;
    public ItemClickListener listener;

    public ReviewAdapter(Context context, ArrayList<Range> reviews, ItemClickListener listener) {

        this.context = context;
        this.reviews = reviews;
        this.listener = listener;

    }

    @Override
    public int getItemCount() {
        return reviews.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        ReviewViewHolder viewHolder = (ReviewViewHolder) holder;
        Range review = reviews.get(position);

        //populate
        viewHolder.reviewView.setText(context.getString(review.start));

        // Star n is filled when end exceeds n-1, so end 3 fills stars one to three and leaves four
        // and five empty; end 0 or less leaves all empty, and 5 or more fills all.
        viewHolder.star1.setImageResource(review.end > 0 ?
                R.drawable.ic_star_full : R.drawable.ic_star);
        viewHolder.star2.setImageResource(review.end > 1 ?
                R.drawable.ic_star_full : R.drawable.ic_star);
        viewHolder.star3.setImageResource(review.end > 2 ?
                R.drawable.ic_star_full : R.drawable.ic_star);
        viewHolder.star4.setImageResource(review.end > 3 ?
                R.drawable.ic_star_full : R.drawable.ic_star);
        viewHolder.star5.setImageResource(review.end > 4 ?
                R.drawable.ic_star_full : R.drawable.ic_star);

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.single_review, parent, false);
        ReviewViewHolder viewHolder = new ReviewViewHolder(view);

        return viewHolder;
    }

    public class ReviewViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView reviewView;
        /**
         * The stars are ImageButtons so each can take its own click while still showing a
         * drawable.
         */
        public ImageButton star1, star2, star3, star4, star5;

        public ReviewViewHolder(@NonNull View view) {
            super(view);

            reviewView = view.findViewById(R.id.tvReview);
            star1 = view.findViewById(R.id.btnStar1);
            star2 = view.findViewById(R.id.btnStar2);
            star3 = view.findViewById(R.id.btnStar3);
            star4 = view.findViewById(R.id.btnStar4);
            star5 = view.findViewById(R.id.btnStar5);

            star1.setOnClickListener(this);
            star2.setOnClickListener(this);
            star3.setOnClickListener(this);
            star4.setOnClickListener(this);
            star5.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {

            //the button's tag holds its star number
            int rating = Integer.parseInt(v.getTag().toString());

            // Star one is filled unconditionally because any tapped star means a rating of at
            // least one; tag 3 fills stars one to three.
            star1.setImageResource(R.drawable.ic_star_full);
            star2.setImageResource(rating > 1 ?
                    R.drawable.ic_star_full : R.drawable.ic_star);
            star3.setImageResource(rating > 2 ?
                    R.drawable.ic_star_full : R.drawable.ic_star);
            star4.setImageResource(rating > 3 ?
                    R.drawable.ic_star_full : R.drawable.ic_star);
            star5.setImageResource(rating > 4 ?
                    R.drawable.ic_star_full : R.drawable.ic_star);

            // Only the views change here, not review.end, so a later rebind redraws from the
            // stored Range unless the listener updates it.
            listener.onItemClick(v, getAdapterPosition());
        }
    }

}
