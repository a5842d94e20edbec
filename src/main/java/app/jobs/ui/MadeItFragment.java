/*
 * Shows the signed-in user's interviews. onCreateView reads the stored API token. When the token
 * is non-empty, it hides the sign-in card, shows the progress bar and posts the token to the
 * applicant endpoint. The JSON reply becomes a UserProfile, whose jobsApplied list feeds an
 * InterviewAdapter. With an empty token the card stays visible, and its enter button opens
 * LoginFragment in frameRootMadIt.
 */
package app.jobs.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.auth.LoginFragment;
import app.callbacks.StringBundleCallback;
import app.model.JobApplication;
import app.model.UserProfile;
import app.net.AppUtils;
import app.net.RequestManager;
import app.ui.adapters.InterviewAdapter;

import pt.syvitix.app.R;

/**
 * Fragment listing the user's interviews. Shows an empty layout when there are none.
 */
public class MadeItFragment extends Fragment implements View.OnClickListener {

    public String apiToken;
    public View rootView;
    public ArrayList<JobApplication> interviews = new ArrayList<>();
    public RecyclerView interviewsView;
    public ProgressBar progressBar;
    public Button enterButton;
    public CardView card;
    public LinearLayout emptyLayout;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_made_it, container, false);
        interviewsView = rootView.findViewById(R.id.rvEntrevistas);
        progressBar = rootView.findViewById(R.id.progressBar);
        enterButton = rootView.findViewById(R.id.btnEntrar);
        card = rootView.findViewById(R.id.cardView);
        emptyLayout = rootView.findViewById(R.id.linearSemEntrevistas);
        enterButton.setOnClickListener(this);
        if (getActivity() != null)
            apiToken = AppUtils.getApiToken(getActivity());
        // An empty token means no signed-in user, so the request is skipped and the sign-in card
        // stays visible.
        if (apiToken.length() != 0) {
            card.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            HashMap<String, String> data = new HashMap<>();
            // The token is the only request parameter, sent as api_token.
            data.put("api_token", apiToken);
            RequestManager.requestJsonObjectWithParams(getActivity(), "https://careers.example/api/applicant/get", data, null, new StringBundleCallback() {
                @Override
                public void onStringResult(String result, Bundle output) {
                    // A null or unreadable result only hides the progress bar; the list and the
                    // empty layout stay untouched.
                    if (result != null)
                        try {
                            JSONObject userJson = new JSONObject(result);
                            UserProfile profile = new UserProfile(userJson);
                            // Replaces the list with the profile's own list instead of filling the
                            // existing one, so the adapter below receives the parsed applications.
                            interviews = profile.jobsApplied;
                            // With zero applications the empty layout is shown, but an empty
                            // adapter is still attached.
                            if (interviews.size() == 0)
                                emptyLayout.setVisibility(View.VISIBLE);
                            interviewsView.setHasFixedSize(true);
                            interviewsView.setLayoutManager(new LinearLayoutManager(getActivity()));
                            interviewsView.setAdapter(new InterviewAdapter(MadeItFragment.this.getActivity(), interviews));
                            progressBar.setVisibility(View.GONE);
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                            progressBar.setVisibility(View.GONE);
                        }
                    else
                        progressBar.setVisibility(View.GONE);
                }
            });
        }
        return rootView;
    }

    @Override
    public void onClick(View view) {
        // The same frame id is put in the arguments and used as the container passed to
        // showFragment.
        Bundle bundle = new Bundle();
        bundle.putInt("frame", R.id.frameRootMadIt);
        LoginFragment fragment = new LoginFragment();
        fragment.setArguments(bundle);
        // Without an attached activity there is no fragment manager, so the tap does nothing.
        if (getActivity() != null) {
            AppUtils.showFragment(getActivity().getSupportFragmentManager(), fragment, R.id.frameRootMadIt, false);
        }
    }
}
