/*
 * Loads one interview and lists its questions. Each row offers to play the answer video, add a
 * comment or read the comments. onCreateView binds the views, shows the progress bar and reads the
 * interview id and the frame value from the arguments. onResume fetches the interview, parses it
 * into an Evaluation and attaches a QuestionAdapter. A click inside a row builds the matching
 * child fragment from that question's data and shows it through AppUtils.showFragment using frame.
 */
package app.interview.review;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;

import java.util.HashMap;

import app.callbacks.ItemClickListener;
import app.callbacks.StringBundleCallback;
import app.model.Evaluation;
import app.model.Question;
import app.net.AppUtils;
import app.net.RequestManager;
import app.ui.adapters.QuestionAdapter;

import org.json.JSONException;
import org.json.JSONObject;

import pt.syvitix.app.R;

public class InterviewDetailFragment extends Fragment {

    public RecyclerView recyclerView;
    public int interviewId = 0;
    /**
     * Handed to AppUtils.showFragment when a child screen opens, and copied into each child's
     * arguments.
     */
    public int frame = 0;
    public ProgressBar progressBar;
    public View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_pro_detalhes_entrevista, container, false);


        recyclerView = rootView.findViewById(R.id.rvPerguntas);
        progressBar = rootView.findViewById(R.id.progressBar);

        // Stays visible until onResume's request returns and the list is built.
        progressBar.setVisibility(View.VISIBLE);

        Bundle bundle = this.getArguments();
        if (bundle != null) {
            interviewId = bundle.getInt("id");
            frame = bundle.getInt("frame");
        }


        return rootView;

    }

    /**
     * The request runs on every resume, so returning from a child screen, for example after adding
     * a comment, reloads the questions and their comments.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (getActivity() != null) {

            HashMap<String, String> request = new HashMap<>();
            request.put("api_token", AppUtils.getApiToken(getActivity()));
            request.put("id", String.valueOf(interviewId));

            RequestManager.requestJsonObjectWithParams(getActivity(), "https://app-backend.example/api/interviews/get", request, null, new StringBundleCallback() {
                @Override
                public void onStringResult(String result, Bundle bundle) {

                    if (result != null) {
                        try {

                            JSONObject jObject = new JSONObject(result);
                            // Evaluation parses the reply. It is held in a final local so the
                            // click handler below indexes the same questions list that the adapter
                            // shows.
                            final Evaluation evaluation = new Evaluation(jObject);

                            recyclerView.setHasFixedSize(true);
                            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                            recyclerView.setAdapter(new QuestionAdapter(getActivity(), evaluation.questions, new ItemClickListener() {

                                @Override
                                public void onItemClick(View view, int position) {
                                    // position is the adapter row, so it indexes
                                    // evaluation.questions directly.
                                    Question question = evaluation.questions.get(position);

                                    Fragment fragment = null;

                                    // Every child gets the same bundle: frame, the question id,
                                    // its comments and its answer video path. Each child reads
                                    // only the keys it needs; VideoFragment reads "video",
                                    // AddCommentFragment reads "id", and CommentsFragment reads
                                    // "comments".
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("frame", frame);
                                    bundle.putInt("id", question.id);
                                    bundle.putParcelableArrayList("comments", question.comments);
                                    bundle.putString("video", question.answer.urlVideo);

                                    // The id of the clicked view inside the row picks the child
                                    // screen. Any other id returns without navigating.
                                    switch (view.getId()) {
                                        case R.id.ibVideo:
                                            fragment = new VideoFragment();
                                            fragment.setArguments(bundle);

                                            // Checked before showFragment below, which needs the
                                            // activity's fragment manager.
                                            if (getActivity() == null) {
                                                return;
                                            }

                                            break;

                                        case R.id.btnComentar:
                                            fragment = new AddCommentFragment();
                                            fragment.setArguments(bundle);

                                            if (getActivity() == null) {
                                                return;
                                            }

                                            break;

                                        case R.id.btnVerComentarios:

                                            // A question with no comments shows a Snackbar instead
                                            // of opening an empty list.
                                            if (question.comments.size() == 0) {
                                                Snackbar.make(view, getString(R.string.semComentarios), Snackbar.LENGTH_LONG).show();
                                                return;
                                            }

                                            fragment = new CommentsFragment();
                                            fragment.setArguments(bundle);

                                            if (getActivity() == null) {
                                                return;
                                            }

                                            break;

                                        default:
                                            return;
                                    }


                                    AppUtils.showFragment(getActivity().getSupportFragmentManager(), fragment, frame, false);

                                }
                            }));

                            progressBar.setVisibility(View.GONE);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            progressBar.setVisibility(View.GONE);
                        }
                    }


                }
            });

        }
    }
}
