/*
 * Edits the applicant's personal data: description, city, birth date, gender and citizenship.
 * onCreateView sets up the fixed gender spinner, a date picker on the birth date field, and the
 * save listener on the shared record button. onResume reloads the profile from the "user"
 * argument, refills the fields, and fetches the citizenship list for the second spinner again.
 * Saving copies non-empty fields and chosen spinner positions into the profile and posts it to the
 * update endpoint. Both spinner lists keep a prompt at position 0, so position p maps to list
 * entry p - 1.
 */
package app.profile.edit;

import android.app.DatePickerDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.ProgressBar;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

import app.model.Nationality;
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

public class PersonalDataFragment extends Fragment {
    /**
     * Citizenships from the last fetch, in server order; entry i appears at spinner position i +
     * 1.
     */
    private ArrayList<Nationality> citizenships = new ArrayList<>();
    private ArrayList<String> citizenshipNames = new ArrayList<>();
    /**
     * Fixed list of prompt, male label and female label; positions 1 and 2 map to the values
     * "Male" and "Female" on save and load.
     */
    private ArrayList<String> genderNames = new ArrayList<>();
    private Spinner nationalitySpinner;
    private Spinner genderSpinner;
    private View rootView;
    /**
     * Holds the last picked birth date; it is created in the constructor at the current time, so
     * the picker first opens on today.
     */
    private Calendar calendar;
    private TextInputEditText descriptionInput, cityInput, birthDateInput;
    /**
     * Assigned in onResume, not onCreateView; the save listener and the citizenship callback both
     * read it.
     */
    private UserProfile applicant;
    private ProgressBar progressBar;
    private String apiToken;

    public PersonalDataFragment() {
        calendar = Calendar.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_basic, container, false);

        progressBar = rootView.findViewById(R.id.progressBar);

        genderSpinner = rootView.findViewById(R.id.spnGenero);
        nationalitySpinner = rootView.findViewById(R.id.spnNacionalidade);

        descriptionInput = rootView.findViewById(R.id.tietDescricao);
        cityInput = rootView.findViewById(R.id.tietCidade);
        birthDateInput = rootView.findViewById(R.id.tietDataNascimento);

        // Prompt entries must go in before any real entry, because saving and loading both treat
        // position 0 as "nothing chosen". A view built again starts from empty lists.
        citizenshipNames.clear();
        genderNames.clear();
        citizenshipNames.add(getString(R.string.selecioneNacionalidade));
        genderNames.add(getString(R.string.selecioneGenero));
        genderNames.add(getString(R.string.masculino));
        genderNames.add(getString(R.string.feminino));

        if (getActivity() != null) {
            ArrayAdapter<String> generoSpinnerAdapter;
            generoSpinnerAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, genderNames);
            generoSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            genderSpinner.setAdapter(generoSpinnerAdapter);

