/*
 * Renders the questions of one subject as pages and records the student's answers. Binding builds
 * the option views from each question's type and stored answer. The holder keeps the time its page
 * came on screen. Each button press reads the answer back from those views and updates the
 * adapter's copy and the stored set at the same subject and question index, so both must keep the
 * same question order.
 */
package com.gardanex.ingenium.atomicstudycenter.Adapter.homework;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.atomicstudycenter.Helper.Utility;
import com.gardanex.ingenium.atomicstudycenter.Model.response.questionList.QuestionList;
import com.gardanex.ingenium.atomicstudycenter.Model.response.questionList.Result;
import com.gardanex.ingenium.atomicstudycenter.R;
import com.gardanex.ingenium.atomicstudycenter.interfaces.QuestionItemClickListener;
import com.squareup.picasso.provider.PicassoProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One page per question of the chosen subject: the question, then options A, B, C... as radio
 * buttons ("single") or check boxes ("multiple"), or a text box (any other type). Clear, Mark for
 * review and Save and next record the answer, status and time taken on the question, store the
 * whole set with Utility.addQAToGson (the screen reloads it from there), and the last two move
 * the screen to the next question through the listener.
 */
public class QuestionAdapter extends RecyclerView.Adapter<QuestionAdapter.ViewHolder> {
    private LayoutInflater mInflater;
    private Context mContext;
    private List<QuestionList> questions;
    /**
     * Index of the subject within the Result list, used both to pick the questions here and to
     * find the same subject again in the stored set.
     */
    private int subPos;
    private QuestionItemClickListener mClickListener;

    /**
     * When subPos is past the end of the list, the adapter holds no questions and shows nothing.
     */
    public QuestionAdapter(Context context, ArrayList<Result> questionList, int subPos) {
        this.mContext = context;
        this.subPos = subPos;
        // A copy, because the screen clears and replaces its own list after each move.
        this.questions = questionList.size() > subPos ? new ArrayList<>(questionList.get(subPos).getQuestionList()) : new ArrayList<QuestionList>();
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.item_question, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        QuestionList question = questions.get(position);
        // A null answer or type becomes an empty string, so the comparisons below need no null
        // checks, and an empty type falls through to the text box.
        String answer = question.getStudentAnswer() == null ? "" : question.getStudentAnswer();
        String type = question.getQuestionType() == null ? "" : question.getQuestionType();
        holder.tvQuestion.setText(Utility.fromHtml(question.getQuestionText() == null ? "" : question.getQuestionText()));
        if (question.getQuestionImage() == null || question.getQuestionImage().isEmpty()) {
            holder.ivQuestion.setVisibility(View.GONE);
        } else {
            holder.ivQuestion.setVisibility(View.VISIBLE);
            PicassoProvider.get().load(question.getQuestionImage()).into(holder.ivQuestion);
        }
        // Option views from a previous question are dropped first, because holders are reused
        // across pages.
        holder.rgOptions.removeAllViews();
        holder.llOptions.removeAllViews();
        holder.rgOptions.setVisibility(type.equalsIgnoreCase("single") ? View.VISIBLE : View.GONE);
        holder.llOptions.setVisibility(type.equalsIgnoreCase("multiple") ? View.VISIBLE : View.GONE);
        // Only one input is visible: the radio group for "single", the check box list for
        // "multiple", and the text box for anything else (e.g. "short"). Only the text box is
        // prefilled with the stored answer.
        holder.etAnswer.setVisibility(type.equalsIgnoreCase("single") || type.equalsIgnoreCase("multiple") ? View.GONE : View.VISIBLE);
        holder.etAnswer.setText(type.equalsIgnoreCase("single") || type.equalsIgnoreCase("multiple") ? "" : answer);
        List<Map> options = question.getOptionArray() == null ? new ArrayList<Map>() : question.getOptionArray();
        for (int i = 0; i < options.size(); i++) {
            // Letters follow option order: the third option, i = 2, gets 'A' + 2, i.e. "C", which
            // is also the tag read back as the answer.
            String letter = String.valueOf((char) ('A' + i));
            Object text = options.get(i).get("text");
            CharSequence label = Utility.fromHtml(letter + ". " + (text == null ? "" : text));
            if (type.equalsIgnoreCase("single")) {
                RadioButton radioButton = new RadioButton(mContext);
                radioButton.setText(label);
                radioButton.setTag(letter);
                holder.rgOptions.addView(radioButton);
                // The button is checked only after adding, so the RadioGroup, which gives each
                // added child an id, records it as its checked button. currentAnswer later finds
                // it by that id.
                radioButton.setChecked(answer.equalsIgnoreCase(letter));
            } else if (type.equalsIgnoreCase("multiple")) {
                CheckBox checkBox = new CheckBox(mContext);
                checkBox.setText(label);
                checkBox.setTag(letter);
                // A stored multiple answer such as "A,C" ticks boxes A and C by substring match.
                checkBox.setChecked(answer.contains(letter));
                holder.llOptions.addView(checkBox);
            }
        }
    }

    @Override
    public void onViewAttachedToWindow(ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Restarts the page timer whenever the page comes on screen, so time spent on other pages
        // is not counted here.
        holder.shownAt = System.currentTimeMillis();
    }

