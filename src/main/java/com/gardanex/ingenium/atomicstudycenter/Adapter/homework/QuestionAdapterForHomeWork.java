/*
 * Lists the questions available for a homework test and lets the teacher add each one to the test,
 * remove it, or report an error in it. Rows are drawn from static lists and counters on
 * ActivityHomeWorkCreator, which the adapter reads when binding and changes inside Retrofit
 * callbacks. The first add (to_scroll23 == 0) creates the test on the server, stores test_id1 and
 * test_name1, then moves the ViewPager to page 2. Later adds append to that test, and removes
 * delete from it. Each row's "is_selected" string in its map decides whether Add or Remove shows,
 * so every callback updates both that map and the visible holder.
 */
package com.gardanex.ingenium.atomicstudycenter.Adapter.homework;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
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

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.gardanex.ingenium.atomicstudycenter.Activity.Backend.ApiService;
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

import static com.gardanex.ingenium.atomicstudycenter.Activity.Teacher.ActivityHomeWorkCreator.chap_array;
import static com.gardanex.ingenium.atomicstudycenter.Activity.Teacher.ActivityHomeWorkCreator.class_subject_id_list;
import static com.gardanex.ingenium.atomicstudycenter.Activity.Teacher.ActivityHomeWorkCreator.count;
import static com.gardanex.ingenium.atomicstudycenter.Activity.Teacher.ActivityHomeWorkCreator.no_of_que;
import static com.gardanex.ingenium.atomicstudycenter.Activity.Teacher.ActivityHomeWorkCreator.selected_question_list;
import static com.gardanex.ingenium.atomicstudycenter.Activity.Teacher.ActivityHomeWorkCreator.selected_question_map_list;
import static com.gardanex.ingenium.atomicstudycenter.Activity.Teacher.ActivityHomeWorkCreator.test_id1;
import static com.gardanex.ingenium.atomicstudycenter.Activity.Teacher.ActivityHomeWorkCreator.test_name1;
import static com.gardanex.ingenium.atomicstudycenter.Activity.Teacher.ActivityHomeWorkCreator.to_scroll23;
import static com.gardanex.ingenium.atomicstudycenter.Activity.Teacher.ActivityHomeWorkCreator.trans23;
import static com.gardanex.ingenium.atomicstudycenter.Activity.Teacher.ActivityHomeWorkCreator.unselected_question_list;
import static com.gardanex.ingenium.atomicstudycenter.Activity.Teacher.ActivityHomeWorkCreator.unselected_question_map_list;

public class QuestionAdapterForHomeWork extends RecyclerView.Adapter<QuestionAdapterForHomeWork.QuestionHolder> {

    /**
     * Set in onCreateViewHolder from the parent's context and used by the dialog, toasts and API
     * clients; it stays null until the first row is created, so it is always set before any row
     * button can be tapped.
     */
    Context context;
    /**
     * Used for SharedPreferences in the constructor and for finding the activity's viewpager and
     * no_of_question_sel views from callbacks.
     */
    FragmentActivity activityHomeWorkCreator;
    /**
     * Read from the "Mydata" preferences; when a key is absent the default is the key name itself,
     * and that string is sent to the server unchanged.
     */
    String client_user_id;
    String client_id;
    int currentTabPosition;
    /**
     * Reasons picked in the report dialog, held on the adapter and cleared each time OK is
     * pressed, so one dialog's choices never leak into the next request.
     */
    ArrayList<String> description_array=new ArrayList<>();
    /**
     * The list arguments are not kept; rows come from the static lists of ActivityHomeWorkCreator.
     * The constructor only keeps the activity and reads the two client ids.
     */
    public QuestionAdapterForHomeWork(ArrayList<StringBuilder> questionDatas, ArrayList<Map> questionDatasMap, FragmentActivity activityHomeWorkCreator) {
        this.activityHomeWorkCreator=activityHomeWorkCreator;
        SharedPreferences preferences = activityHomeWorkCreator.getSharedPreferences("Mydata",Context.MODE_PRIVATE);
        client_user_id = preferences.getString("client_user_id","client_user_id");
        client_id = preferences.getString("client_client_id","client_client_id");

    }

