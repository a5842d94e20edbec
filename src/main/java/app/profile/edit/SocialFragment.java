/*
 * Edits four social profile URLs. onCreateView fills the text fields from the "user" profile in
 * the arguments and installs a save listener on MainActivity's shared record button. On save, each
 * non-empty field overwrites the matching URL in that same profile object. The profile is then
 * turned into request parameters with the stored API token and posted to the update endpoint. The
 * progress bar and the button swap visibility until the response arrives.
 */
package app.profile.edit;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;

import java.util.Map;

import app.model.UserProfile;
import app.net.RequestManager;
import app.callbacks.StringBundleCallback;

import pt.syvitix.app.R;
import pt.syvitix.app.controller.MainActivity;

import static android.content.Context.MODE_PRIVATE;

public class SocialFragment extends Fragment {
    private View rootView;
    private TextInputEditText facebookInput, instagramInput, linkedInInput, twitterInput;
    /**
     * Read from the arguments once; the save listener changes this object in place.
     */
    private UserProfile applicant;
    private ProgressBar progressBar;
    private String apiToken;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_social, container, false);
        facebookInput = rootView.findViewById(R.id.tietFacebook);
        instagramInput = rootView.findViewById(R.id.tietInstagram);
        linkedInInput = rootView.findViewById(R.id.tietLinkedIn);
        twitterInput = rootView.findViewById(R.id.tietTwitter);
        progressBar = rootView.findViewById(R.id.progressBar);

        if (getActivity() != null) {
            SharedPreferences sharedPreferences;
            sharedPreferences = getActivity().getSharedPreferences("DADOS", MODE_PRIVATE);
            // Empty string when the preference is missing.
            apiToken = sharedPreferences.getString("api_token", "");
        }

        Bundle bundle = getArguments();

        if (bundle != null) {
            applicant = bundle.getParcelable("user");
            if (applicant != null) {
                // The literal text "null" marks an unset URL and is left out of the field.
                if (!applicant.facebookUrl.equals("null")) {
                    facebookInput.setText(applicant.facebookUrl);
                }
                if (!applicant.instagramUrl.equals("null")) {
                    instagramInput.setText(applicant.instagramUrl);
                }
                if (!applicant.linkedinUrl.equals("null")) {
                    linkedInInput.setText(applicant.linkedinUrl);
                }
                if (!applicant.twitterUrl.equals("null")) {
                    twitterInput.setText(applicant.twitterUrl);
                }
            }
        }


        // This replaces any listener other edit screens set on the static button, so the screen
        // whose view was created last handles saves.
        MainActivity.recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressBar.setVisibility(View.VISIBLE);
                MainActivity.recordButton.setVisibility(View.GONE);

                // Empty fields keep the profile's previous URL, so clearing a field does not clear
                // the stored value.
                if (facebookInput.getText() != null && facebookInput.getText().toString().length() > 0) {
                    applicant.facebookUrl = facebookInput.getText().toString();
                }
                if (instagramInput.getText() != null && instagramInput.getText().toString().length() > 0) {
                    applicant.instagramUrl = instagramInput.getText().toString();
                }
                if (linkedInInput.getText() != null && linkedInInput.getText().toString().length() > 0) {
                    applicant.linkedinUrl = linkedInInput.getText().toString();
                }
                if (twitterInput.getText() != null && twitterInput.getText().toString().length() > 0) {
                    applicant.twitterUrl = twitterInput.getText().toString();
                }

                Map<String, String> params = UserProfile.buildParams(apiToken, applicant);

                RequestManager.requestJsonObjectWithParams(getActivity(), "https://careers-portal.example/api/applicant/update", params, null, new StringBundleCallback() {
                    @Override
                    public void onStringResult(String result, Bundle bundle) {
                        progressBar.setVisibility(View.GONE);
                        MainActivity.recordButton.setVisibility(View.VISIBLE);
                        // A null result shows the error string; any other result shows the success
                        // string.
                        Snackbar.make(rootView, result != null ? R.string.dadosAtualizadosComSucesso : R.string.erroPedido, Snackbar.LENGTH_LONG).show();
                    }
                });

            }
        });

        return rootView;
    }
}