    @Override
    public int getItemCount() {
        return questions.size();
    }

    public void setClickListener(QuestionItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    /**
     * Records answer, status and the seconds spent since the page was shown, on this adapter's
     * question and on the stored set.
     */
    private void saveQuestion(ViewHolder holder, int position, String answer, String status) {
        long now = System.currentTimeMillis();
        // Adds whole seconds since shownAt to the stored time: with timeTaken "30" and 45,500 ms
        // elapsed, 30 + 45 gives "75".
        String time = String.valueOf(seconds(questions.get(position).getTimeTaken()) + (now - holder.shownAt) / 1000);
        // Resetting the start stops a second press on the same page from counting the same
        // interval twice.
        holder.shownAt = now;
        setAnswer(questions.get(position), answer, status, time);
        ArrayList<Result> saved = Utility.retrieveQAFromGson(mContext);
        // The stored set is written back only when it exists and has this subject and question
        // index; otherwise only the adapter's copy changes.
        if (saved != null && saved.size() > subPos && saved.get(subPos).getQuestionList().size() > position) {
            setAnswer(saved.get(subPos).getQuestionList().get(position), answer, status, time);
            Utility.addQAToGson(mContext, saved);
        }
    }

    private static void setAnswer(QuestionList question, String answer, String status, String time) {
        question.setStudentAnswer(answer);
        question.setQuestionStatus(status);
        question.setTimeTaken(time);
    }

    /**
     * A null or non-numeric stored time counts as zero seconds.
     */
    private static long seconds(String time) {
        try {
            return Long.parseLong(time);
        } catch (Exception e) {
            return 0;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvQuestion;
        ImageView ivQuestion;
        RadioGroup rgOptions;
        LinearLayout llOptions;
        EditText etAnswer;
        Button btnQueClear, btnQueReview, btnQueSaveNext;
        long shownAt = System.currentTimeMillis();

        ViewHolder(View itemView) {
            super(itemView);
            tvQuestion = itemView.findViewById(R.id.tvQuestion);
            ivQuestion = itemView.findViewById(R.id.ivQuestion);
            rgOptions = itemView.findViewById(R.id.rgOptions);
            llOptions = itemView.findViewById(R.id.llOptions);
            etAnswer = itemView.findViewById(R.id.etAnswer);
            btnQueClear = itemView.findViewById(R.id.btnQueClear);
            btnQueReview = itemView.findViewById(R.id.btnQueReview);
            btnQueSaveNext = itemView.findViewById(R.id.btnQueSaveNext);
            btnQueClear.setOnClickListener(this);
            btnQueReview.setOnClickListener(this);
            btnQueSaveNext.setOnClickListener(this);
        }

        /**
         * The answer as the screen grades it: one letter for "single", letters joined by commas
         * for "multiple", the trimmed text otherwise; null when nothing is given.
         */
        private String currentAnswer() {
            StringBuilder answer = new StringBuilder();
            if (rgOptions.getVisibility() == View.VISIBLE) {
                // With nothing checked the id is -1 (View.NO_ID), and findViewById then returns
                // null, so no letter is added.
                View checked = rgOptions.findViewById(rgOptions.getCheckedRadioButtonId());
                if (checked != null) answer.append(checked.getTag());
            } else if (llOptions.getVisibility() == View.VISIBLE) {
                for (int i = 0; i < llOptions.getChildCount(); i++) {
                    CheckBox checkBox = (CheckBox) llOptions.getChildAt(i);
                    // Ticked boxes join in option order with commas, e.g. A and C give "A,C"; with
                    // none ticked the builder stays empty.
                    if (checkBox.isChecked()) answer.append(answer.length() == 0 ? "" : ",").append(checkBox.getTag());
                }
            } else {
                answer.append(etAnswer.getText().toString().trim());
            }
            // An empty result, including a blank text answer after trimming, becomes null, so the
            // statuses below can tell unanswered pages apart.
            return answer.length() == 0 ? null : answer.toString();
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // Presses that arrive while the item has no adapter position are ignored.
            if (position == RecyclerView.NO_POSITION) return;
            if (v.getId() == R.id.btnQueClear) {
                rgOptions.clearCheck();
                for (int i = 0; i < llOptions.getChildCount(); i++) ((CheckBox) llOptions.getChildAt(i)).setChecked(false);
                etAnswer.setText("");
                // Clear empties all three inputs and saves a null answer with status "Current",
                // but stays on this page without calling the listener.
                saveQuestion(this, position, null, "Current");
                return;
            }
            String answer = currentAnswer();
            if (v.getId() == R.id.btnQueReview) {
                // Mark for review stores "Review" without an answer and "Answered and review" with
                // one.
                saveQuestion(this, position, answer, answer == null ? "Review" : "Answered and review");
            } else {
                // Save and next stores "Attempted" when an answer was given and "Viewed" when it
                // was left empty.
                saveQuestion(this, position, answer, answer == null ? "Viewed" : "Attempted");
            }
            // Both non-clear buttons hand the press on so the screen can move on; nothing moves
            // when no listener is set.
            if (mClickListener != null) mClickListener.onQuestionItemClick(v, position, true);
        }
    }
}