    @Override
    public QuestionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Captured here so the methods called from row buttons have a context; every holder comes
        // through this method first.
        context=parent.getContext();
        View view= LayoutInflater.from(context).inflate(R.layout.home_work_question_list_items,parent,false);
        // Reads the page the activity's pager currently shows; the same lookup repeats on every
        // bind.
        ViewPager vp = (ViewPager) activityHomeWorkCreator.findViewById(R.id.viewpager);
        currentTabPosition  = vp.getCurrentItem();
       return new QuestionHolder(view);
    }

    @Override
    public void onBindViewHolder(QuestionHolder questionHolder, int position) {
        // position indexes unselected_question_list and unselected_question_map_list together, so
        // both lists must share order and hold at least getItemCount() entries.
        StringBuilder questionData=unselected_question_list.get(position);
        ViewPager vp = (ViewPager) activityHomeWorkCreator.findViewById(R.id.viewpager);
       currentTabPosition  = vp.getCurrentItem();

        Map test_map=unselected_question_map_list.get(position);

        // The full question is the StringBuilder rendered by MathJax, with images loaded
        // automatically.
        questionHolder.mathView.getSettings().setLoadsImagesAutomatically(true);
        questionHolder.mathView.setEngine(MathView.Engine.MATHJAX);
        questionHolder.mathView.setText(String.valueOf(questionData));
        String question_text=(String) unselected_question_map_list.get(position).get("question_text");



        // The short view renders the map's "question_text" with the same engine; the arrow button
        // switches between the two.
        questionHolder.question_short.getSettings().setLoadsImagesAutomatically(true);

        questionHolder.question_short.setEngine(MathView.Engine.MATHJAX);
        questionHolder.question_short.setText(String.valueOf(question_text));
        // Each map needs a non-null "question_id"; toString on a missing entry throws a
        // NullPointerException.
        questionHolder.question_id=test_map.get("question_id").toString();
        // Numbering is one-based: position 0 shows "Q 1.".
        questionHolder.question_no_tv.setText("Q "+(position+1)+".");
        questionHolder.question_map=test_map;
        questionHolder.question_text=questionData;

        // Selection is kept as a string in the map. Exactly "false" shows Add; any other value,
        // such as "true", shows Remove.
        if(test_map.get("is_selected").toString().equals("false")){
            questionHolder.img_remove.setVisibility(View.GONE);
            questionHolder.remove.setVisibility(View.GONE);
            questionHolder.img_add.setVisibility(View.VISIBLE);
            questionHolder.add_to_paper.setVisibility(View.VISIBLE);
        }
        else{
            questionHolder.img_remove.setVisibility(View.VISIBLE);
            questionHolder.remove.setVisibility(View.VISIBLE);
            questionHolder.img_add.setVisibility(View.GONE);
            questionHolder.add_to_paper.setVisibility(View.GONE);

        }
        questionHolder.question_shorter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Whichever MathView is visible gets hidden and the other shown; the arrow
                    // points down when the short form is showing and up when the full form is.
                    if (questionHolder.mathView.getVisibility()==View.VISIBLE){
                        questionHolder.mathView.setVisibility(View.GONE);
                        questionHolder.question_short.setVisibility(View.VISIBLE);
                        questionHolder.question_shorter.setImageResource(R.drawable.ic_baseline_keyboard_arrow_down_24);
                    }
                    else{
                        questionHolder.mathView.setVisibility(View.VISIBLE);
                        questionHolder.question_short.setVisibility(View.GONE);
                        questionHolder.question_shorter.setImageResource(R.drawable.ic_baseline_keyboard_arrow_up_24);

                    }
                }
            }
        );
        questionHolder.add_to_paper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button stays unclickable until the callback re-enables it, so a second tap
                // cannot send a duplicate request while one is pending.
                questionHolder.add_to_paper.setClickable(false);

                // Zero means no test has been created in this session yet, so the first add must
                // create it; any other value adds to the test in test_id1.
                if (to_scroll23==0){
                    apiCallToAddTest(questionHolder,position);
                }
                else{
                    apiCallToAddQuestionToTest(questionHolder,position);                    }
                }

            }
        );
        questionHolder.remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled for the same reason as Add; re-enabled in every branch of the delete
                // callback.
                questionHolder.remove.setClickable(false);

                // position is the one captured when this row was bound and is used as an index
                // into the static lists inside the call.
                apiCallToDeleteQuestionFromTest(questionHolder,position);
            }
        });
        questionHolder.report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The question id is read again from the map bound to this row, and the holder is
                // passed so the row's report link can be hidden after a successful report.
                openPopup(test_map.get("question_id").toString(),questionHolder);
            }
        });



    }

    @Override
    public int getItemCount() {
        // One row per fetched question; the server may return fewer than no_of_que asked for.
        return unselected_question_list.size();
    }

    @Override
    public long getItemId(int i) {
        // Ids equal positions, so an item's id changes if rows shift.
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every row its own view type, so a holder is only recycled
        // for the same position and onCreateViewHolder runs once per distinct position.
        return  position;
    }

    /**
     * Holds the row's views plus the question id, map and text it was last bound to.
     */
    public class QuestionHolder extends RecyclerView.ViewHolder {
        public MathView mathView;
        public TextView add_to_paper;
        public TextView remove;
        public ImageView img_add;
        public ImageView img_remove;
        public String question_id;
        public TextView question_no_tv;
        public ImageView question_shorter;
        public MathView question_short;
        public Map question_map;
        public StringBuilder question_text;
       /**
        * report is hidden and reported_tv shown after the server accepts a report for this
        * question.
        */
       LinearLayout report;
       public TextView reported_tv;


        public QuestionHolder(View itemView) {
            super(itemView);
            mathView = itemView.findViewById(R.id.mv_question);
            add_to_paper=itemView.findViewById(R.id.btn_add_to_paper);
            remove=itemView.findViewById(R.id.btn_remove);
            img_add=itemView.findViewById(R.id.img_add);
            img_remove=itemView.findViewById(R.id.img_remove);
            question_no_tv=itemView.findViewById(R.id.tv_question_number);
            question_shorter=itemView.findViewById(R.id.question_shorter);
            question_short=itemView.findViewById(R.id.mv_question_short);
            report=itemView.findViewById(R.id.report);
            reported_tv=itemView.findViewById(R.id.reported);
        }
    }

    /**
     * Builds and shows the report dialog at full width. OK collects the checked reasons, posts
     * them as a JSON array, and switches the dialog to a progress and then a result state.
     */
    private void openPopup(String question_id, QuestionHolder questionHolder) {

        final Dialog mBottomSheetDialog = new Dialog(context, R.style.DialogCustomTheme);
        mBottomSheetDialog.setContentView(R.layout.popup_report);
        mBottomSheetDialog.setCancelable(true);

        Objects.requireNonNull(mBottomSheetDialog.getWindow()).setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        mBottomSheetDialog.show();
        AppCompatTextView tvCancel = mBottomSheetDialog.findViewById(R.id.tvCancel);
        AppCompatTextView tvOk = mBottomSheetDialog.findViewById(R.id.tvOk);
        final EditTextCustomClass etCourseTitle = mBottomSheetDialog.findViewById(R.id.etCourseTitle);
        final AppCompatTextView tvCourseTitleHint = mBottomSheetDialog.findViewById(R.id.tvCourseTitleHint);
        final TextView report_text = mBottomSheetDialog.findViewById(R.id.report_text);
        final TextView button_ok= mBottomSheetDialog.findViewById(R.id.button_ok);
        CheckBox cb_error1 = mBottomSheetDialog.findViewById(R.id.cb_error1);
        CheckBox cb_error2 = mBottomSheetDialog.findViewById(R.id.cb_error2);
        CheckBox cb_error3 = mBottomSheetDialog.findViewById(R.id.cb_error3);
        CheckBox cb_error4 = mBottomSheetDialog.findViewById(R.id.cb_error4);
        final  LinearLayout ll_edit = mBottomSheetDialog.findViewById(R.id.layout_edit_text);
        final LinearLayout ll_message = mBottomSheetDialog.findViewById(R.id.llTextMsg);
        final ProgressBar progressBar = mBottomSheetDialog.findViewById(R.id.progress_bar);

        // Initial state: only the reason checkboxes are shown. The free-text field waits for the
        // fourth checkbox, and the result text and close button wait for a response.
        ll_message.setVisibility(View.VISIBLE);
        ll_edit.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        report_text.setVisibility(View.GONE);
        button_ok.setVisibility(View.GONE);

// setting on check box listener
        cb_error4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
//overriding the checked change listener for check box
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ll_edit.setVisibility(View.VISIBLE);
                } else {
                    ll_edit.setVisibility(View.GONE);

                }
            }
        });


