/*
 * Shows Job entries as rows with a logo, company, title, schedule type, city and salary range, and
 * reports row clicks with the row position to an ItemClickListener. Binding chooses between
 * showing the company's logo and name or an anonymous placeholder by the job's anonymous flag,
 * then fills the remaining texts the same way in both cases.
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
import app.model.Job;

import pt.syvitix.app.R;

public class JobAdapter extends RecyclerView.Adapter {

    public ArrayList<Job> jobs;
    public Context context;
    public ItemClickListener listener;

    public JobAdapter(Context context, ArrayList<Job> jobs, ItemClickListener listener) {

        this.context = context;
        this.jobs = jobs;
        this.listener = listener;

    }

    @Override
    public int getItemCount() {
        return jobs.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        JobViewHolder viewHolder = (JobViewHolder) holder;
        Job job = jobs.get(position);

        //oferta anónima -> sem logo nem nome da empresa
        if (job.anonymous == 0) {

            try {
                // A null logoUrl loads an empty string instead of the bare base address; an
                // exception thrown while starting the load is printed and the rest of the row
                // still binds.
                Glide.with(context)
                        .load(job.logoUrl != null ? "https://portal.example/" + job.logoUrl : "")
                        .into(viewHolder.logoView);
            } catch (Exception e) {
                e.printStackTrace();
            }

            viewHolder.companyView.setText(job.companyName != null ? job.companyName : "");

        } else {

            // Both branches set the logo and the company text, which is needed because holders are
            // recycled between anonymous and named jobs.
            viewHolder.logoView.setImageResource(R.drawable.logo_gray);
            viewHolder.companyView.setText(R.string.ofertaAnonima);

        }

        // Null texts become empty so no value from a previously bound job stays on screen.
        viewHolder.jobView.setText(job.title != null ? job.title : "");
        viewHolder.typeView.setText(job.scheduleType != null ? job.scheduleType : "");
        viewHolder.locationView.setText(job.city != null ? job.city : "");
        // A zero bound is shown as empty, so salaryFrom 800 and salaryTo 0 give "800 - ", and both
        // zero give " - ".
        viewHolder.salaryView.setText(String.format("%s - %s",
                job.salaryFrom != 0 ? String.valueOf(job.salaryFrom) : "",
                job.salaryTo != 0 ? String.valueOf(job.salaryTo) : ""));

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.single_vaga, parent, false);
        JobViewHolder viewHolder = new JobViewHolder(view);

        return viewHolder;
    }

    public class JobViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView logoView;
        public TextView companyView, jobView, typeView, locationView, salaryView;

        public JobViewHolder(@NonNull View view) {
            super(view);

            logoView = view.findViewById(R.id.ivEmpresa);
            locationView = view.findViewById(R.id.tvLocalizacao);
            companyView = view.findViewById(R.id.tvEmpresa);
            typeView = view.findViewById(R.id.tvTipo);
            locationView = view.findViewById(R.id.tvLocalizacao);
            salaryView = view.findViewById(R.id.tvSalario);
            jobView = view.findViewById(R.id.tvVaga);

            // Only the row as a whole is clickable; the listener gets the row view and its adapter
            // position.
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position can be RecyclerView.NO_POSITION (-1) if the row is no longer bound to
            // an item.
            listener.onItemClick(v, getAdapterPosition());
        }
    }
}
