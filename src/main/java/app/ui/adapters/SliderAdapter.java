/*
 * Shows a fixed set of two slider images, each row inflated from one layout that holds a single
 * ImageView. The adapter keeps no data list and handles no clicks.
 */
package app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import pt.syvitix.app.R;

public class SliderAdapter extends RecyclerView.Adapter {

    public Context context;

    public SliderAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // The count is fixed at 2 and must agree with the two images chosen in onBindViewHolder.
        return 2;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SliderViewHolder viewHolder = (SliderViewHolder) holder;

        // Position 1 shows slider_1 and every other position, here only 0, shows slider_2, so the
        // images appear in the order slider_2 then slider_1.
        viewHolder.sliderView.setImageResource(position == 1 ?
                R.drawable.slider_1 : R.drawable.slider_2);

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.single_slider, parent, false);
        SliderViewHolder viewHolder = new SliderViewHolder(view);

        return viewHolder;
    }

    public class SliderViewHolder extends RecyclerView.ViewHolder {

        public ImageView sliderView;

        public SliderViewHolder(@NonNull View view) {
            super(view);
            // The image view is looked up once per holder and reused on every bind.
            sliderView = view.findViewById(R.id.ivSlider);
        }
    }
}
