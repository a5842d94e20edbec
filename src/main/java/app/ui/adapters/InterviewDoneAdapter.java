/*
 * Lists ProfileSummary entries as rows with a profile photo, name, date, status, title and a
 * "country / city" line, and forwards clicks to one ItemClickListener. The holder registers itself
 * as the click handler of the row and of six icon buttons, and onClick passes the clicked view
 * together with the row's adapter position. The listener therefore tells the actions apart by the
 * view it receives.
 */
package app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import app.callbacks.ItemClickListener;
import app.model.ProfileSummary;

import pt.syvitix.app.R;

public class InterviewDoneAdapter extends RecyclerView.Adapter {

    public ArrayList<ProfileSummary> interviews;
    public Context context;
    public ItemClickListener listener;

    public InterviewDoneAdapter(Context context, ArrayList<ProfileSummary> interviews, ItemClickListener listener) {
        this.context = context;
        this.interviews = interviews;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.single_entrevista_efetuada, parent, false);
        InterviewDoneViewHolder viewHolder = new InterviewDoneViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        InterviewDoneViewHolder viewHolder = (InterviewDoneViewHolder) holder;
        ProfileSummary profile = interviews.get(position);

        //load photo
        try {
            // The photo path is appended to the base address with no separator added; any
            // exception thrown while starting the load is printed and swallowed so the text fields
            // below are still bound.
            Glide.with(context).load("https://portal.example" + profile.photoUrl).into(viewHolder.photoView);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //populate
        viewHolder.nameView.setText(!profile.name.equals("null") ? profile.name : "");
        viewHolder.dateView.setText(!profile.createdAt.equals("null") ? profile.createdAt : "");
        viewHolder.stateView.setText(!profile.status.equals("null") ? profile.status : "");
        viewHolder.titleView.setText(!profile.title.equals("null") ? profile.title : "");
        // Both parts are cleaned separately, so country "null" and city "Porto" give " / Porto",
        // and the slash appears even when both are empty.
        viewHolder.locationView.setText(String.format("%s / %s",
                !profile.country.equals("null") ? profile.country : "",
                !profile.city.equals("null") ? profile.city : ""
        ));
    }

    @Override
    public int getItemCount() {
        return interviews.size();
    }

    public class InterviewDoneViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView nameView, dateView, stateView, titleView, locationView;
        public ImageView photoView;

        public InterviewDoneViewHolder(@NonNull View view) {
            super(view);
            // The whole row reports clicks too, through the same onClick as the buttons below.
            view.setOnClickListener(this);

            photoView = view.findViewById(R.id.ivFotoPerfil);
            nameView = view.findViewById(R.id.tvNome);
            dateView = view.findViewById(R.id.tvData);
            stateView = view.findViewById(R.id.tvEstado);
            titleView = view.findViewById(R.id.tvTitulo);
            locationView = view.findViewById(R.id.tvLocalizacao);

            view.findViewById(R.id.ibFacebook).setOnClickListener(this);
            view.findViewById(R.id.ibLinkedIn).setOnClickListener(this);
            view.findViewById(R.id.ibTwitter).setOnClickListener(this);
            view.findViewById(R.id.ibInta).setOnClickListener(this);
            view.findViewById(R.id.ibCV).setOnClickListener(this);
            view.findViewById(R.id.ibReview).setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) when the row's position is
            // not known, for instance right after a removal, and that value reaches the listener
            // unchanged.
            listener.onItemClick(v, getAdapterPosition());
        }
    }
}
