/*
 * Lets the user score an interview on eleven fixed criteria and posts the scores. onCreateView
 * builds the criteria list and hands it to a ReviewAdapter, whose picks reach RatingTagListener,
 * which writes each value into this fragment's shared criteria list. The activity's record button
 * is pointed at onClick. onClick refuses to send until every criterion has a nonzero end value,
 * then serialises all of them into one JSON string and posts it with the interview id.
 * ReviewSubmitCallback handles the reply.
 */
package app.interview.review;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.HashMap;

import app.model.Range;
import app.net.AppUtils;
import app.net.RequestManager;
import app.ui.adapters.ReviewAdapter;
import pt.syvitix.app.R;
import pt.syvitix.app.controller.ProActivity;

public class EvaluateInterviewFragment extends Fragment implements View.OnClickListener {

    public RecyclerView recyclerView;

    public int interviewId = 0;
    public ProgressBar progressBar;
    public View rootView;
    /**
     * Shared with RatingTagListener, which stores ratings into the end field by adapter position.
     * The order of this list must therefore match the adapter's rows.
     */
    public ArrayList<Range> criteria = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_pro_avaliar_entrevista, container, false);

        // A new list is built on every view creation, so ratings given before the view is
        // recreated are reset.
        ArrayList<Range> prosList = new ArrayList<>();
        prosList.add(new Range("personality", R.string.personalidade, 0));
        prosList.add(new Range("motivation", R.string.motivacao, 0));
        prosList.add(new Range("body_language", R.string.linguagem, 0));
        prosList.add(new Range("communication", R.string.comunicacao, 0));
        prosList.add(new Range("presentation", R.string.presentation, 0));
        prosList.add(new Range("voice_tone", R.string.voice_tone, 0));
        prosList.add(new Range("behavior", R.string.behavior, 0));
        prosList.add(new Range("verbal_fluency", R.string.verbal_fluency, 0));
        prosList.add(new Range("creativity", R.string.creativity, 0));
        prosList.add(new Range("knowledge_languages", R.string.knowledge_languages, 0));
        prosList.add(new Range("fit_role", R.string.fit_role, 0));

        criteria = prosList;

        recyclerView = rootView.findViewById(R.id.rvReview);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The same list object goes to the adapter and stays in the criteria field, so rows and
        // stored ratings refer to the same entries.
        recyclerView.setAdapter(new ReviewAdapter(getActivity(), criteria, new RatingTagListener(this)));

        progressBar = rootView.findViewById(R.id.progressBar);

        ProActivity.recordButton.setVisibility(View.VISIBLE);
        ProActivity.recordButton.setOnClickListener(this);


        // Without arguments interviewId keeps its default of 0.
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            interviewId = bundle.getInt("id");
        }


        return rootView;
    }

    @Override
    public void onDestroy() {
        // Undoes the visibility and the listener set in onCreateView, so the shared button no
        // longer reaches this screen once it is left.
        ProActivity.recordButton.setVisibility(View.GONE);
        ProActivity.recordButton.setOnClickListener(null);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

        // A single criterion whose end is still 0 is enough to block the request.
        boolean evaluated = true;

        for (Range avaliation : criteria) {
            if (avaliation.end == 0) {
                evaluated = false;
            }
        }

        if (!evaluated) {
            Snackbar.make(rootView, getString(R.string.temSelecionarPontuacao), Snackbar.LENGTH_LONG).show();
            return;
        }

        // Shown only after validation passes. ReviewSubmitCallback hides it again when the reply
        // arrives.
        progressBar.setVisibility(View.VISIBLE);

        // Builds a JSON object mapping each criterion key to its rating
        int count = 0;
        StringBuilder avaliations = new StringBuilder();
        avaliations.append("{");
        for (Range criterion : criteria) {
            // Each value is written as a quoted string. For example, two criteria labelled a and b
            // with ends 3 and 5 give {"a":"3","b":"5"}.
            avaliations.append("\"").append(criterion.label).append("\":\"").append(criterion.end).append("\"");
            count++;
            // The comma goes after every entry except the last, which is found by comparing the
            // running count with the list size.
            if (count != criteria.size()) {
                avaliations.append(",");
            }
        }
        avaliations.append("}");

        // The whole JSON text travels as the single form value avaliations, beside the token and
        // the interview id.
        HashMap<String, String> request = new HashMap<>();
        request.put("api_token", AppUtils.getApiToken(getActivity()));
        request.put("id", String.valueOf(interviewId));
        request.put("avaliations", avaliations.toString());

        Log.e("TESTE", avaliations.toString());

        RequestManager.requestJsonObjectWithParams(getActivity(), "https://app-backend.example/api/interviews/avaliation", request, null, new ReviewSubmitCallback(this));

    }
}