// hint behaviour for the free-text error description
        setEditTextHintAspects(etCourseTitle, context.getResources().getString(R.string.course_title), tvCourseTitleHint);




        // Cancel closes without sending anything.
        tvCancel.setOnClickListener(v -> mBottomSheetDialog.dismiss());
        // button_ok is revealed only after a successful report and just closes the dialog.
        button_ok.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
            }
        }));
        // Reasons are collected in checkbox order, and a request is sent only if at least one
        // reason survives.
        tvOk.setOnClickListener(v ->  {
            // start from the choices made in this dialog only
            description_array.clear();
            if(cb_error1.isChecked()){
                description_array.add("there is error in the question");
            }
            if(cb_error2.isChecked()){
                description_array.add("Ans is Wrong");
            }
            if(cb_error3.isChecked()){
                description_array.add("Incomplete question");
            }

            if(cb_error4.isChecked()){
               // The typed text counts only while the fourth box is checked. matches("") is true
               // only for an empty string, so whitespace alone is still added.
               String cb_error4_text= etCourseTitle.getText().toString();
               if(!cb_error4_text.matches("")){
                   description_array.add(cb_error4_text);
               }
            }
            // Example: a checked fourth box with an empty field and nothing else checked leaves
            // the list empty, so the toast appears and nothing is sent.
            if(description_array.size()==0){
                // there is no error selected
                Toast.makeText(context, "select the error", Toast.LENGTH_SHORT).show();
            }
            else{
                // The checkbox area is replaced by the progress bar while the request runs.
                ll_message.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                RetroClient retroClient = new RetroClient();
                ApiService apiService = retroClient.getApiService(context);
                Gson gson=new Gson();
                // Serialised as a JSON array of strings, e.g. ["Ans is Wrong","Incomplete
                // question"] when the second and third boxes are checked.
                String json = gson.toJson(description_array);

                Call<SuccessResponse> successResponseCall = apiService.addQuestionReport(json,question_id,client_user_id);
                successResponseCall.enqueue(new Callback<SuccessResponse>() {
                    @Override
                    public void onResponse(Call<SuccessResponse> call, Response<SuccessResponse> response) {
                        // On success the dialog shows its result text and close button, and the
                        // row permanently swaps the report link for the reported label.
                        if(response.isSuccessful()){
                            progressBar.setVisibility(View.GONE);
                            report_text.setVisibility(View.VISIBLE);
                            button_ok.setVisibility(View.VISIBLE);
                            questionHolder.report.setVisibility(View.GONE);
                            questionHolder.reported_tv.setVisibility(View.VISIBLE);

                        }
                        else{
                            // A non-2xx reply shows the failure text in the dialog. The progress
                            // bar is hidden, and the checkbox area stays hidden.
                            progressBar.setVisibility(View.GONE);
                            report_text.setText("question Reoport Failed ");
                            report_text.setVisibility(View.VISIBLE);

                        }
                    }

                    @Override
                    public void onFailure(Call<SuccessResponse> call, Throwable t) {
                        // Network or parsing failure shows the same dialog text and also a toast.
                        progressBar.setVisibility(View.GONE);
                        report_text.setText("question Reoport Failed ");
                        report_text.setVisibility(View.VISIBLE);
                            Toast.makeText(context, "question reported failure", Toast.LENGTH_SHORT).show();

                    }
                });
            }


        });

    }

    /**
     * @description sets the focus change listener that colours and shows the hint label of the edittext
     */
    public void setEditTextHintAspects(final EditTextCustomClass editText, final String hint, final TextView textViewHint) {
        // Focus drives a floating label. It shows while editing and keeps showing after leaving a
        // non-empty field. The inline hint is cleared while the label is visible, so the text
        // never appears twice.
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // An error on the EditTextCustomClass turns the label red in both focus
                    // states; otherwise it is the accent colour when focused and grey when not.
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
                        textViewHint.setTextColor(context.getResources().getColor(R.color.thirty_eight_percent_black));
                    }
                    // The label is hidden only when the field is empty on losing focus; a field
                    // with text keeps its label.
                    if (TextUtils.isEmpty(editText.getText())) {
                        textViewHint.setVisibility(View.INVISIBLE);
                    }
                    editText.setHint(hint);
                }
            }
        });
    }

    /**
     * Deletes this row's question from the test in test_id1. On success it decrements count, sets
     * trans23 to 1, updates the selected lists and this row's map, and flips the row back to Add.
     */
    private void apiCallToDeleteQuestionFromTest(QuestionHolder questionHolder,int position) {
        RetroClient retroClient = new RetroClient();
        ApiService apiService = retroClient.getApiService(context);
            Map map=unselected_question_map_list.get(position);
            // test_id1 must already hold a test id, which apiCallToAddTest sets from its response.
            Call<Map> deleteQuestionCall = apiService.deleteQuestionFromTest(map.get("question_id").toString(),test_id1);
            deleteQuestionCall.enqueue(new Callback<Map>() {
                @Override
                public void onResponse(Call<Map> call, Response<Map> response) {
                    if (response.isSuccessful()) {
                        questionHolder.remove.setClickable(true);

                        // count is shared with the activity and the add paths; it drives the
                        // "selected of" label below.
                        count -= 1;
                        trans23 = 1;
                        // The selected lists are in add order, so the question is found there by
                        // its map, not by this row's position.
                        int index = selected_question_map_list.indexOf(map);
                        selected_question_list.remove(index);
                        selected_question_map_list.remove(index);
                        // Marking the map "false" keeps later rebinds of this row showing Add.
                        unselected_question_map_list.get(position).put("is_selected","false");
                        questionHolder.img_remove.setVisibility(View.GONE);
                        questionHolder.remove.setVisibility(View.GONE);
                        questionHolder.img_add.setVisibility(View.VISIBLE);
                        questionHolder.add_to_paper.setVisibility(View.VISIBLE);
                        // Example: count 3 and no_of_que "10" give "3 selected of 10".
                        TextView textView = activityHomeWorkCreator.findViewById(R.id.no_of_question_sel);
                        textView.setText(count + " selected of " + no_of_que);
                        Toast.makeText(context, "question removed successfully", Toast.LENGTH_SHORT).show();

                    } else {
                        // Every outcome re-enables the Remove button, and only success changes
                        // state.
                        questionHolder.remove.setClickable(true);
                        Toast.makeText(context, "unsuccessful", Toast.LENGTH_SHORT).show();

                    }
                }

                @Override
                public void onFailure(Call<Map> call, Throwable t) {
                    questionHolder.remove.setClickable(true);
                    Toast.makeText(context, "failure", Toast.LENGTH_SHORT).show();

                }
            });

    }

    /**
     * Adds this row's question to the test created earlier, identified by test_id1 and test_name1.
     * On success it increments count and appends the question to the selected lists.
     */
    private void apiCallToAddQuestionToTest(QuestionHolder questionHolder,int position) {
        // No test id yet: the test is still being created, or its creation failed.
        if (test_id1 == null) {
            questionHolder.add_to_paper.setClickable(true);
            Toast.makeText(context, "unsuccessful", Toast.LENGTH_SHORT).show();
            return;
        }
        RetroClient retroClient = new RetroClient();
        ApiService apiService = retroClient.getApiService(context);
        Map map = unselected_question_map_list.get(position);
        StringBuilder stringBuilder = unselected_question_list.get(position);
        ArrayList<String> ques_id_array = new ArrayList<>();
        // The question id is sent as a one-element JSON array, e.g. ["57"].
        ques_id_array.add(map.get("question_id").toString());
        Gson gson = new Gson();
        String ques_id = gson.toJson(ques_id_array);
        // The class/subject list is sent as JSON here, while apiCallToAddTest passes it
        // unserialised.
        String grp_sub_obj = gson.toJson(class_subject_id_list);


        // The argument order must match the ApiService method; test_id1 and test_name1 come from
        // the first, creating call.
        Call<Map> addQuestionCall = apiService.addTestFromHomeWorkCreator2(chap_array, client_user_id, "1", ques_id, grp_sub_obj, client_id,test_id1, test_name1);
        addQuestionCall.enqueue(new Callback<Map>() {
            @Override
            public void onResponse(Call<Map> call, Response<Map> response) {
                if (response.isSuccessful()) {
                    questionHolder.add_to_paper.setClickable(true);
                    count += 1;
                    trans23 = 1;
                    questionHolder.img_remove.setVisibility(View.VISIBLE);
                    questionHolder.remove.setVisibility(View.VISIBLE);
                    questionHolder.img_add.setVisibility(View.GONE);
                    questionHolder.add_to_paper.setVisibility(View.GONE);
                    TextView textView = activityHomeWorkCreator.findViewById(R.id.no_of_question_sel);
                    textView.setText(count + " selected of " + no_of_que);
                    // The question is appended at the end of the selected lists, and its row map
                    // is marked "true" so rebinds show Remove.
                    selected_question_list.add(stringBuilder);
                    selected_question_map_list.add(map);
                    unselected_question_map_list.get(position).put("is_selected", "true");
                    Toast.makeText(context, "question added successfully", Toast.LENGTH_SHORT).show();


                } else {
                    // Non-2xx and failure only re-enable Add and show a toast; counters and lists
                    // stay unchanged.
                    questionHolder.add_to_paper.setClickable(true);

                    Toast.makeText(context, "unsuccessful", Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onFailure(Call<Map> call, Throwable t) {
                questionHolder.add_to_paper.setClickable(true);

                Toast.makeText(context, "failure", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Creates the test on the server with this row's question as its first entry. It stores the
     * returned test_id and test_name for all later add and delete calls, then moves the pager to
     * page 2.
     */
    private void apiCallToAddTest(QuestionHolder questionHolder,Integer position){
        RetroClient retroClient = new RetroClient();
        ApiService apiService = retroClient.getApiService(context);
        ArrayList<String> ques_id_array = new ArrayList<>();
        Map map = unselected_question_map_list.get(position);
        StringBuilder stringBuilder = unselected_question_list.get(position);

        ques_id_array.add(map.get("question_id").toString());
        Gson gson = new Gson();
        String ques_id = gson.toJson(ques_id_array);


        // Unlike apiCallToAddQuestionToTest, the class/subject list goes through without Gson
        // serialisation.
        Call<Map> createTestCall = apiService.addTestFromHomeWorkCreator(chap_array, client_user_id, "0", ques_id, class_subject_id_list, client_id, "english");
        createTestCall.enqueue(new Callback<Map>() {
            @Override
            public void onResponse(Call<Map> call, Response<Map> response) {
                if (response.isSuccessful()) {
                    count += 1;
                    trans23 = 1;
                    questionHolder.add_to_paper.setClickable(true);
                    questionHolder.img_remove.setVisibility(View.VISIBLE);
                    questionHolder.remove.setVisibility(View.VISIBLE);
                    questionHolder.img_add.setVisibility(View.GONE);
                    questionHolder.add_to_paper.setVisibility(View.GONE);
                    TextView textView = activityHomeWorkCreator.findViewById(R.id.no_of_question_sel);
                    textView.setText(count + " selected of " + no_of_que);
                    selected_question_list.add(stringBuilder);
                    selected_question_map_list.add(map);
                    unselected_question_map_list.get(position).put("is_selected", "true");
                    // A successful body must contain "test_id" and "test_name"; they are kept in
                    // static fields so later adds and deletes target this test.
                    test_id1=response.body().get("test_id").toString();
                    test_name1=response.body().get("test_name").toString();
                    final ViewPager vp1 = (ViewPager) activityHomeWorkCreator.findViewById(R.id.viewpager);
                    // Waits 300 ms on the main thread, then scrolls the pager to page index 2,
                    // after counters, lists and the row have been updated.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            vp1.setCurrentItem(2, true);
                        }
                    }, 300);


                } else {
                    questionHolder.add_to_paper.setClickable(true);
                    to_scroll23 = 0;

                    Toast.makeText(context, "unsuccessful", Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onFailure(Call<Map> call, Throwable t) {
                // Failure re-enables Add, and the next Add creates the test again; no test id is
                // stored.
                Toast.makeText(context, "failure", Toast.LENGTH_SHORT).show();
                questionHolder.add_to_paper.setClickable(true);
                to_scroll23 = 0;

            }
        });

        // Runs right after the request is queued, without waiting for the response; until a
        // failed answer sets it back to 0, every Add tap takes the apiCallToAddQuestionToTest
        // branch, which refuses until a successful answer has stored the new test's id.
        to_scroll23 += 1;
        test_id1 = null;
    }
}
