/*
 * Fills the fragment's role, company and location lists from three chained JSON array responses,
 * each request sent only after the previous one returned an array, and ends by calling
 * loadJobs(true). A null array at any step hides the progress bar and stops the chain, so jobs are
 * not loaded. Entries that are not JSON objects are skipped, and a parse error is logged and skips
 * only that entry. The parsed objects and their display names are kept in paired lists on the
 * fragment, and the names feed the input adapters.
 */
package app.jobs.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;

import app.callbacks.JsonResultCallback;
import app.model.City;
import app.model.Company;
import app.model.JobRole;
import app.model.Location;
import app.net.AppUtils;
import app.net.RequestManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives the job roles, then loads the companies and after them the locations,
 * filling the search inputs of the fragment at each step.
 */
public class SearchDataLoader implements JsonResultCallback {
    public final JobSearchFragment fragment;

    public SearchDataLoader(JobSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onJsonResult(JSONArray jsonArray, Bundle extras) {
        if (jsonArray != null) {
            // Each list is cleared before it is filled, so a recreated view does not list its
            // entries twice.
            fragment.roles.clear();
            fragment.roleNames.clear();
            // roles and roleNames grow together, only after JobRole has parsed, so a name's index
            // is its role's index.
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    Object obj = jsonArray.get(i);
                    if (obj instanceof JSONObject) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        JobRole role = new JobRole(jsonObject);
                        fragment.roles.add(role);
                        // Null names become empty; AppUtils.isEnglish selects nameEnglish over
                        // name.
                        fragment.roleNames.add(AppUtils.isEnglish ? (role.nameEnglish != null ? role.nameEnglish : "") : (role.name != null ? role.name : ""));
                        // Runs after every role added, so it sees the list built so far and is not
                        // called at all when no entry is an object.
                        JobSearchFragment.setupRoleInput(fragment);
                    }
                } catch (JSONException e) {
                    Log.e("ERRO PARSING JSON", AppUtils.getJsonStackTraceString(e));
                }
            }

            String url = "https://careers-board.example/api/companies/all";
            // Companies are requested only after the role array arrived, with no extra params.
            RequestManager.requestJsonArrayGet(fragment.getActivity(), url, null, new JsonResultCallback() {
                @Override
                public void onJsonResult(JSONArray jsonArray, Bundle extras) {
                    if (jsonArray != null) {
                        fragment.companies.clear();
                        fragment.companyNames.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            try {
                                Object obj = jsonArray.get(i);
                                if (obj instanceof JSONObject) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    Company company = new Company(jsonObject);
                                    fragment.companies.add(company);
                                    // A null name is listed as empty, which keeps companyNames
                                    // index-aligned with companies.
                                    fragment.companyNames.add(company.name != null ? company.name : "");
                                }
                            } catch (JSONException e) {
                                Log.e("ERRO PARSING JSON", AppUtils.getJsonStackTraceString(e));
                            }
                        }
                        // With the activity gone no adapter is set, but the chain still goes on to
                        // the locations.
                        if (fragment.getActivity() != null) {
                            ArrayAdapter<String> adapter = new ArrayAdapter<>(fragment.getActivity(),
                                    android.R.layout.simple_dropdown_item_1line, fragment.companyNames);
                            fragment.companyInput.setAdapter(adapter);
                            fragment.companyInput.setOnClearListener(new CompanyClearListener(fragment));
                            fragment.companyInput.setOnItemClickListener(new CompanyItemClickListener(fragment));
                        }

                        String url = "https://careers-board.example/api/locations/all";
                        RequestManager.requestJsonArrayGet(fragment.getActivity(), url, null, new JsonResultCallback() {
                            @Override
                            public void onJsonResult(JSONArray jsonArray, Bundle extras) {
                                if (jsonArray != null) {
                                    fragment.locationGroups.clear();
                                    fragment.locationNames.clear();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        try {
                                            Object obj = jsonArray.get(i);
                                            if (obj instanceof JSONObject) {
                                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                                Location location = new Location(jsonObject);
                                                fragment.locationGroups.add(location);
                                                // Each location adds one name per city, so
                                                // locationNames is not index-aligned with
                                                // locationGroups. Groups with 3 and 2 cities give 5
                                                // names, each as "country / name"; null parts become
                                                // empty, e.g. " / Porto".
                                                for (int j = 0; j < location.cities.size(); j++) {
                                                    City city = location.cities.get(j);
                                                    fragment.locationNames.add((city.country != null ? city.country : "") + " / " + (city.name != null ? city.name : ""));
                                                }
                                            }
                                        } catch (JSONException e) {
                                            Log.e("ERRO PARSING JSON", AppUtils.getJsonStackTraceString(e));
                                        }
                                    }
                                    if (fragment.getActivity() != null) {
                                        ArrayAdapter<String> adapter = new ArrayAdapter<>(fragment.getActivity(),
                                                android.R.layout.simple_dropdown_item_1line, fragment.locationNames);
                                        // The adapter lists locationNames, one row per city rather
                                        // than one per location group.
                                        fragment.cityInput.setAdapter(adapter);
                                        fragment.cityInput.setOnClearListener(new CityClearListener(fragment));
                                        fragment.cityInput.setOnItemClickListener(new CityItemClickListener(fragment));
                                    }
                                    // Reached only when all three arrays arrived; jobs load even
                                    // when the adapters were skipped.
                                    fragment.loadJobs(true);
                                } else {
                                    // A failed location request ends the chain here, with the bar
                                    // hidden and no jobs loaded.
                                    fragment.progressBar.setVisibility(View.GONE);
                                }
                            }
                        });
                    } else {
                        // A failed company request skips the locations and the job load.
                        fragment.progressBar.setVisibility(View.GONE);
                    }
                }
            });
        } else {
            // A failed role request stops the chain before any other request is sent.
            fragment.progressBar.setVisibility(View.GONE);
        }
    }
}
