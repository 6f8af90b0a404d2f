/*
 * Shows the questions already picked for a homework test as a list. Rows come from the static
 * lists `selected_question_list` and `selected_question_map_list` in `ActivityHomeWorkCreator`,
 * not from the constructor's arguments. Each row renders the question with MathJax in two
 * `MathView`s: a full one and a short one, switched by an arrow icon. The remove control asks the
 * server to delete the question from `test_id1`; on success it drops the entry from both static
 * lists and updates the selected count on the activity. The report control opens a dialog that
 * collects reasons and sends them as a JSON array. `context` is only set in `onCreateViewHolder`,
 * so the dialog and delete paths rely on at least one row having been created.
 */
package com.gardanex.ingenium.atomicstudycenter.Adapter.homework;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.gardanex.ingenium.atomicstudycenter.Activity.Backend.RetroClient;
import com.gardanex.ingenium.atomicstudycenter.Activity.Teacher.ActivityHomeWorkCreator;
import com.gardanex.ingenium.atomicstudycenter.Helper.EditTextCustomClass;
import com.gardanex.ingenium.atomicstudycenter.Model.SuccessResponse;
import com.gardanex.ingenium.atomicstudycenter.R;

import io.github.kexanie.library.MathView;

import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QuestionAdapterForHomeWork2 extends RecyclerView.Adapter<QuestionAdapterForHomeWork2.QuestionHolder> {
    /**
     * Taken from the parent in `onCreateViewHolder`; used for inflating, resources, toasts,
     * dialogs and `RetroClient` calls.
     */
    Context context;
    /**
     * Holds the page index of the activity's `viewpager`, refreshed on every create and bind.
     */
    int currentTabPosition;
    /**
     * Reasons picked in the report dialog, cleared each time OK is pressed.
     */
    ArrayList<String> description_array = new ArrayList<>();
    /**
     * Read from the "Mydata" preferences in the constructor. When a key is absent, the field holds
     * the key's own name as its default. `client_user_id` is sent with each report.
     */
    String client_user_id, client_id;
    /**
     * Host activity, used to read preferences and to find the `viewpager` and the
     * `selected_question_count` text view by id.
     */
    FragmentActivity activityHomeWorkCreator ;

    public class QuestionHolder extends RecyclerView.ViewHolder {
        public String question_id;
        LinearLayout report;
        public MathView mathView;
        public TextView add_to_paper, remove;
        public ImageView img_add, img_remove, question_shorter;
        public TextView question_no_tv, reported_tv;
        public MathView question_short;
        public Map question_map;
        public StringBuilder question_text;

        public QuestionHolder(View view) {
            super(view);
            mathView = view.findViewById(R.id.mv_question);
            add_to_paper = view.findViewById(R.id.btn_add_to_paper);
            remove = view.findViewById(R.id.btn_remove);
            img_add = view.findViewById(R.id.img_add);
            img_remove = view.findViewById(R.id.img_remove);
            question_no_tv = view.findViewById(R.id.tv_question_number);
            question_shorter = view.findViewById(R.id.question_shorter);
            question_short = view.findViewById(R.id.mv_question_short);
            report = view.findViewById(R.id.report);
            reported_tv = view.findViewById(R.id.reported);
        }
    }

    /**
     * The `list` and `list1` parameters are not stored. Row data is always read from the static
     * lists on `ActivityHomeWorkCreator`, which must hold the same number of entries in the same
     * order.
     */
    public QuestionAdapterForHomeWork2(ArrayList<StringBuilder> list, ArrayList<Map> list1 , FragmentActivity activityHomeWorkCreator) {
        this.activityHomeWorkCreator = activityHomeWorkCreator;
        SharedPreferences prefs = activityHomeWorkCreator.getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        client_user_id = prefs.getString("client_user_id", "client_user_id");
        client_id = prefs.getString("client_client_id", "client_client_id");
    }

    /**
     * Uses the position as the stable id, so an item's id changes when rows above it are removed.
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * Gives every index its own view type, so a holder created for index 3 is only ever rebound at
     * index 3.
     */
    public int getItemViewType(int position) {
        return position;
    }

    @NonNull
    @Override
    public QuestionHolder onCreateViewHolder(@NonNull final ViewGroup viewGroup, int viewType) {
        context = viewGroup.getContext();
        View vi = LayoutInflater.from(context).inflate(R.layout.home_work_question_list_items, viewGroup, false);
        // Looks up the activity's `viewpager` by id and casts it, so the host layout must contain
        // a `ViewPager` with that id.
        currentTabPosition = ((ViewPager) activityHomeWorkCreator.findViewById(R.id.viewpager)).getCurrentItem();
        return new QuestionHolder(vi);
    }

    @Override
    public void onBindViewHolder(@NonNull final QuestionHolder questionHolder, int i) {
        // Text and map are fetched with the same index `i`, which only works while the two static
        // lists stay parallel.
        StringBuilder question_text = ActivityHomeWorkCreator.selected_question_list.get(i);
        currentTabPosition = ((ViewPager) activityHomeWorkCreator.findViewById(R.id.viewpager)).getCurrentItem();
        final Map question_map = ActivityHomeWorkCreator.selected_question_map_list.get(i);
        questionHolder.mathView.getSettings().setLoadsImagesAutomatically(true);
        questionHolder.mathView.setEngine(MathView.Engine.MATHJAX);
        questionHolder.mathView.setText(String.valueOf(question_text));
        // Converts the map's `question_id` with `toString()`, so every map must carry that key.
        questionHolder.question_id = question_map.get("question_id").toString();


        // The collapsed view uses the map's `question_text` entry, while the full view uses the
        // `StringBuilder` from the other list.
        String questiontext = (String) ActivityHomeWorkCreator.selected_question_map_list.get(i).get("question_text");
        questionHolder.question_short.getSettings().setLoadsImagesAutomatically(true);
        questionHolder.question_short.setEngine(MathView.Engine.MATHJAX);
        questionHolder.question_short.setText(String.valueOf(questiontext));
        questionHolder.question_map = question_map;
        questionHolder.question_text = question_text;
        // Numbers rows from 1, e.g. index 2 shows "Q 3.".
        questionHolder.question_no_tv.setText("Q " + (i + 1) + ".");
        // Every row here is already selected, so the add controls are hidden and the remove
        // controls shown.
        questionHolder.img_add.setVisibility(View.GONE);
        questionHolder.add_to_paper.setVisibility(View.GONE);
        questionHolder.img_remove.setVisibility(View.VISIBLE);
        questionHolder.remove.setVisibility(View.VISIBLE);
        questionHolder.question_shorter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The full view's visibility decides the direction. Full visible collapses to
                // short with a down arrow; otherwise it expands back with an up arrow.
                if (questionHolder.mathView.getVisibility() == View.VISIBLE) {
                    questionHolder.mathView.setVisibility(View.GONE);
                    questionHolder.question_short.setVisibility(View.VISIBLE);
                    questionHolder.question_shorter.setImageResource(R.drawable.ic_baseline_keyboard_arrow_down_24);
                } else {
                    questionHolder.mathView.setVisibility(View.VISIBLE);
                    questionHolder.question_short.setVisibility(View.GONE);
                    questionHolder.question_shorter.setImageResource(R.drawable.ic_baseline_keyboard_arrow_up_24);
                }
            }
        });
        questionHolder.remove.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Remove stays unclickable until the delete response or failure re-enables it, so
                // repeated taps send only one request at a time.
                questionHolder.remove.setClickable(false);
                // Passes the index captured at bind time: after a removal the rows below get new
                // holders bound at their new index, as each position is its own view type.
                apiCallToDeleteQuestionFromTest(questionHolder, i);
            }
        });
        questionHolder.report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openPopup(question_map.get("question_id").toString(), questionHolder);
            }
        });
    }

    @Override
    public int getItemCount() {
        return ActivityHomeWorkCreator.selected_question_list.size();
    }


    /**
     * Builds a new dialog on every call, so checkbox state from an earlier report is not kept.
     * `tvOk` gathers the reasons and sends the report, `tvCancel` just dismisses, and `button_ok`
     * (shown only after success) closes the dialog.
     */
    private void openPopup(String question_id, QuestionHolder questionholder) {
        Dialog mBottomSheetDialog = new Dialog(context, R.style.DialogCustomTheme);
        mBottomSheetDialog.setContentView(R.layout.popup_report);
        mBottomSheetDialog.setCancelable(true);
        Objects.requireNonNull(mBottomSheetDialog.getWindow()).setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mBottomSheetDialog.show();

        AppCompatTextView tvCancel = mBottomSheetDialog.findViewById(R.id.tvCancel);
        AppCompatTextView tvOk = mBottomSheetDialog.findViewById(R.id.tvOk);
        EditTextCustomClass etCourseTitle = mBottomSheetDialog.findViewById(R.id.etCourseTitle);
        AppCompatTextView tvCourseTitleHint = mBottomSheetDialog.findViewById(R.id.tvCourseTitleHint);
        TextView report_text = mBottomSheetDialog.findViewById(R.id.report_text);
        TextView button_ok = mBottomSheetDialog.findViewById(R.id.button_ok);
        CheckBox cb_error1 = mBottomSheetDialog.findViewById(R.id.cb_error1);
        CheckBox cb_error2 = mBottomSheetDialog.findViewById(R.id.cb_error2);
        CheckBox cb_error3 = mBottomSheetDialog.findViewById(R.id.cb_error3);
        CheckBox cb_error4 = mBottomSheetDialog.findViewById(R.id.cb_error4);
        LinearLayout ll_edit = mBottomSheetDialog.findViewById(R.id.layout_edit_text);
        LinearLayout llTextMsg = mBottomSheetDialog.findViewById(R.id.llTextMsg);
        ProgressBar bar = mBottomSheetDialog.findViewById(R.id.progress_bar);
        // Starting state: the message and checkboxes are visible; the free-text box, progress bar,
        // result text and closing button are hidden.
        llTextMsg.setVisibility(View.VISIBLE);
        ll_edit.setVisibility(View.GONE);
        bar.setVisibility(View.GONE);
        report_text.setVisibility(View.GONE);
        button_ok.setVisibility(View.GONE);
        // The fourth checkbox is the free-text reason, so its edit box is only shown while it is
        // checked.
        cb_error4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    ll_edit.setVisibility(View.VISIBLE);
                } else {
                    ll_edit.setVisibility(View.GONE);
                }
            }
        });

        setEditTextHintAspects(etCourseTitle, context.getResources().getString(R.string.course_title), tvCourseTitleHint);
        tvCancel.setOnClickListener(view -> mBottomSheetDialog.dismiss());
        button_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBottomSheetDialog.dismiss();
            }
        });
        tvOk.setOnClickListener(view -> {
            // The array is rebuilt on each OK press, so a retry after a failed send doesn't
            // duplicate reasons.
            description_array.clear();
            if (cb_error1.isChecked()) {
                description_array.add("there is error in the question");
            }
            if (cb_error2.isChecked()) {
                description_array.add("Ans is Wrong");
            }
            if (cb_error3.isChecked()) {
                description_array.add("Incomplete question");
            }
            if (cb_error4.isChecked()) {
                String description = etCourseTitle.getText().toString();
                // Only a non-empty typed reason is added; text of only spaces still counts as
                // non-empty.
                if (!description.matches("")) {
                    description_array.add(description);
                }
            }
            // With nothing usable selected, the dialog stays open and only a toast is shown, e.g.
            // checkbox 4 ticked with an empty box.
            if (description_array.size() == 0) {
                Toast.makeText(context, "select the error", Toast.LENGTH_SHORT).show();
            } else {
                llTextMsg.setVisibility(View.GONE);
                bar.setVisibility(View.VISIBLE);
                RetroClient retroClient = new RetroClient();
                Gson gson = new Gson();
                // Reasons are sent as one JSON array string, e.g. checkboxes 1 and 3 give ["there
                // is error in the question","Incomplete question"].
                String json = gson.toJson(description_array);
                retroClient.getApiService(context).addQuestionReport(json, question_id, client_user_id).enqueue(new Callback<SuccessResponse>() {
                    @Override
                    public void onResponse(Call<SuccessResponse> call, Response<SuccessResponse> response) {
                        if (response.isSuccessful()) {
                            bar.setVisibility(View.GONE);
                            report_text.setVisibility(View.VISIBLE);
                            button_ok.setVisibility(View.VISIBLE);
                            // On success the row that opened the dialog swaps its report link for
                            // the "reported" label, so it can't be reported again from that
                            // binding.
                            questionholder.report.setVisibility(View.GONE);
                            questionholder.reported_tv.setVisibility(View.VISIBLE);
                        } else {
                            bar.setVisibility(View.GONE);
                            report_text.setText("question Reoport Failed ");
                            report_text.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFailure(Call<SuccessResponse> call, Throwable t) {
                        bar.setVisibility(View.GONE);
                        report_text.setText("question Reoport Failed ");
                        report_text.setVisibility(View.VISIBLE);
                        Toast.makeText(context, "question reported failure", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * Makes a floating-label hint for the edit text. On focus the label shows (red if
     * `isHaveError()`, accent otherwise) and the inline hint is cleared. On losing focus the label
     * turns red or 38% black, hides if the field is empty, and the inline hint comes back.
     */
    public void setEditTextHintAspects(final EditTextCustomClass editText, final String hint,
                                       final TextView textViewHint) {
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (editText.isHaveError()) {
                        editText.refreshDrawableState();
                        textViewHint.setTextColor(context.getResources().getColor(R.color.red));
                    } else {
                        textViewHint.setTextColor(context.getResources().getColor(R.color.colorAccent));
                    }
                    textViewHint.setVisibility(View.VISIBLE);
                    editText.setHint("");
                } else {
                    if (editText.isHaveError()) {
                        editText.refreshDrawableState();
                        textViewHint.setTextColor(context.getResources().getColor(R.color.red));
                    } else {
                        textViewHint.setTextColor(context.getResources().getColor(
                                R.color.thirty_eight_percent_black));
                    }

                    if (TextUtils.isEmpty(editText.getText())) {
                        // `INVISIBLE` rather than `GONE` keeps the label's space, so the field
                        // does not shift when the label hides.
                        textViewHint.setVisibility(View.INVISIBLE);
                    }
                    editText.setHint(hint);
                }
            }
        });
    }

    /**
     * Deletes the question at index i on the server and, on success, from both static lists, at
     * the index the question has when the response arrives.
     */
    private void apiCallToDeleteQuestionFromTest(final QuestionHolder questionHolder, final int i) {
        // The map object is captured now so the entry can be found again by `indexOf` when the
        // response arrives. `seq_order` must parse as an integer, or `parseInt` throws before any
        // request is sent.
        final Map questionMap = ActivityHomeWorkCreator.selected_question_map_list.get(i);
        final int seq_order = Integer.parseInt(questionMap.get("seq_order").toString());
        RetroClient retroClient = new RetroClient();
        String question_id = questionMap.get("question_id").toString();
        retroClient.getApiService(context).deleteQuestionFromTest(question_id, ActivityHomeWorkCreator.test_id1).enqueue(new retrofit2.Callback<Map>() {
            @Override
            public void onResponse(Call<Map> call, retrofit2.Response<Map> response) {
                if (response.isSuccessful()) {
                    questionHolder.remove.setClickable(true);
                    // Another row's removal may have shifted this question while the call ran.
                    int index = ActivityHomeWorkCreator.selected_question_map_list.indexOf(questionMap);
                    // `trans32` ends at 1 only when the question's `seq_order` equals
                    // `ActivityHomeWorkCreator.seq`; otherwise it is reset to 0.
                    ActivityHomeWorkCreator.trans32 = 1;
                    if (seq_order == ActivityHomeWorkCreator.seq) {
                        // For a question from the current sequence, the selection count drops and
                        // the source entry in `unselected_question_map_list` is found by its
                        // stored "position" and marked "false".
                        ActivityHomeWorkCreator.count--;
                        int position = Integer.parseInt(ActivityHomeWorkCreator.selected_question_map_list.get(index).get("position").toString());
                        ActivityHomeWorkCreator.unselected_question_map_list.get(position).put("is_selected", "false");
                    } else {
                        ActivityHomeWorkCreator.trans32 = 0;
                    }
                    // Both lists are removed at the same index to keep them parallel, then only
                    // that row is animated out.
                    ActivityHomeWorkCreator.selected_question_list.remove(index);
                    ActivityHomeWorkCreator.selected_question_map_list.remove(index);
                    notifyItemRemoved(index);
                    ((TextView)activityHomeWorkCreator.findViewById(R.id.selected_question_count)).setText(ActivityHomeWorkCreator.selected_question_list.size() + " selected");
                    Toast.makeText(context, "question removed successfully", Toast.LENGTH_SHORT).show();
                } else {
                    questionHolder.remove.setClickable(true);
                    Toast.makeText(context, "unable to remove question", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Map> call, Throwable t) {
                questionHolder.remove.setClickable(true);
                Toast.makeText(context, "failure", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
