/*
 * Shows Question entries as rows with the question text and a line combining the answer's average
 * rating with the number of comments. The title language follows the shared static flag
 * AppUtils.isEnglish at bind time, and three buttons in each row report clicks with the row
 * position to one ItemClickListener.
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

import app.callbacks.ItemClickListener;
import app.model.Question;
import app.net.AppUtils;

import pt.syvitix.app.R;

public class QuestionAdapter extends RecyclerView.Adapter {

    public ArrayList<Question> questions;
    public Context context;
    public ItemClickListener listener;

    public QuestionAdapter(Context context, ArrayList<Question> questions, ItemClickListener listener) {

        this.context = context;
        this.questions = questions;
        this.listener = listener;

    }

    @Override
    public int getItemCount() {
        return questions.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        QuestionViewHolder viewHolder = (QuestionViewHolder) holder;
        Question question = questions.get(position);

        //populate
        viewHolder.questionView.setText(AppUtils.isEnglish ? question.titleEnglish : question.title);
        // For ratingAverage 4.5 and three comments this gives "4.5 em 3"; answer and comments must
        // be non-null. %S upper-cases its argument, which leaves the digits of the count
        // unchanged.
        viewHolder.scoreView.setText(String.format("%s em %S",
                String.valueOf(question.answer.ratingAverage),
                String.valueOf(question.comments.size())));

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.single_pergunta, parent, false);
        QuestionViewHolder viewHolder = new QuestionViewHolder(view);

        return viewHolder;
    }

    public class QuestionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView questionView, scoreView;

        public QuestionViewHolder(@NonNull View view) {
            super(view);

            questionView = view.findViewById(R.id.tvPergunta);
            scoreView = view.findViewById(R.id.tvPontuacao);

            // The row itself is not registered, only these three buttons, and the listener tells
            // them apart by the view it receives.
            view.findViewById(R.id.ibVideo).setOnClickListener(this);
            view.findViewById(R.id.btnComentar).setOnClickListener(this);
            view.findViewById(R.id.btnVerComentarios).setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            listener.onItemClick(v, getAdapterPosition());
        }
    }
}
