/*
 * Edits the applicant's contact details. onCreateView fills four text fields from the "user"
 * profile in the arguments and fetches the location list for the country spinner. It also installs
 * a listener on the activity's shared record button, which copies edited values back into that
 * same profile object and posts it to the update endpoint. The profile is the state that both the
 * spinner loader and the save listener read. The locations and locationNames lists stay aligned,
 * with one prompt entry in front of the names.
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

import app.model.Location;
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

public class ContactFragment extends Fragment {
    /**
     * Inflated layout; also the anchor view for the result Snackbar.
     */
    private View rootView;
    /**
     * Locations in server order; entry i is shown at spinner position i + 1.
     */
    private ArrayList<Location> locations = new ArrayList<>();
    private ArrayList<String> locationNames = new ArrayList<>();
    private Spinner countrySpinner;
    private TextInputEditText addressInput, localityInput, postalCodeInput, phoneInput;
    /**
     * Profile parsed from the arguments; the save listener writes edits into this object before
     * building the request parameters.
     */
    private UserProfile applicant;
    private ProgressBar progressBar;
    /**
     * Token from the "DADOS" preferences, passed to UserProfile.buildParams on save.
     */
    private String apiToken;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_contact, container, false);

        countrySpinner = rootView.findViewById(R.id.spnPais);
        addressInput = rootView.findViewById(R.id.tietMorada);
        localityInput = rootView.findViewById(R.id.tietLocalidade);
        postalCodeInput = rootView.findViewById(R.id.tietCodigoPostal);
        phoneInput = rootView.findViewById(R.id.tietTelefone);

        progressBar = rootView.findViewById(R.id.progressBar);


        // The prompt is added first so spinner position p maps to locations entry p - 1. A view
        // built again starts from empty lists.
        locations.clear();
        locationNames.clear();
        locationNames.add(getString(R.string.selecionePais));

        if (getActivity() != null) {
            SharedPreferences sharedPreferences;
            // Skipped when no activity is attached, leaving the token null; a missing key yields
            // an empty string.
            sharedPreferences = getActivity().getSharedPreferences("DADOS", MODE_PRIVATE);
            apiToken = sharedPreferences.getString("api_token", "");
        }


        // The record button is a static field on MainActivity, so setting its listener here
        // replaces any listener another edit screen installed, and saving then acts on this
        // fragment's fields.
        MainActivity.recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hidden while the request runs and shown again in the callback, so it cannot be
                // tapped again until the response arrives.
                MainActivity.recordButton.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);

                // Only non-empty fields overwrite the profile; clearing a field leaves the
                // previous value in place, and that value is sent unchanged.
                if (addressInput.getText() != null && addressInput.getText().toString().length() > 0) {
                    applicant.address = addressInput.getText().toString();
                }
                if (localityInput.getText() != null && localityInput.getText().toString().length() > 0) {
                    applicant.city = localityInput.getText().toString();
                }
                if (postalCodeInput.getText() != null && postalCodeInput.getText().toString().length() > 0) {
                    applicant.postalCode = postalCodeInput.getText().toString();
                }
                if (phoneInput.getText() != null && phoneInput.getText().toString().length() > 0) {
                    applicant.telephone = phoneInput.getText().toString();
                }
                // Position 0 is the prompt; position p maps to locations entry p - 1, e.g.
                // position 3 sends the third location's name.
                if (countrySpinner.getSelectedItemPosition() != 0) {
                    applicant.country = locations.get(countrySpinner.getSelectedItemPosition() - 1).name;
                }

                Map<String, String> params = UserProfile.buildParams(apiToken, applicant);

                RequestManager.requestJsonObjectWithParams(getActivity(), "https://careers-portal.example/api/applicant/update", params, null, new StringBundleCallback() {
                    @Override
                    public void onStringResult(String result, Bundle bundle) {
                        MainActivity.recordButton.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                        // A null result is reported as failure; any non-null string counts as
                        // success, whatever its content.
                        Snackbar.make(rootView, result != null ? R.string.dadosAtualizadosComSucesso : R.string.erroPedido, Snackbar.LENGTH_LONG).show();
                    }
                });
            }
        });

        Bundle bundle = getArguments();

        // A profile value holding the literal text "null" is left out, so that field stays blank.
        if (bundle != null) {
            applicant = bundle.getParcelable("user");

            if (applicant != null) {
                if (!applicant.address.equals("null")) {
                    addressInput.setText(applicant.address);
                }
                if (!applicant.city.equals("null")) {
                    localityInput.setText(applicant.city);
                }
                if (!applicant.postalCode.equals("null")) {
                    postalCodeInput.setText(applicant.postalCode);
                }
                if (!applicant.telephone.equals("null")) {
                    phoneInput.setText(applicant.telephone);
                }
            }
        }

        // The spinner holds only the prompt until this request returns; the callback hides the
        // progress bar whether or not a result arrived.
        progressBar.setVisibility(View.VISIBLE);

        RequestManager.requestJsonArrayGet(getActivity(), "https://careers-portal.example/api/locations/all", null, new JsonResultCallback() {

            @Override
            public void onJsonResult(JSONArray result, Bundle bundle) {
                if (result != null) {

                    // Index in locations of the profile's country, or -1 when nothing matches;
                    // with duplicate names the last match wins. E.g. three locations with the
                    // profile's country second give 1, so the spinner selects position 2.
                    int currentPosition = -1;
                    for (int i = 0; i < result.length(); i++) {

                        try {
                            // Non-object entries are skipped, and an entry whose parsing throws is
                            // logged and skipped so later entries still load; both lists grow
                            // together, which keeps them aligned.
                            if (result.get(i) instanceof JSONObject) {
                                Location location = new Location(result.getJSONObject(i));
                                locations.add(location);
                                locationNames.add(location.name);
                                if (applicant.country.equals(location.name)) {
                                    currentPosition = locations.size() - 1;
                                }

                            }
                        } catch (JSONException e) {
                            Log.e("ERRO PARSING JSON", AppUtils.getJsonStackTraceString(e));
                        }
                    }
                    // The fragment may have lost its activity by the time the response arrives;
                    // then no adapter is set on the spinner.
                    if (getActivity() != null) {
                        ArrayAdapter<String> locationAdapter;
                        locationAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, locationNames);
                        locationAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        countrySpinner.setAdapter(locationAdapter);

                        // shifted by one for the placeholder entry; no match selects the placeholder
                        countrySpinner.setSelection(currentPosition + 1);
                    }

                }
                progressBar.setVisibility(View.GONE);
            }
        });

        return rootView;
    }

}
