/*
 * Runs a job search screen with role, city and company filters over a paged job list. onCreateView
 * wires the views and list, then requests role data with SearchDataLoader as the callback. The
 * listeners in this package set selectedRole, selectedCompany and selectedLocation and call
 * loadJobs, which sends the chosen filters with skip as the offset and appends each answered page
 * to jobs. hasMore and skip are shared with JobsScrollListener, which asks for the next page only
 * while hasMore is true, and that happens only after a page of exactly 15 jobs.
 */
package app.jobs.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ui.adapters.JobAdapter;
import app.callbacks.JsonResultCallback;
import app.model.City;
import app.model.Company;
import app.model.Job;
import app.model.JobRole;
import app.model.Location;
import app.net.AppUtils;
import app.net.RequestManager;

import pt.syvitix.app.R;
import pt.syvitix.app.view.ClearableAutoCompleteTextView;

/**
 * Its public fields are read and written directly by the listener classes, so renaming or retyping
 * one means changing them too.
 */
public class JobSearchFragment extends Fragment implements View.OnClickListener {
    public View rootView;
    public RecyclerView jobsList;
    public ClearableAutoCompleteTextView roleInput;
    public ClearableAutoCompleteTextView cityInput;
    public ClearableAutoCompleteTextView companyInput;
    public Button searchButton;
    public ProgressBar progressBar;
    public JobAdapter jobsAdapter;

