/*
 * Builds the professional home screen from two horizontal lists. One is a slider that
 * SliderAutoScroll flips between positions 0 and 1 every 4 seconds. The other is a list of
 * interviews loaded once from the server. onCreateView inflates and wires the slider, schedules
 * the auto-scroll, then requests the first page of interviews with the stored api token. The
 * callback parses each JSON object into a ProfileSummary and fills items. Only after that does it
 * attach the adapter and a HomeClickListener, which reads from the same list. The progress bar
 * stays visible until the callback runs, whatever the result.
 */
package app.pro.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import f.u.b.p;

import java.util.ArrayList;
import java.util.HashMap;

import app.callbacks.JsonResultCallback;
import app.model.ProfileSummary;
import app.net.AppUtils;
import app.net.RequestManager;
import app.ui.adapters.InterviewDoneAdapter;
import app.ui.adapters.SliderAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pt.syvitix.app.R;
import pt.syvitix.app.controller.ProActivity;

public class HomeFragment extends Fragment {
    public RecyclerView sliderView, interviewsView;
    public ProgressBar progressBar;
    public View rootView;

    /**
     * Filled by the request callback and read by HomeClickListener by adapter position.
     */
    public ArrayList<ProfileSummary> items = new ArrayList<>();
    /**
     * Current slider position. SliderAutoScroll toggles it between 0 and 1.
     */
    public int sliderPage = 0;

    public HomeFragment() {
        //construtor vazio
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_pro_home, container, false);

        //views
        sliderView = rootView.findViewById(R.id.rvSlider);
        // Interview list. Its adapter is attached only once the server answers.
        interviewsView = rootView.findViewById(R.id.rvVagas);
        progressBar = rootView.findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);

        //efeito de saltar entre items
        sliderView.setHasFixedSize(true);
        p snapHelperStart = new p();
        snapHelperStart.a(sliderView);

        //layout horizontal
        sliderView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        //definir o adapter para preencher esta recyclerView
        sliderView.setAdapter(new SliderAdapter(getActivity()));

        // Created on the thread running onCreateView, so posted runnables execute on that thread's
        // looper.
        final Handler handler = new Handler();
        // The first flip happens after 4000 ms. SliderAutoScroll then reposts itself, so this one
        // post starts an endless cycle.
        handler.postDelayed(new SliderAutoScroll(this, handler), 4000);

        if (getActivity() != null) {
            // The fragment instance can outlive its view, so clearing here keeps a recreated view
            // from appending a second copy of the interviews.
            items.clear();

            HashMap<String, String> data = new HashMap<>();
            data.put("api_token", AppUtils.getApiToken(getActivity()));
            // Always asks for the first page. This screen does not page further.
            data.put("skip", "0");

            RequestManager.requestJsonArray(getActivity(), "https://portal.example/api/interviews/all", data, null, new JsonResultCallback() {
                @Override
                public void onJsonResult(JSONArray result, Bundle bundle) {
                    // A null result leaves the list without an adapter, but the progress bar is
                    // still hidden below.
                    if (result != null) {
                        //fazer o parse de cada item do array
                        for (int i = 0; i < result.length(); i++) {
                            try {
                                // Entries that are not JSON objects are skipped. A parse error is
                                // logged and the loop moves on to the next entry.
                                if (result.get(i) instanceof JSONObject) {
                                    //adicionar a ArrayList items os dados importantes do JSON, atraves da ProfileSummary class
                                    items.add(new ProfileSummary(result.getJSONObject(i)));
                                }
                            } catch (JSONException e) {
                                Log.e("ERRO PARSING JSON", AppUtils.getJsonStackTraceString(e));
                            }
                        }
                        //efeito de saltar entre items
                        interviewsView.setHasFixedSize(true);
                        p snapHelperStart = new p();
                        snapHelperStart.a(interviewsView);

                        //layout horizontal
                        interviewsView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
                        //definir o adapter para preencher esta recyclerView e enviar o resultado do onClic a esta classe
                        interviewsView.setAdapter(new InterviewDoneAdapter(getActivity(), items, new HomeClickListener(HomeFragment.this)));
                    }
                    // Runs on both the success path and the null path, so the spinner never stays
                    // up after a response.
                    progressBar.setVisibility(View.GONE);
                }
            });
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the activity's shared record button each time this screen becomes active again.
        ProActivity.recordButton.setVisibility(View.GONE);
    }
}
