/*
 * Shows JobApplication entries as rows with a company logo, job title, company name and city. Rows
 * are inflated from one layout and cached in an InterviewViewHolder, and binding starts a Glide
 * image load and fills the three texts for the entry at the given position. The rows register no
 * click handling.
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

import app.model.JobApplication;

import pt.syvitix.app.R;

public class InterviewAdapter extends RecyclerView.Adapter {

    public ArrayList<JobApplication> interviews;
    public Context context;

    public InterviewAdapter(Context context, ArrayList<JobApplication> interviews) {

        this.context = context;
        this.interviews = interviews;

    }

    @Override
    public int getItemCount() {
        return interviews.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        //get a candidatura
        InterviewViewHolder viewHolder = (InterviewViewHolder) holder;
        // The position comes from RecyclerView and always lies within interviews.size() as
        // reported by getItemCount.
        JobApplication interview = interviews.get(position);

        //populate
        Glide.with(context).load("https://portal.example/" + interview.logoUrl).into(viewHolder.logoView);
        // A null field is shown as empty text so that a recycled row never keeps the previous
        // entry's value.
        viewHolder.titleView.setText(interview.jobTitle != null ? interview.jobTitle : "");
        viewHolder.companyView.setText(interview.companyName != null ? interview.companyName : "");
        viewHolder.locationView.setText(interview.city != null ? interview.city : "");

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.single_entrevista, parent, false);
        InterviewViewHolder viewHolder = new InterviewViewHolder(view);

        return viewHolder;
    }

    public class InterviewViewHolder extends RecyclerView.ViewHolder {

        public ImageView logoView;
        public TextView titleView, companyView, locationView;

        public InterviewViewHolder(@NonNull View view) {
            super(view);

            logoView = view.findViewById(R.id.ivEmpresa);
            titleView = view.findViewById(R.id.tvTitulo);
            companyView = view.findViewById(R.id.tvEmpresa);
            locationView = view.findViewById(R.id.tvLocalizacao);

        }
    }
}
