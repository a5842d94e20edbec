/*
 * Shows a list of Comment objects in a RecyclerView by writing each comment's name, text, creation
 * date and rating into four text views of one inflated row. onCreateViewHolder builds a
 * CommentViewHolder that looks up those views once, and onBindViewHolder fills them from the
 * comment at the given position, so a recycled row is overwritten in full on every bind.
 */
package app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.model.Comment;

import pt.syvitix.app.R;

public class CommentAdapter extends RecyclerView.Adapter {

    /**
     * The caller's list is stored as given, so later changes to it show only after the adapter is
     * notified of them.
     */
    public ArrayList<Comment> comments;
    public Context context;

    public CommentAdapter(Context context, ArrayList<Comment> comments) {
        this.context = context;
        this.comments = comments;

    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // The cast holds because onCreateViewHolder only ever returns a CommentViewHolder.
        CommentViewHolder viewHolder = (CommentViewHolder) holder;
        Comment comment = comments.get(position);

        //populate
        viewHolder.nameView.setText(comment.name);
        viewHolder.commentView.setText(comment.text);
        viewHolder.dateView.setText(comment.createdAt);
        // The rating goes through String.valueOf because passing a bare int to setText would be
        // read as a string resource id.
        viewHolder.scoreView.setText(String.valueOf(comment.rating));

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Passing parent with attachToRoot false lets the row take its layout parameters from the
        // list while leaving attachment to RecyclerView.
        View view = layoutInflater.inflate(R.layout.single_comentario, parent, false);
        CommentViewHolder viewHolder = new CommentViewHolder(view);

        return viewHolder;
    }

    public class CommentViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView, dateView, scoreView, commentView;

        public CommentViewHolder(@NonNull View view) {
            super(view);

            nameView = view.findViewById(R.id.tvNome);
            dateView = view.findViewById(R.id.tvData);
            scoreView = view.findViewById(R.id.tvPontuacao);
            commentView = view.findViewById(R.id.tvComentario);

        }
    }
}