    /**
     * Handed to JobAdapter in onCreateView; loadJobs clears it and appends to this same list
     * rather than replacing it.
     */
    public ArrayList<Job> jobs = new ArrayList<>();
    /**
     * The role, company and location lists and their name lists are read by the click listeners,
     * which look a selection up by its name or its place in these lists.
     */
    public ArrayList<JobRole> roles = new ArrayList<>();
    public ArrayList<String> roleNames = new ArrayList<>();
    public ArrayList<Company> companies = new ArrayList<>();
    public ArrayList<String> companyNames = new ArrayList<>();
    public ArrayList<Location> locationGroups = new ArrayList<>();
    public ArrayList<String> locationNames = new ArrayList<>();
    /**
     * A null selection means no filter for that field: loadJobs then sends an empty string for its
     * parameter.
     */
    public JobRole selectedRole;
    public Company selectedCompany;
    public City selectedLocation;
    /**
     * Set true only when an answered page holds exactly 15 jobs; the scroll listener sets it false
     * before asking for more, so further scrolling waits for that page's answer.
     */
    public boolean hasMore = false;
    /**
     * Offset sent as the skip parameter: 0 for a fresh search, then the current job count, e.g. 15
     * and then 30, for later pages.
     */
    public int skip = 0;
    public static final int initialPage = 0;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_search, container, false);

        jobsList = rootView.findViewById(R.id.rvVagas);
        roleInput = rootView.findViewById(R.id.actvFuncao);
        cityInput = rootView.findViewById(R.id.actvCidade);
        companyInput = rootView.findViewById(R.id.actvEmpresa);
        searchButton = rootView.findViewById(R.id.btnPesquisa);
        progressBar = rootView.findViewById(R.id.progressBar);
        // Search button taps reach onClick, which restarts the search from the first page.
        searchButton.setOnClickListener(this);
        String apiToken = "";

        if (getActivity() != null) {
            SharedPreferences preferences = getActivity().getSharedPreferences("DADOS", Context.MODE_PRIVATE);
            apiToken = preferences.getString("api_token", "");
        }

        jobsList.setHasFixedSize(true);
        jobsList.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Define o adapter
        jobsAdapter = new JobAdapter(getActivity(), jobs, new SearchJobClickListener(this));
        jobsList.setAdapter(jobsAdapter);

        // The scroll listener reads jobs, hasMore and skip and calls loadJobs(false) for the next
        // page.
        jobsList.addOnScrollListener(new JobsScrollListener(this));

        // SearchDataLoader receives this fragment, so its result can reach the fields above.
        RequestManager.requestJsonArrayGet(getActivity(), "https://careers-portal.example/api/jobsroles/all",
                null, new SearchDataLoader(this));

        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Shown before the request; loadJobs' callback hides it whether or not a result came back.
        progressBar.setVisibility(View.VISIBLE);
        loadJobs(true);
    }

    /**
     * Binds roleNames to roleInput as its suggestions and attaches the role clear and click
     * listeners; with no activity nothing is set up.
     */
    public static void setupRoleInput(final JobSearchFragment fragment) {
        if (fragment.getActivity() != null) {
            // Configurar autocomplete
            ArrayAdapter<String> acAdapter
                    = new ArrayAdapter<>(fragment.getActivity(), android.R.layout.simple_dropdown_item_1line, fragment.roleNames);
            fragment.roleInput.setAdapter(acAdapter);

            fragment.roleInput.setOnClearListener(new RoleClearListener(fragment));

            fragment.roleInput.setOnItemClickListener(new RoleItemClickListener(fragment));
        }
    }

    /**
     * true empties the list and starts again from the first page; false asks for the page at skip,
     * which the scroll listener sets.
     */
    public final void loadJobs(boolean clearExisting) {
        // A fresh search drops the old results and puts the offset back to 0 before the request is
        // built.
        if (clearExisting) {
            jobs.clear();
            jobsAdapter.a_4.b();
            skip = 0;
            // No next page until this search's first page has answered full.
            hasMore = false;
        }

        // Ids are sent as strings and an unset filter as "", e.g. a role with id 7 and no city
        // gives roles=7 and locations="".
        String roleID = selectedRole != null ? String.valueOf(selectedRole.id) : "";
        String locationID = selectedLocation != null ? String.valueOf(selectedLocation.cityId) : "";
        String companyID = selectedCompany != null ? String.valueOf(selectedCompany.id) : "";

        Map<String, String> params = new HashMap<>();
        // With no activity the token is left out of the request entirely.
        if (getActivity() != null) params.put("api_token", AppUtils.getApiToken(getActivity()));
        params.put("roles", roleID);
        params.put("companies", companyID);
        params.put("locations", locationID);
        // Contract, schedule and date filters are always sent as All and All time, so this screen
        // never narrows by them.
        params.put("type_contract", "All");
        params.put("type_schedule", "All");
        params.put("type_filter", "All time");
        params.put("cv_tracking", "");
        params.put("skip", String.valueOf(skip));

        // The answer arrives in onJsonResult; a null result appends nothing but still hides the
        // progress bar.
        RequestManager.requestJsonArray(getActivity(), "https://careers-portal.example/api/jobs/all",
                params, null, new JsonResultCallback() {
                    @Override
                    public void onJsonResult(JSONArray result, Bundle bundle) {
                        if (result != null) {
                            ArrayList<Job> newJobs = new ArrayList<>();

                            // Each element that is a JSON object becomes a Job; other elements are
                            // skipped, and one that fails to parse is logged without stopping the
                            // loop.
                            for (int i = 0; i < result.length(); i++) {
                                // Traduz as vagas
                                try {
                                    if (result.get(i) instanceof JSONObject) {
                                        newJobs.add(new Job(result.getJSONObject(i)));
                                    }
                                } catch (JSONException e) {
                                    Log.e("ERRO PARSING JSON", AppUtils.getJsonStackTraceString(e));
                                }
                            }

                            // The number of jobs held before this page, e.g. 15, which is where
                            // the new ones start. It is 0 when the list was empty, as after a clear.
                            int oldCount = jobs.size();
                            // A page counts as full only at 15 jobs; a shorter one, e.g. 9, stops
                            // paging until a later page is full again.
                            hasMore = newJobs.size() == 15;
                            jobs.addAll(newJobs);

                            // An empty list before this page, as after a clear, takes the same
                            // jobsAdapter.a_4.b() call the clear makes; otherwise c gets the
                            // start, e.g. 15, and the count, e.g. 15, of the appended jobs.
                            if (oldCount == 0) {
                                jobsAdapter.a_4.b();
                            } else {
                                jobsAdapter.a_4.c(oldCount, newJobs.size());
                            }

                        }
                        progressBar.setVisibility(View.GONE);
                    }
                });
    }

}
