/*
 * Lets the user give one interview question a rating of one to five stars plus an optional
 * comment, and sends both to the backend. onCreateView binds the views, points the five star
 * buttons and the activity's shared record button at onClick, and reads the question id from the
 * "id" argument. Star clicks store the rating and redraw the stars. submitReview checks the
 * rating, builds the form parameters, posts them, and hands the reply to BackOnResultListener,
 * which leaves the screen. The keyboard's Done action reaches the same method through
 * SubmitOnEditorActionListener.
 */
package app.interview.review;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;

import java.util.HashMap;

import app.net.AppUtils;
import app.net.RequestManager;
import pt.syvitix.app.R;
import pt.syvitix.app.controller.ProActivity;

public class AddCommentFragment extends Fragment implements View.OnClickListener {

    public TextInputEditText comment;
    public ProgressBar progressBar;
    public ImageButton star1, star2, star3, star4, star5;
    public View rootView;

    /**
     * Number of selected stars, from 1 to 5 after any star click. It starts at 0, which means no
     * pick yet, and submitReview refuses to send while it is 0.
     */
    public int rating = 0;
    /**
     * Question being reviewed, taken from the "id" argument. It stays 0 if the fragment was
     * created without arguments, and that 0 is what gets posted.
     */
    public int questionId = 0;

    @Override
    public void onClick(View view) {
        // Each star case fills that star and every star before it and empties the rest. For
        // example, a click on star 3 sets rating to 3 and shows full, full, full, empty, empty. A
        // view id with no matching case falls through and changes nothing.
        switch (view.getId()) {
            case R.id.btnStar1:
                rating = 1;
                star1.setImageResource(R.drawable.ic_star_full);
                star2.setImageResource(R.drawable.ic_star);
                star3.setImageResource(R.drawable.ic_star);
                star4.setImageResource(R.drawable.ic_star);
                star5.setImageResource(R.drawable.ic_star);
                break;
            case R.id.btnStar2:
                rating = 2;
                star1.setImageResource(R.drawable.ic_star_full);
                star2.setImageResource(R.drawable.ic_star_full);
                star3.setImageResource(R.drawable.ic_star);
                star4.setImageResource(R.drawable.ic_star);
                star5.setImageResource(R.drawable.ic_star);
                break;
            case R.id.btnStar3:
                rating = 3;
                star1.setImageResource(R.drawable.ic_star_full);
                star2.setImageResource(R.drawable.ic_star_full);
                star3.setImageResource(R.drawable.ic_star_full);
                star4.setImageResource(R.drawable.ic_star);
                star5.setImageResource(R.drawable.ic_star);
                break;
            case R.id.btnStar4:
                rating = 4;
                star1.setImageResource(R.drawable.ic_star_full);
                star2.setImageResource(R.drawable.ic_star_full);
                star3.setImageResource(R.drawable.ic_star_full);
                star4.setImageResource(R.drawable.ic_star_full);
                star5.setImageResource(R.drawable.ic_star);
                break;
            case R.id.btnStar5:
                rating = 5;
                star1.setImageResource(R.drawable.ic_star_full);
                star2.setImageResource(R.drawable.ic_star_full);
                star3.setImageResource(R.drawable.ic_star_full);
                star4.setImageResource(R.drawable.ic_star_full);
                star5.setImageResource(R.drawable.ic_star_full);
                break;
            // Submit path. submitReview does its own validation, so this case needs no check.
            case R.id.ibGravar:
                submitReview();
                break;

        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_pro_adicionar_comentario, container, false);
        comment = rootView.findViewById(R.id.tietComentario);
        star1 = rootView.findViewById(R.id.btnStar1);
        star2 = rootView.findViewById(R.id.btnStar2);
        star3 = rootView.findViewById(R.id.btnStar3);
        star4 = rootView.findViewById(R.id.btnStar4);
        star5 = rootView.findViewById(R.id.btnStar5);
        progressBar = rootView.findViewById(R.id.progressBar);

        // All five stars share this one listener, and onClick tells them apart by view id.
        star1.setOnClickListener(this);
        star2.setOnClickListener(this);
        star3.setOnClickListener(this);
        star4.setOnClickListener(this);
        star5.setOnClickListener(this);

        // Without arguments questionId keeps its default of 0.
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            questionId = bundle.getInt("id");
        }

        // Pressing Done on the keyboard in the comment field calls submitReview through this
        // listener.
        comment.setOnEditorActionListener(new SubmitOnEditorActionListener(this));

        // The record button is a static view owned by the activity. It is shown here, and hidden and
        // released in onDestroy. Its listener is replaced, so the last screen to create its view
        // receives the clicks.
        ProActivity.recordButton.setVisibility(View.VISIBLE);
        ProActivity.recordButton.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onDestroy() {
        // Undoes the visibility and the listener set in onCreateView.
        ProActivity.recordButton.setVisibility(View.GONE);
        ProActivity.recordButton.setOnClickListener(null);
        super.onDestroy();
    }

    /**
     * Validation runs before the progress bar is shown, so a missing rating only produces a
     * Snackbar and leaves the bar hidden.
     */
    public final void submitReview() {

        // getActivity returns null once the fragment is detached. In that case the keyboard is
        // left as it is.
        if (getActivity() != null) {
            AppUtils.hideKeyboard(getActivity(), rootView);
        }

        if (rating == 0) {
            Snackbar.make(rootView, getString(R.string.temSelecionarPontuacao), Snackbar.LENGTH_LONG).show();
            return;
        }

        progressBar.setVisibility(View.VISIBLE);

        // An empty or missing comment is sent as "-", so the comment parameter always holds at
        // least one character. Typed text is sent unchanged.
        String commentText = "-";
        if (comment.getText() != null && comment.getText().toString().length() > 0) {
            commentText = comment.getText().toString();
        }


        // Every value goes as a string. For example, question 12 rated 4 with no text sends
        // question_id "12", rating "4" and comment "-", along with the token from AppUtils.
        HashMap<String, String> request = new HashMap<>();
        request.put("api_token", AppUtils.getApiToken(getActivity()));
        request.put("question_id", String.valueOf(questionId));
        request.put("rating", String.valueOf(rating));
        request.put("comment", commentText);

        Log.e("question_id", String.valueOf(questionId));
        Log.e("rating", String.valueOf(rating));
        Log.e("comment", commentText);

        // The reply goes to BackOnResultListener, which returns to the previous screen whatever
        // the result.
        RequestManager.requestJsonObjectWithParams(getActivity(), "https://app-backend.example/api/interviews/review", request, null, new BackOnResultListener(this));

    }
}
