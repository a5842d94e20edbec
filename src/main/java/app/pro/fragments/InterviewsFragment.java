package app.pro.fragments;

import android.os.Bundle;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.callbacks.JsonResultCallback;
import app.model.ProfileSummary;
import app.net.AppUtils;
import app.net.RequestManager;
import app.ui.adapters.InterviewDoneAdapter;

import pt.syvitix.app.R;
import pt.syvitix.app.controller.ProActivity;

/**
 * Paged list of interviews. items is only cleared and appended to here, so the adapter and
 * InterviewClickListener keep seeing the same list.
 */
public class InterviewsFragment extends Fragment {
    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public View rootView;

    public ArrayList<ProfileSummary> items = new ArrayList<>();
    public InterviewDoneAdapter adapter;
    public boolean hasMore = false;
    public boolean loading = false;
    /**
     * Offset sent as "skip". Before a follow-up page it is set to items.size(), so with 15 loaded
     * the next request starts at 15.
     */
    public int skip = 0;

    public InterviewsFragment() {
        //construtor vazio
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_pro_entrevistas, container, false);

        //views
        recyclerView = rootView.findViewById(R.id.rvVagas);
        progressBar = rootView.findViewById(R.id.progressBar);

        //efeito de saltar entre items
        recyclerView.setHasFixedSize(true);
        p snapHelperStart = new p();
        snapHelperStart.a(recyclerView);
        //layout vertical
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        //definir o adapter para preencher esta recyclerView e enviar o resultado do onClic a esta classe
        adapter = new InterviewDoneAdapter(getActivity(), items, new InterviewClickListener(this));
        recyclerView.setAdapter(adapter);
        //preencher a recyclerView com o webservice
        loadInterviews(true);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                //verificar para saber se fez scroll e quando falta X posicao para a recyclerView mostrar novos items
                if (!loading && ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition() > (items.size() - 5)) { // numero de items que faltam para o fim da recyclerView (5 items)
                    // A further page is asked for only while loading is false and the last full
                    // page set hasMore.
                    if (hasMore) {
                        skip = items.size();
                        loadInterviews(false);
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }
        });

        return rootView;
    }

    /**
     * loading is raised before the request and lowered in the callback, even when result is null,
     * so a failed call does not block later pages. reset clears items and starts again at the
     * first page.
     */
    public final void loadInterviews(boolean reset) {
        loading = true;
        progressBar.setVisibility(View.VISIBLE);

        if (reset) {
            items.clear();
            skip = 0;
        }

        if (getActivity() != null) {
            HashMap<String, String> data = new HashMap<>();
            data.put("api_token", AppUtils.getApiToken(getActivity()));
            data.put("skip", String.valueOf(skip));

            RequestManager.requestJsonArray(getActivity(), "https://portal.example/api/interviews/all", data, null, new JsonResultCallback() {
                @Override
                public void onJsonResult(JSONArray result, Bundle bundle) {
                    // A null result adds nothing, but the progress bar is still hidden and loading
                    // is still cleared.
                    if (result != null) {
                        //criar uma ProfileSummary ArrayList "vazia" para preencher com o resultado do webservice
                        ArrayList<ProfileSummary> interviewsDone = new ArrayList<>();
                        for (int i = 0; i < result.length(); i++) {
                            try {
                                // Non-object entries are skipped, and an entry that fails to parse
                                // is logged and dropped. A page can therefore yield fewer than 15
                                // items.
                                if (result.get(i) instanceof JSONObject) {
                                    //adicionar a ArrayList "vazia" os dados importantes do JSON, atraves da ProfileSummary class
                                    //fazer o parse de cada item do array
                                    interviewsDone.add(new ProfileSummary(result.getJSONObject(i)));
                                }
                            } catch (JSONException e) {
                                Log.e("ERRO PARSING JSON", AppUtils.getJsonStackTraceString(e));
                            }
                        }
                        //se o webservice me devolver 15 items, entao tenho mais
                        hasMore = interviewsDone.size() == 15;
                        //preenchi o array items com o ArrayList que criei com o array result do webservice
                        items.addAll(interviewsDone);
                        //status adapter para atualizar a recyclerView
                        adapter.a_4.b();
                    }
                    progressBar.setVisibility(View.GONE);
                    loading = false;
                }
            });
        }

    }

    /**
     * Runs on every resume, so the shared record button is hidden whenever this screen comes back
     * to the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        ProActivity.recordButton.setVisibility(View.GONE);
    }
}