            SharedPreferences sharedPreferences;
            sharedPreferences = getActivity().getSharedPreferences("DADOS", MODE_PRIVATE);
            apiToken = sharedPreferences.getString("api_token", "");
        }

        // The month argument is zero-based like Calendar.MONTH, so it is stored without adjustment
        // before the label is rewritten.
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel();
            }
        };

        birthDateInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (getActivity() != null) {
                    // Opens on the calendar's fields, not on the text in the field, so after a
                    // pick it reopens on that date; a loaded birth date is never parsed into the
                    // calendar.
                    new DatePickerDialog(getActivity(), date, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
                }
            }
        });

        // Replaces any listener another edit screen set on the static record button.
        MainActivity.recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                progressBar.setVisibility(View.VISIBLE);
                MainActivity.recordButton.setVisibility(View.GONE);

                // Empty fields leave the profile's existing value unchanged.
                if (descriptionInput.getText() != null && descriptionInput.getText().toString().length() > 0) {
                    applicant.description = descriptionInput.getText().toString();
                }
                if (cityInput.getText() != null && cityInput.getText().toString().length() > 0) {
                    applicant.currentLocation = cityInput.getText().toString();
                }
                if (nationalitySpinner.getSelectedItemPosition() != 0) {
                    // Position p maps to citizenships entry p - 1, e.g. position 1 sends the first
                    // fetched nationality.
                    applicant.citizenship = citizenships.get(nationalitySpinner.getSelectedItemPosition() - 1).nationality;
                }
                if (birthDateInput.getText() != null && birthDateInput.getText().toString().length() > 0) {
                    applicant.dateBirth = birthDateInput.getText().toString();
                }
                if (genderSpinner.getSelectedItemPosition() != 0) {
                    // Position 1 sends "Male" and 2 sends "Female", the same strings onResume
                    // matches when loading.
                    applicant.gender = genderSpinner.getSelectedItemPosition() == 1 ? "Male" : "Female";
                }

                Map<String, String> params = UserProfile.buildParams(apiToken, applicant);

                RequestManager.requestJsonObjectWithParams(getActivity(), "https://careers-portal.example/api/applicant/update", params, null, new StringBundleCallback() {
                    @Override
                    public void onStringResult(String result, Bundle bundle) {
                        Snackbar.make(rootView, result != null ? R.string.dadosAtualizadosComSucesso : R.string.erroPedido, Snackbar.LENGTH_LONG).show();
                        progressBar.setVisibility(View.GONE);
                        MainActivity.recordButton.setVisibility(View.VISIBLE);
                    }
                });

            }
        });

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Hidden again at the end of the citizenship callback.
        progressBar.setVisibility(View.VISIBLE);

        Bundle bundle = getArguments();

        if (bundle != null) {
            // Runs on every resume, so returning to this screen writes the argument's values back
            // over the text fields and the gender choice.
            applicant = bundle.getParcelable("user");
            if (applicant != null) {
                // A gender other than "Male" or "Female" leaves the spinner where it is.
                if (!applicant.gender.equals("null")) {
                    if (applicant.gender.equals("Male")) {
                        genderSpinner.setSelection(1);
                    }
                    if (applicant.gender.equals("Female")) {
                        genderSpinner.setSelection(2);
                    }
                }
                if (!applicant.description.equals("null")) {
                    descriptionInput.setText(applicant.description);
                }
                if (!applicant.currentLocation.equals("null")) {
                    cityInput.setText(applicant.currentLocation);
                }

                if (!applicant.dateBirth.equals("null")) {
                    birthDateInput.setText(applicant.dateBirth);
                }
            }
        }

        RequestManager.requestJsonArrayGet(getActivity(), "https://careers-portal.example/api/citizenships/all", null, new JsonResultCallback() {
            @Override
            public void onJsonResult(JSONArray result, Bundle bundle) {
                if (result != null) {
                    // Each resume lists the citizenships again, after the prompt.
                    citizenships.clear();
                    // Removes every entry after the prompt, e.g. a prompt plus 5 names shrinks to
                    // just the prompt, so repeated resumes do not append duplicates.
                    citizenshipNames.subList(1, citizenshipNames.size()).clear();

                    // Stays -1 when no citizenship matches; the null check covers a profile with
                    // no citizenship set.
                    int currentPosition = -1;
                    for (int i = 0; i < result.length(); i++) {

                        try {
                            // Entries that are not objects, or that fail to parse, are skipped
                            // (failures are logged), which keeps both lists aligned.
                            if (result.get(i) instanceof JSONObject) {
                                Nationality citizenship = new Nationality(result.getJSONObject(i));
                                citizenships.add(citizenship);
                                citizenshipNames.add(citizenship.nationality);
                                if (applicant.citizenship != null && applicant.citizenship.equals(citizenship.nationality)) {
                                    currentPosition = citizenships.size() - 1;
                                }
                            }
                        } catch (JSONException e) {
                            Log.e("ERRO PARSING JSON", AppUtils.getJsonStackTraceString(e));
                        }
                    }

                    // A new adapter replaces the previous one each time; this step is skipped when
                    // the fragment is no longer attached.
                    if (getActivity() != null) {
                        ArrayAdapter<String> citizenshipSpinnerAdapter;
                        citizenshipSpinnerAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, citizenshipNames);
                        citizenshipSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        nationalitySpinner.setAdapter(citizenshipSpinnerAdapter);
                        // shifted by one for the placeholder entry; no match selects the placeholder
                        nationalitySpinner.setSelection(currentPosition + 1);
                    }
                }
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Formats the calendar as year/month/day with Locale.US digits, e.g. 5 March 1990 becomes
     * "1990/03/05"; this text is what save sends as dateBirth.
     */
    private void updateLabel() {
        String myFormat = "yyyy/MM/dd";
        final SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        birthDateInput.setText(sdf.format(calendar.getTime()));
    }
}
