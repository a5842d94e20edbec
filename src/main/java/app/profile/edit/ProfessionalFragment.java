/*
 * Edits the applicant's professional details: current function, job title, years of experience and
 * job area. onCreateView fills the text fields and the fixed experience spinner from the "user"
 * argument. It then fetches the job roles for the area spinner, labelled with nameEnglish or name
 * depending on AppUtils.isEnglish, and installs the save listener on the shared record button.
 * Saving copies non-empty fields and chosen spinner positions back into the profile and posts it
 * to the update endpoint. Both spinners keep a prompt at position 0.
 */
package app.profile.edit;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;
import java.util.Map;

import app.model.JobRole;
import app.model.UserProfile;
import app.net.AppUtils;
import app.net.RequestManager;
import app.callbacks.JsonResultCallback;
import app.callbacks.StringBundleCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pt.syvitix.app.R;
import pt.syvitix.app.controller.MainActivity;

import static android.content.Context.MODE_PRIVATE;

public class ProfessionalFragment extends Fragment {
    /**
     * Roles in server order; role i is shown at area spinner position i + 1.
     */
    private ArrayList<JobRole> jobRoles = new ArrayList<>();
    private ArrayList<String> areaNames = new ArrayList<>();
    /**
     * Prompt plus four experience labels built from the localized years word; the saved experience
     * value is derived from these labels.
     */
    private ArrayList<String> experienceNames = new ArrayList<>();
    private Spinner areaSpinner, experienceSpinner;
    private View rootView;
    private TextInputEditText jobFunctionInput, jobTitleInput;
    private UserProfile applicant;
    private ProgressBar progressBar;
    private String apiToken;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_profissional, container, false);


        jobFunctionInput = rootView.findViewById(R.id.tietFuncao);
        jobTitleInput = rootView.findViewById(R.id.tietTitulo);

        areaSpinner = rootView.findViewById(R.id.spnArea);
        experienceSpinner = rootView.findViewById(R.id.spnExperiencia);

        progressBar = rootView.findViewById(R.id.progressBar);

        // A view built again starts from empty lists.
        jobRoles.clear();
        areaNames.clear();
        experienceNames.clear();
        areaNames.add(getString(R.string.selecioneArea));
        experienceNames.add(getString(R.string.selecioneExperiencia));
        // The prefixes "1-2", "> 3", "> 4" and "> 5" are what the load step matches with
        // startsWith, so changing a label's leading text stops the selection from being restored.
        experienceNames.add(String.format("1-2 %s", getString(R.string.anos)));
        experienceNames.add(String.format("> 3 %s", getString(R.string.anos)));
        experienceNames.add(String.format("> 4 %s", getString(R.string.anos)));
        experienceNames.add(String.format("> 5 %s", getString(R.string.anos)));

        if (getActivity() != null) {
            ArrayAdapter<String> experienceAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, experienceNames);
            experienceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            experienceSpinner.setAdapter(experienceAdapter);
        }

        Bundle bundle = getArguments();

        if (bundle != null) {
            applicant = bundle.getParcelable("user");
            if (applicant != null) {

                if (!applicant.currentJobFunction.equals("null")) {
                    jobFunctionInput.setText(applicant.currentJobFunction);
                }
                if (!applicant.jobTitle.equals("null")) {
                    jobTitleInput.setText(applicant.jobTitle);
                }
                // Matches by prefix only, so a stored "> 4 years" selects position 3 whatever word
                // follows; an unknown value leaves the prompt selected.
                if (!applicant.jobExperience.equals("null")) {
                    if (applicant.jobExperience.startsWith("1-2")) {
                        experienceSpinner.setSelection(1);
                    } else if (applicant.jobExperience.startsWith("> 3")) {
                        experienceSpinner.setSelection(2);
                    } else if (applicant.jobExperience.startsWith("> 4")) {
                        experienceSpinner.setSelection(3);
                    } else if (applicant.jobExperience.startsWith("> 5")) {
                        experienceSpinner.setSelection(4);
                    }
                }
            }
        }

        // Hidden at the end of the job roles callback.
        progressBar.setVisibility(View.VISIBLE);

        if (getActivity() != null) {
            SharedPreferences sharedPreferences;
            sharedPreferences = getActivity().getSharedPreferences("DADOS", MODE_PRIVATE);
            // The token is read inside the same activity check that guards the request.
            apiToken = sharedPreferences.getString("api_token", "");
            RequestManager.requestJsonArrayGet(getActivity(), "https://careers-portal.example/api/jobsroles/all", null, new JsonResultCallback() {
                @Override
                public void onJsonResult(JSONArray result, Bundle bundle) {
                    if (result != null) {

                        int currentPosition = -1;
                        for (int i = 0; i < result.length(); i++) {

                            try {
                                if (result.get(i) instanceof JSONObject) {
                                    JobRole jobRole = new JobRole(result.getJSONObject(i));
                                    jobRoles.add(jobRole);
                                    // The shown name depends on AppUtils.isEnglish; either way a
                                    // position maps back to its role by list index.
                                    areaNames.add(AppUtils.isEnglish ? jobRole.nameEnglish : jobRole.name);

                                    // Role ids are compared as strings, e.g. id 7 matches a stored
                                    // jobRoleId of "7"; with duplicates the last match wins.
                                    if (applicant.jobRoleId.equals(String.valueOf(jobRole.id))) {
                                        currentPosition = jobRoles.size() - 1;
                                    }
                                }
                            } catch (JSONException e) {
                                Log.e("ERRO PARSING JSON", AppUtils.getJsonStackTraceString(e));
                            }
                        }
                        if (getActivity() != null) {
                            ArrayAdapter<String> areaAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, areaNames);
                            areaAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            areaSpinner.setAdapter(areaAdapter);
                            // shifted by one for the placeholder entry; no match selects the placeholder
                            areaSpinner.setSelection(currentPosition + 1);
                        }
                    }
                    progressBar.setVisibility(View.GONE);
                }
            });
        }

        MainActivity.recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.recordButton.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);

                if (jobFunctionInput.getText() != null && jobFunctionInput.getText().toString().length() > 0) {
                    applicant.currentJobFunction = jobFunctionInput.getText().toString();
                }
                if (jobTitleInput.getText() != null && jobTitleInput.getText().toString().length() > 0) {
                    applicant.jobTitle = jobTitleInput.getText().toString();
                }
                if (areaSpinner.getSelectedItemPosition() != 0) {
                    // Sends the role's id, not its name, e.g. position 2 sends the id of the
                    // second fetched role.
                    applicant.jobRoleId = String.valueOf(jobRoles.get(areaSpinner.getSelectedItemPosition() - 1).id);
                }
                if (experienceSpinner.getSelectedItemPosition() != 0) {
                    // Sends the label text with "anos" replaced by "years", e.g. "> 4 anos"
                    // becomes "> 4 years"; a label that already reads years is sent unchanged.
                    applicant.jobExperience = experienceSpinner.getSelectedItem().toString().replace("anos", "years");
                }

                Map<String, String> params = UserProfile.buildParams(apiToken, applicant);

                RequestManager.requestJsonObjectWithParams(getActivity(), "https://careers-portal.example/api/applicant/update", params, null, new StringBundleCallback() {
                    @Override
                    public void onStringResult(String result, Bundle bundle) {
                        MainActivity.recordButton.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                        // A null result is reported as failure; any non-null response counts as
                        // success.
                        Snackbar.make(rootView, result != null ? R.string.dadosAtualizadosComSucesso : R.string.erroPedido, Snackbar.LENGTH_LONG).show();
                    }
                });

            }
        });

        return rootView;
    }
}
