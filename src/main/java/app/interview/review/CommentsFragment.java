/*
 * Shows one question's comments as a vertical list. The parcelable list passed under "comments" by
 * InterviewDetailFragment feeds a CommentAdapter in a RecyclerView.
 */
package app.interview.review;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.ui.adapters.CommentAdapter;
import pt.syvitix.app.R;

public class CommentsFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_pro_ver_comentarios, container, false);


        RecyclerView recyclerView = rootView.findViewById(R.id.rvComentarios);
        // setHasFixedSize tells the RecyclerView that adapter changes do not alter its own size,
        // so it can skip a relayout.
        recyclerView.setHasFixedSize(true);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Without arguments no adapter is set, and the list stays empty.
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            // InterviewDetailFragment only opens this screen when the question has at least one
            // comment.
            ArrayList comments = bundle.getParcelableArrayList("comments");
            CommentAdapter commentsAdapter = new CommentAdapter(getActivity(), comments);
            recyclerView.setAdapter(commentsAdapter);
        }


        return rootView;
    }
}
