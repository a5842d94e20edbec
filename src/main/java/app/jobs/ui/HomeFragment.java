/*
 * Builds the home screen. onCreateView inflates the layout and sets up a horizontal slider that a
 * SliderTask flips through a Handler. It also asks the server for the featured jobs as a JSON
 * array. The callback turns each JSONObject element into a Job in the shared jobs list, then
 * attaches a JobAdapter whose JobClickListener reads that same list by position. The search button
 * selects a tab of MainActivity's tab layout.
 */
package app.jobs.ui;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.JsonResultCallback;
import app.model.Job;
import app.net.AppUtils;
import app.net.RequestManager;
import app.ui.adapters.JobAdapter;
import app.ui.adapters.SliderAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pt.syvitix.app.R;
import pt.syvitix.app.controller.MainActivity;

/**
 * Fragment showing a rotating slider and the featured jobs.
 */
public class HomeFragment extends Fragment implements View.OnClickListener {

    public View rootView;
    public ArrayList<Job> jobs = new ArrayList<>();
    public RecyclerView sliderView, jobsView;
    public Button searchButton;
    public ProgressBar progressBar;
    /**
     * Index of the slider page on screen, switched between 0 and 1 by SliderTask.
     */
    public int sliderPage = 0;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home, container, false);
        sliderView = rootView.findViewById(R.id.rvSlider);
        jobsView = rootView.findViewById(R.id.rvVagas);
        searchButton = rootView.findViewById(R.id.btnPesquisa);
        progressBar = rootView.findViewById(R.id.progressBar);

        searchButton.setOnClickListener(this);

        sliderView.setHasFixedSize(true);
        f.u.b.p helper = new f.u.b.p();
        helper.a(sliderView);
        sliderView.setLayoutManager(new LinearLayoutManager(this.getActivity(), LinearLayoutManager.HORIZONTAL, false));
        sliderView.setAdapter(new SliderAdapter(this.getActivity()));
        final Handler handler = new Handler();
        // SliderTask reposts itself on this Handler after each flip, so the slider keeps
        // alternating every 4000 ms.
        handler.postDelayed(new SliderTask(this, handler), 4000);
        if (getActivity() != null) {
            // Cleared before the request, so a recreated view does not list the featured jobs
            // twice.
            jobs.clear();
            RequestManager.requestJsonArrayGet(this.getActivity(), "https://careers.example/api/jobs/featured", null, new JsonResultCallback() {
                @Override
                public void onJsonResult(JSONArray result, Bundle output) {
                    if (result != null) {
                        for (int i = 0; i < result.length(); i++) {
                            try {
                                // Elements that are not objects are skipped, and a malformed entry
                                // is logged and dropped, so the list can hold fewer jobs than the
                                // array has elements.
                                if (result.get(i) instanceof JSONObject)
                                    jobs.add(new Job(result.getJSONObject(i)));
                            } catch (JSONException ex) {
                                Log.e("ERRO PARSING JSON", AppUtils.getJsonStackTraceString(ex));
                            }
                        }
                        jobsView.setHasFixedSize(true);
                        f.u.b.p helper = new f.u.b.p();
                        helper.a(jobsView);
                        jobsView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
                        // The adapter and the click listener share the jobs list, so a clicked
                        // position maps straight back to its Job.
                        jobsView.setAdapter(new JobAdapter(HomeFragment.this.getActivity(), jobs, new JobClickListener(HomeFragment.this)));
                    }
                    // Runs whether or not a result arrived, so the spinner also goes away after a
                    // null result.
                    progressBar.setVisibility(View.GONE);
                }
            });
        }
        return rootView;
    }

    @Override
    public void onClick(View view) {
        // Index 1 is the second tab; the null check avoids a crash when the tab layout has fewer
        // tabs.
        if (MainActivity.tabLayout.getTabAt(1) != null)
            MainActivity.tabLayout.getTabAt(1).select();
    }
}
