/*
 * Tests drive the teacher's homework creator, the saved and sent lists, attaching a test to a
 * section, the teacher's analysis and the student's attempt screen, checking both what the screens
 * show and what lands in backend tables such as hw_tests, hw_attempts and hw_question_reports.
 * Teacher tests mostly start from fetchQuestions, which leaves the creator open with Class 9
 * Science questions fetched and keeps the home page and creator controller in fields. Student
 * tests go through openCourseTest, which points a course section item at a chosen test before
 * tapping it. Attempts are driven by answer and submit and checked through attempt and results.
 * Several tests edit a backend row (duration, time window, question list) before opening the
 * screen that reads it, so that edit must come first.
 */
package com.gardanex.ingenium.atomicstudycenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.gardanex.ingenium.atomicstudycenter.Activity.Introduction.ActivityHomePage;
import com.gardanex.ingenium.atomicstudycenter.Activity.Student.ActivityAdaptiveAnalysis;
import com.gardanex.ingenium.atomicstudycenter.Activity.Student.ActivityShowHomework;
import com.gardanex.ingenium.atomicstudycenter.Activity.Student.ActivityStudentHomework;
import com.gardanex.ingenium.atomicstudycenter.Activity.Teacher.ActivityAllSavedDrafts;
import com.gardanex.ingenium.atomicstudycenter.Activity.Teacher.ActivityAnalysis;
import com.gardanex.ingenium.atomicstudycenter.Activity.Teacher.ActivityAssignmentQuestions;
import com.gardanex.ingenium.atomicstudycenter.Activity.Teacher.ActivityHomeWorkCreator;
import com.gardanex.ingenium.atomicstudycenter.Activity.Teacher.ActivityMyAssignments;
import com.gardanex.ingenium.atomicstudycenter.Activity.Teacher.ActivitySection;
import com.gardanex.ingenium.atomicstudycenter.Activity.Teacher.ActivitySentAttachments;
import com.gardanex.ingenium.atomicstudycenter.Activity.Teacher.ActivityTest;
import com.gardanex.ingenium.atomicstudycenter.View.ActivityHomeWorkAttempt;
import com.gardanex.ingenium.atomicstudycenter.View.ActivityPurchasedCourse;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.Map;

/** Homework and tests: the creator's pages, saved tests, attempts with their timers and grading, analysis. */
public class HomeworkTest extends AppTest {
    /** The name the creator gives a test from the Motion and Atoms chapters. */
    static final String DRAFT = "Motion, Atoms and Molecules homework";
    /**
     * Home page opened by fetchQuestions or creatorsChapterBackWorksAfterARotation;
     * twoQuickAddsMakeOneDraftThatTheSavedCardLists clicks its saved card after the creator is
     * done.
     */
    private ActivityHomePage home;

    @Test
    public void teacherBuildsHomeworkFromTheQuestionBank() {
        ActivityHomeWorkCreator c = fetchQuestions();
        RecyclerView fetched = c.findViewById(R.id.rc_questions);
        // 10 asked, the two chapters hold 7
        assertEquals(7, fetched.getAdapter().getItemCount());
        // The count is measured against the 10 questions asked for, not the 7 that came back.
        assertEquals("0 selected of 10", text(c, R.id.no_of_question_sel));
        // A question reaches its row as HTML loaded into a WebView, so its text is read from the
        // shadow's last loaded data rather than from a TextView.
        String q1 = shadowOf((WebView) fetched.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mv_question)).getLastLoadDataWithBaseURL().data;
        // Besides the stem, the HTML must carry the option markup and the answer line, so a change
        // in how options are rendered fails here.
        assertTrue(q1, q1.contains("The SI unit of velocity is") && q1.contains("B. </B>m/s<sup>2</sup>") && q1.contains("Answer: A<br />"));
        // No test exists yet, so this first add creates the draft named DRAFT, and the creator
        // moves its pager to the selected-questions page (index 2).
        tap(fetched, 4, R.id.btn_add_to_paper);
        ViewPager pager = c.findViewById(R.id.viewpager);
        until(() -> pager.getCurrentItem() == 2);
        // This object is fetched once; the question_ids checks below read it again after later
        // adds and removals.
        JsonObject test = backend.one("hw_tests", "test_name", DRAFT);
        assertEquals("true", test.get("is_draft").getAsString());
        pager.setCurrentItem(1);
        // Row 4 is already counted, so the labels run from "2 selected" at i = 0 to "4 selected"
        // at i = 2; each wait keeps the next tap behind the previous answer.
        for (int i = 0; i < 3; i++) {
            tap(fetched, i, R.id.btn_add_to_paper);
            String label = (i + 2) + " selected of 10";
            until(() -> text(c, R.id.no_of_question_sel).equals(label));
        }
        // Removing row 4 from the fetched page takes the count from 4 to 3, and the stored ids
        // keep only the three rows added in the loop.
        tap(fetched, 4, R.id.btn_remove);
        until(() -> text(c, R.id.no_of_question_sel).equals("3 selected of 10"));
        assertEquals("[1,2,3]", test.get("question_ids").toString());

        pager.setCurrentItem(2);
        RecyclerView selected = c.findViewById(R.id.rc_questions2);
        assertEquals("3 selected", text(c, R.id.selected_question_count));
        // Reporting the first selected question with cb_error2 ticked must store exactly one
        // report whose reasons hold "Ans is Wrong".
        tap(selected, 0, R.id.report);
        ((CheckBox) ShadowDialog.getLatestDialog().findViewById(R.id.cb_error2)).setChecked(true);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvOk).performClick();
        until(() -> backend.table("hw_question_reports").size() == 1);
        assertEquals("[\"Ans is Wrong\"]", backend.table("hw_question_reports").get(0).getAsJsonObject().get("reasons").toString());
        // Pressing OK with no reason ticked is answered by a toast asking to select the error.
        tap(selected, 1, R.id.report);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvOk).performClick();
        untilToast("select the error");
        // Removing from the selected page drops the first id: [1,2,3] becomes [2,3] and the count
        // reads 2.
        tap(selected, 0, R.id.btn_remove);
        until(() -> text(c, R.id.selected_question_count).equals("2 selected"));
        assertEquals("[2,3]", test.get("question_ids").toString());

        // Saving opens the question list marked as a draft.
        c.findViewById(R.id.save_btn).performClick();
        ActivityAssignmentQuestions saved = next(c, ActivityAssignmentQuestions.class);
        assertEquals("draft", saved.getIntent().getStringExtra("draftOrSent"));
        // Three rows: a "Science" subject header and the two remaining questions; each row's texts
        // are joined with a trailing "|".
        until(() -> rows(saved.findViewById(R.id.ll_questions)).size() == 3);
        List<String> shown = rows(saved.findViewById(R.id.ll_questions));
        assertEquals("Science|", shown.get(0));
        // A multiple-choice question shows its key as a bracketed list of letters.
        assertEquals("2. Which of these are vector quantities?\nA. displacement\nB. speed\nC. velocity\nD. distance\nAnswer: [A,C]|", shown.get(2));
        click(saved, R.id.iv_edit);
        ActivityHomeWorkCreator edit = next(saved, ActivityHomeWorkCreator.class);
        // The id extra is a string that may hold a decimal such as "6.0"; parseDouble reads both
        // forms and the cast compares the whole number.
        assertEquals(test.get("test_id").getAsInt(), (int) Double.parseDouble(edit.getIntent().getStringExtra("test_id")));
        assertEquals(DRAFT, edit.getIntent().getStringExtra("test_name"));
        // The edit screen opens straight on the selected-questions page.
        until(() -> ((ViewPager) edit.findViewById(R.id.viewpager)).getCurrentItem() == 2);
    }

    @Test
    public void twoQuickAddsMakeOneDraftThatTheSavedCardLists() {
        ActivityHomeWorkCreator c = fetchQuestions();
        RecyclerView fetched = c.findViewById(R.id.rc_questions);
        View add0 = row(fetched, 0).findViewById(R.id.btn_add_to_paper), add1 = row(fetched, 1).findViewById(R.id.btn_add_to_paper);
        // Both adds are tapped before the first reply, yet only one test row named DRAFT may
        // result.
        add0.performClick();
        add1.performClick();                     // before the first answer has come
        // Waits until both add buttons take clicks again before counting tests.
        until(() -> add0.isClickable() && add1.isClickable());
        assertEquals(1, backend.where("hw_tests", "test_name", DRAFT).size());
        click(home, R.id.cv_saved_assignment);
        List<String> drafts = rows(list(next(home, ActivityAllSavedDrafts.class)));
        assertEquals(1, drafts.size());
        // Only the start (the test name) and the end (creator label and teacher) are checked; the
        // middle of the row may vary.
        assertTrue(drafts.get(0), drafts.get(0).startsWith(DRAFT + "|") && drafts.get(0).endsWith("|Created by : |Tarun Mehta|"));
    }

    @Test
    public void sentTestsAndAttachmentsFromTheHomeCardsSelectAndSearch() {
        ActivityHomePage h = start(ActivityHomePage.class, signIn("tarun"));
        click(h, R.id.cv_sent_assignment);
        ActivityMyAssignments sent = next(h, ActivityMyAssignments.class);
        RecyclerView tests = list(sent);
        assertEquals(2, rows(tests).size());
        // The .+ skips the field between the name and "Sent by"; the row lists both batches the
        // test was sent to.
        assertTrue(rows(tests).get(0), rows(tests).get(0).matches("Motion homework\\|.+\\|Sent by : \\|Tarun Mehta\\|to\\|Class 10 Morning, Class 12 Science\\|"));
        click(sent, R.id.iv_search);
        // The query is padded and in capitals, so the filter must trim and ignore case to keep
        // Atoms homework.
        type(sent, R.id.et_search, " ATOMS ");
        until(() -> rows(tests).size() == 1 && rows(tests).get(0).startsWith("Atoms homework|"));
        tap(tests, 0, R.id.object_layout);
        // Selecting a test shows the save icon.
        assertEquals(View.VISIBLE, sent.findViewById(R.id.iv_save).getVisibility());
        // Closing the search brings both rows back, Motion first.
        click(sent, R.id.iv_close_search);
        until(() -> rows(tests).size() == 2);
        tap(tests, 0, R.id.object_layout);
        tap(tests, 0, R.id.object_layout);       // Motion on and off: Atoms stays selected
        assertEquals(View.VISIBLE, sent.findViewById(R.id.iv_save).getVisibility());
        // Atoms, selected while filtered, is still selected after the search closed; deselecting
        // it leaves nothing selected and hides the icon.
        tap(tests, 1, R.id.object_layout);
        assertEquals(View.GONE, sent.findViewById(R.id.iv_save).getVisibility());

        // Robolectric only records started activities, so the home page's cards still take clicks
        // here.
        click(h, R.id.cv_attachments);
        List<String> attachments = rows(list(next(h, ActivitySentAttachments.class)));
        assertEquals(1, attachments.size());
        assertTrue(attachments.get(0), attachments.get(0).matches("Motion notes\\|.+\\|Sent by : \\|Tarun Mehta\\|to\\|Class 10 Morning\\|"));
    }

    @Test
    public void sectionAttachesADraftTestAndReloads() {
        ActivityHomeWorkCreator c = fetchQuestions();
        // One add creates the draft; the wait makes sure it is in hw_tests before the section
        // lists drafts.
        tap(c.findViewById(R.id.rc_questions), 0, R.id.btn_add_to_paper);
        until(() -> backend.one("hw_tests", "test_name", DRAFT) != null);
        // The section gets its own controller so it can be paused and resumed later to reload its
        // content.
        ActivityController<ActivitySection> sc = Robolectric.buildActivity(ActivitySection.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivitySection.class).putExtra("section_id", "2").putExtra("section_name", "Electricity")).setup();
        ActivitySection s = sc.get();
        click(s, R.id.tvAssignment);
        // The section starts the test picker for a result; that intent is started by hand here.
        ActivityTest t = start(ActivityTest.class, shadowOf(s).getNextStartedActivityForResult().intent);
        RecyclerView drafts = list(t);
        // The only draft is the one just created.
        assertEquals(1, drafts.getAdapter().getItemCount());
        tap(drafts, 0, R.id.object_layout);
        click(t, R.id.iv_save);
        until(t::isFinishing);
        // The picker ends with RESULT_CANCELED, so the new item comes from the section reloading
        // on resume, not from a returned result.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(t).getResultCode());
        sc.pause().resume();                     // back on the section
        RecyclerView content = s.findViewById(R.id.rvContentList);
        // Two items: the one the section already had and, at index 1, the attached draft.
        until(() -> content.getAdapter() != null && content.getAdapter().getItemCount() == 2);
        assertEquals(DRAFT, text(row(content, 1), R.id.tvName));
    }

    @Test
    public void studentAttemptsHomeworkFromTheCourse() {
        signIn("riya");
        ActivityHomeWorkAttempt a = next(openCourseTest(1), ActivityHomeWorkAttempt.class);
        // The screen shows once the questions have loaded.
        until(() -> a.findViewById(R.id.rl_screen).getVisibility() == View.VISIBLE);
        // Homework has no countdown, so the timer stays hidden.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.tvTime).getVisibility());
        answer(a, 0, "A");                       // single, right
        answer(a, 1, "A");                       // single, key B
        answer(a, 2, "C", "A");                  // multiple, right
        answer(a, 3, " acceleration ");          // subjective, right
        submit(a, "Attempted:4");
        untilToast("Assignment submitted automatically");
        next(a, ActivityStudentHomework.class);
        JsonObject attempt = attempt(1);
        assertEquals("submitted", attempt.get("status").getAsString());
        // Per question in order: right, wrong (A against key B), right, right gives "1011"; the
        // score of 3 is the number of 1s.
        assertEquals("1011", results(attempt, 1));
        assertEquals(3, attempt.get("score").getAsInt());

        // Opening the same test again must not start a new attempt.
        Activity again = openCourseTest(1);
        assertEquals("You have already submitted this assignment.", okAlert());
        // The already-submitted alert leads to the answers view for test 1.
        assertEquals("1", next(again, ActivityShowHomework.class).getIntent().getStringExtra("test_id"));
    }

    @Test
    public void gradingOfSingleMultipleAndSubjectiveAnswers() {
        signIn("riya");
        ActivityHomeWorkAttempt a = next(openCourseTest(2), ActivityHomeWorkAttempt.class);
        until(() -> a.findViewById(R.id.rl_screen).getVisibility() == View.VISIBLE);
        assertEquals("Science", text(a, R.id.tvSubjectName));
        answer(a, 0, "B");                       // single, key A
        answer(a, 1, "A");                       // multiple, key A,C: a letter short
        answer(a, 2, " john DALTON ");           // subjective: case and spaces do not count
        RecyclerView subjects = a.findViewById(R.id.rvSubject);
        // Tapping the second subject tag switches the shown questions to Mathematics.
        subjects.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.llTagLayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Mathematics", text(a, R.id.tvSubjectName));
        answer(a, 0);                            // left blank
        answer(a, 1, "A", "B", "C");             // multiple, key A,C: a letter too many
        answer(a, 2, "0.5");                     // subjective, key 1/2
        submit(a, "Attempted:5");
        // After this test's submission the student lands on adaptive analysis rather than the
        // homework list.
        assertEquals("2", next(a, ActivityAdaptiveAnalysis.class).getIntent().getStringExtra("test_id"));
        JsonObject attempt = attempt(2);
        // Science: B against A is 0, A against A,C is 0, " john DALTON " is 1; Mathematics: blank
        // is 0, A,B,C is 0, "0.5" against 1/2 is 0; so "001000" and a score of 1.
        assertEquals("001000", results(attempt, 2));
        assertEquals(1, attempt.get("score").getAsInt());
    }

    @Test
    public void demoTestSubmitsItselfWhenTheTimeIsUp() {
        signIn("riya");
        // The 30-second duration is set before the screen opens so the attempt reads it.
        backend.one("hw_tests", "test_id", "3").addProperty("duration", 30);
        ActivityHomeWorkAttempt a = next(openCourseTest(3), ActivityHomeWorkAttempt.class);
        // Demo tests ask for confirmation before starting.
        okAlert();                               // "Are you sure to start?"
        until(() -> a.findViewById(R.id.rl_screen).getVisibility() == View.VISIBLE);
        // The attempt is recorded as started right after confirmation, before any answer.
        assertEquals("started", attempt(3).get("status").getAsString());
        answer(a, 0, "A");
        // There is no Finish tap: the submission comes from the 30 s running out.
        untilToast("Assignment submitted automatically");
        assertEquals("submitted", attempt(3).get("status").getAsString());
        // One right answer, then two unanswered questions, gives "100".
        assertEquals("100", results(attempt(3), 3));
    }

    @Test
    public void demoTimerStopsWhenTheScreenGoes() throws Exception {
        signIn("riya");
        backend.one("hw_tests", "test_id", "3").addProperty("duration", 30);
        // Built with its own controller so the screen can be paused, stopped and destroyed below.
        ActivityController<ActivityHomeWorkAttempt> ac = Robolectric.buildActivity(ActivityHomeWorkAttempt.class,
                nextIntent(openCourseTest(3), ActivityHomeWorkAttempt.class)).setup();
        okAlert();
        until(() -> ac.get().findViewById(R.id.rl_screen).getVisibility() == View.VISIBLE);
        assertEquals("Finish|", texts((View) ac.get().findViewById(R.id.btnFinish).getParent())); // no Clear, Save & Next
        ac.get().onBackPressed();
        ac.pause().stop().destroy();
        for (int i = 0; i < 10; i++) {           // past the 30 s, and time for a request to arrive
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            Thread.sleep(100);
        }
        // The status is still "started": once the screen is gone no automatic submission arrives.
        assertEquals("started", attempt(3).get("status").getAsString());
    }

    @Test
    public void liveTestOpensOnlyInItsWindow() {
        signIn("riya");
        // Test 5's time window has already passed.
        ActivityHomeWorkAttempt a = next(openCourseTest(5), ActivityHomeWorkAttempt.class);
        assertEquals("This test is expired", okAlert());
        until(a::isFinishing);
        // The expiry is stored in the attempt row as well as shown.
        assertEquals("expired", attempt(5).get("status").getAsString());
        ActivityHomeWorkAttempt early = next(openCourseTest(4), ActivityHomeWorkAttempt.class);
        assertEquals("This test is not started yet", okAlert());
        until(early::isFinishing);

        // Seconds since the epoch, the unit start_time and end_time use.
        long now = System.currentTimeMillis() / 1000;
        JsonObject live = backend.one("hw_tests", "test_id", "4");
        live.addProperty("start_time", now - 60);
        // The window ends 600 s from now, ten minutes.
        live.addProperty("end_time", now + 600);
        ActivityHomeWorkAttempt open = next(openCourseTest(4), ActivityHomeWorkAttempt.class);
        until(() -> open.findViewById(R.id.rl_screen).getVisibility() == View.VISIBLE);
        // Ten minutes left reads 00:00:10:00; a few seconds may pass before the read, so 09:50 to
        // 09:59 are accepted too.
        assertTrue(text(open, R.id.tvTime), text(open, R.id.tvTime).matches("00:00:(10:00|09:5\\d)"));
        answer(open, 0, "B");
        answer(open, 1, "3");
        submit(open, "Attempted:2");
        // The latest dialog's submit button is tapped once more before waiting for the toast.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSubmit).performClick();
        untilToast("Assignment submitted automatically");
        // Both answers right: "11".
        assertEquals("11", results(attempt(4), 4));
    }

    @Test
    public void teacherSeesWhoAttemptedASentTest() {
        ActivityHomePage h = start(ActivityHomePage.class, signIn("tarun"));
        click(h, R.id.cv_analysis);
        ActivityAnalysis tests = next(h, ActivityAnalysis.class);
        // Row 1 of the two sent tests is Atoms homework.
        RecyclerView sent = NoticeTest.loaded(tests, R.id.rv_list, 2);
        tap(sent, 1, R.id.object_layout);
        ActivityAnalysis students = next(tests, ActivityAnalysis.class);
        assertEquals("Atoms homework", text(students, R.id.tv_title));
        RecyclerView list = NoticeTest.loaded(students, R.id.rv_list, 2);
        assertEquals("Riya Sharma|2|", texts(row(list, 0)));
        // A student without an attempt shows the screen's own not_attempted text instead of a
        // figure.
        assertEquals("Arjun Singh|" + students.getActivityText("not_attempted") + "|", texts(row(list, 1)));
        tap(list, 1, R.id.object_layout);
        // Tapping a student who did not attempt gives only a toast and opens nothing.
        untilToast("Didn't attempt");
        tap(list, 0, R.id.object_layout);
        Intent shown = nextIntent(students, ActivityShowHomework.class);
        // The ids come as strings, the test id in decimal form "6.0".
        assertEquals("101|6.0|Atoms homework", shown.getStringExtra("student_id") + "|" + shown.getStringExtra("test_id")
                + "|" + shown.getStringExtra("test_name"));
    }

    @Test
    public void studentAttemptsHomeworkSentToTheirBatch() {
        ActivityHomePage h = start(ActivityHomePage.class, signIn("riya"));
        click(h, R.id.cv_assignment);
        ActivityStudentHomework list = next(h, ActivityStudentHomework.class);
        // The first of the two homework rows opens the attempt.
        tap(NoticeTest.loaded(list, R.id.rv_list, 2), 0, R.id.object_layout);
        ActivityHomeWorkAttempt a = next(list, ActivityHomeWorkAttempt.class);
        until(() -> a.findViewById(R.id.rl_screen).getVisibility() == View.VISIBLE);
        answer(a, 0, "A");
        submit(a, "Attempted:1");
        next(a, ActivityStudentHomework.class);
        // The old list is finished while a fresh list opens after submission.
        assertTrue(list.isFinishing());
        assertEquals("submitted", attempt(1).get("status").getAsString());
    }

    /** Teacher: the homework creator from the home page (kept in home); Class 9, Science, both chapters, 10 questions, fetch. */
    private ActivityHomeWorkCreator fetchQuestions() {
        home = start(ActivityHomePage.class, signIn("tarun"));
        click(home, R.id.tv_create_homework);
        // The creator gets a controller kept in the creator field so tests can take it through its
        // lifecycle later.
        creator = Robolectric.buildActivity(ActivityHomeWorkCreator.class, nextIntent(home, ActivityHomeWorkCreator.class)).setup();
        ActivityHomeWorkCreator c = creator.get();
        Spinner classes = c.findViewById(R.id.sp_class), subjects = c.findViewById(R.id.sp_subject);
        // Waits until the class spinner holds index 3 before selecting it.
        until(() -> classes.getCount() > 3);
        LinearLayout chapters = c.findViewById(R.id.ll_chapters);
        // setSelection(n, false): Robolectric's setSelection(n) also calls the listener at once, and the
        // layout's second call would reload the chapters after they are checked
        classes.setSelection(3, false); // class 9: its listener lists its subjects, and Mathematics' chapters come
        // Waiting for Mathematics' chapters first means the check for "Motion" below can only be
        // met by Science's list.
        until(() -> chapters.getChildCount() == 2 && ((CheckBox) chapters.getChildAt(0)).getText().toString().equals("Number Systems"));
        subjects.setSelection(1, false); // Science
        until(() -> chapters.getChildCount() == 2 && ((CheckBox) chapters.getChildAt(0)).getText().toString().equals("Motion"));
        // Opens the chapter list, ticks both chapters, then goes back to the steps before
        // fetching.
        click(c, R.id.tv_select_chapter);
        for (int i = 0; i < 2; i++) ((CheckBox) chapters.getChildAt(i)).setChecked(true);
        click(c, R.id.iv_back1);
        click(c, R.id.button_fetch);
        RecyclerView fetched = c.findViewById(R.id.rc_questions);
        until(() -> fetched.getAdapter() != null && fetched.getAdapter().getItemCount() > 0);
        return c;
    }

    /** Student: the test as the third item of her purchased course's section, tapped in its lectures list; returns that screen. */
    private Activity openCourseTest(int testId) {
        // Content item 8 is rewritten to carry the chosen test's id, type, language and name, so
        // the section's third entry opens that test.
        JsonObject t = backend.one("hw_tests", "test_id", String.valueOf(testId)), item = backend.one("section_content", "content_id", "8");
        for (String k : new String[]{"test_id", "test_type", "language_type"}) item.add(k, t.get(k));
        item.add("name", t.get("test_name"));
        ActivityPurchasedCourse course = start(ActivityPurchasedCourse.class, new Intent().putExtra("course_id", "4").putExtra("type", "subscribed"));
        // One section, then its three content rows; row 2 is the rewritten item.
        until(() -> CourseTest.rows(CourseTest.v(course), R.id.rvLectures) == 1);
        View section = CourseTest.row(CourseTest.v(course), R.id.rvLectures, 0);
        until(() -> CourseTest.rows(section, R.id.rcSectionContent) == 3);
        CourseTest.row(section, R.id.rcSectionContent, 2).performClick();
        // Runs the work the click posted to the main looper so the next screen's intent is
        // recorded.
        shadowOf(Looper.getMainLooper()).idle();
        return course;
    }

    /** A saved-list screen's rows, once they have come. */
    private static RecyclerView list(Activity a) {
        // Saved-list screens show their rows in rv_attendance_batch; the wait covers the adapter
        // being set after loading.
        RecyclerView rv = a.findViewById(R.id.rv_attendance_batch);
        until(() -> rv.getAdapter() != null);
        return rv;
    }

    /** Taps the view with this id in the list's row (the row itself for NO_ID). */
    private static void tap(RecyclerView list, int position, int id) {
        // Scrolling first makes the RecyclerView bind a holder for the position, which the wait
        // then finds.
        list.scrollToPosition(position);
        until(() -> list.findViewHolderForAdapterPosition(position) != null);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        (id == View.NO_ID ? row : row.findViewById(id)).performClick();
        // Runs posted work so the click's effects are visible to the caller.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Answers the shown subject's question (letters tick options, other text is typed) and saves it. */
    private static void answer(ActivityHomeWorkAttempt a, int position, String... given) {
        RecyclerView questions = a.findViewById(R.id.rvQuestion);
        // Answers go by position in the shown subject's question list.
        until(() -> questions.findViewHolderForAdapterPosition(position) != null);
        View page = questions.findViewHolderForAdapterPosition(position).itemView;
        // A value that matches an option's tag ticks that option; any other value is typed into
        // the answer box. With no values given nothing is set and the question is saved blank.
        for (String g : given) {
            View option = page.findViewWithTag(g);
            if (option != null) ((CompoundButton) option).setChecked(true);
            else ((TextView) page.findViewById(R.id.etAnswer)).setText(g);
        }
        // Save & Next records the answer.
        tap(questions, position, R.id.btnQueSaveNext);
    }

    /** Finish: checks the summary's attempted count and submits. */
    private static void submit(ActivityHomeWorkAttempt a, String attempted) {
        click(a, R.id.btnFinish);
        Dialog summary = ShadowDialog.getLatestDialog();
        // The summary dialog's attempted line must match before submitting, e.g. "Attempted:4"
        // after four answers.
        assertEquals(attempted, ((TextView) summary.findViewById(R.id.tvAttempted)).getText().toString());
        summary.findViewById(R.id.btnSubmit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for an alert, taps its positive button and returns its title. */
    private static String okAlert() {
        // Waits for a shown alert, since an earlier dismissed alert can still be the latest one.
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // String.valueOf turns a missing title into "null" instead of throwing.
        return String.valueOf(shadowOf(alert).getTitle());
    }

    /** riya's attempt of the test, once the server holds it. */
    private JsonObject attempt(int testId) {
        // Waits until exactly one attempt row for this test exists, then returns it.
        until(() -> backend.where("hw_attempts", "test_id", String.valueOf(testId)).size() == 1);
        return backend.where("hw_attempts", "test_id", String.valueOf(testId)).get(0);
    }

    /** The server's result per question of the test, in the test's order, e.g. "1011". */
    private String results(JsonObject attempt, int testId) {
        // The answers may be stored after the attempt row first appears.
        until(() -> attempt.has("answers"));
        StringBuilder out = new StringBuilder();
        // Walks the test's question_ids in order; each answer is keyed by the id as a string and
        // holds its result digit.
        for (JsonElement q : backend.one("hw_tests", "test_id", String.valueOf(testId)).getAsJsonArray("question_ids"))
            out.append(attempt.getAsJsonObject("answers").getAsJsonObject(q.getAsString()).get("result").getAsString());
        return out.toString();
    }

    @Test
    public void paletteAfterASwitchToASubjectWithFewerQuestions() {
        signIn("riya");
        // Test 2 gets five questions, splitting them unevenly between its subjects.
        backend.one("hw_tests", "test_id", "2").add("question_ids", com.google.gson.JsonParser.parseString("[5,6,7,8,9]"));
        ActivityHomeWorkAttempt a = next(openCourseTest(2), ActivityHomeWorkAttempt.class);
        until(() -> a.findViewById(R.id.rl_screen).getVisibility() == View.VISIBLE);
        answer(a, 0, "B");
        answer(a, 1, "A");                       // on Science's third question
        RecyclerView subjects = a.findViewById(R.id.rvSubject);
        subjects.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.llTagLayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Mathematics", text(a, R.id.tvSubjectName));
        // Mathematics holds two questions, so palette item 1 must show "2 / 2" even though
        // Science's third question was shown before the switch.
        tap(a.findViewById(R.id.rvQuestionPalette), 1, R.id.tvQuestionNo);
        assertTrue(text(a, R.id.tvQuestionNo), text(a, R.id.tvQuestionNo).endsWith("2 / 2"));
    }

    @Test
    public void attemptTellsOfRefusedCalls() {
        signIn("riya");
        // The demo's end-time call is refused, so the attempt screen must toast the generic
        // failure and hide its progress bar.
        refuse("getDemoTestEndTime");
        ActivityHomeWorkAttempt demo = next(openCourseTest(3), ActivityHomeWorkAttempt.class);
        untilToast(demo.getString(R.string.generic_failure_msg));
        assertEquals(View.INVISIBLE, demo.findViewById(R.id.pbQuestion).getVisibility());
        refuse("getTestAvailability");
        // Clears the recorded toasts so the next wait needs a new one.
        org.robolectric.shadows.ShadowToast.reset();
        ActivityHomeWorkAttempt live = next(openCourseTest(4), ActivityHomeWorkAttempt.class);
        untilToast(live.getString(R.string.generic_failure_msg));
        // For the live test the progress bar ends GONE rather than INVISIBLE.
        assertEquals(View.GONE, live.findViewById(R.id.pbQuestion).getVisibility());

        // Test 1 still opens normally and is submitted with nothing answered.
        ActivityHomeWorkAttempt a = next(openCourseTest(1), ActivityHomeWorkAttempt.class);
        until(() -> a.findViewById(R.id.rl_screen).getVisibility() == View.VISIBLE);
        refuse("submitTest");
        submit(a, "Attempted:0");
        // A refused submission is reported with "Unable to submit".
        untilToast("Unable to submit");
        // With studentTestActivity refused as well, a second submission gives the same toast.
        refuse("studentTestActivity");
        org.robolectric.shadows.ShadowToast.reset();
        submit(a, "Attempted:0");
        untilToast("Unable to submit");
    }

    @Test
    public void liveTestTimeLeftCountsHoursWithinADay() {
        signIn("riya");
        long now = System.currentTimeMillis() / 1000;
        JsonObject live = backend.one("hw_tests", "test_id", "4");
        live.addProperty("start_time", now - 60);
        // 86400 + 600 s is one day and ten minutes, so the display must read 01:00:10:00 with the
        // hours field at 00, not 24.
        live.addProperty("end_time", now + 86400 + 600);
        ActivityHomeWorkAttempt open = next(openCourseTest(4), ActivityHomeWorkAttempt.class);
        until(() -> text(open, R.id.tvTime).matches("01:00:(10:00|09:5\\d)"));
    }

    /** The creator that fetchQuestions opened, to leave it. */
    private ActivityController<ActivityHomeWorkCreator> creator;

    @Test
    public void questionFetchThatFailsOrIsAnsweredAfterLeaving() {
        ActivityHomeWorkCreator c = fetchQuestions();
        ViewPager pager = c.findViewById(R.id.viewpager);
        // The next question fetch is dropped, so the creator must toast the generic failure.
        drop("getQuestionsForChapters");
        // The fetch button is on page 0, where the pager is sent back first.
        pager.setCurrentItem(0);
        click(c, R.id.button_fetch);
        untilToast(RuntimeEnvironment.getApplication().getString(R.string.generic_failure_msg));

        // The next fetch is held with an empty answer so the creator can be left while the request
        // is still pending.
        java.util.concurrent.CountDownLatch[] held = CrmFeesTest.hold(this, "getQuestionsForChapters", List.of());
        pager.setCurrentItem(0);
        click(c, R.id.button_fetch);
        CrmFeesTest.leaveBeforeTheAnswer(creator, held);
    }

    @Test
    public void creatorsChapterBackWorksAfterARotation() {
        home = start(ActivityHomePage.class, signIn("tarun"));
        click(home, R.id.tv_create_homework);
        ActivityController<ActivityHomeWorkCreator> cc = Robolectric.buildActivity(ActivityHomeWorkCreator.class,
                nextIntent(home, ActivityHomeWorkCreator.class)).setup();
        // Lets loading finish before and after the recreation.
        until(AppTest::settled);
        cc.recreate();
        until(AppTest::settled);
        // recreate replaces the activity, so the new instance is fetched after it.
        ActivityHomeWorkCreator c = cc.get();
        click(c, R.id.iv_back1);
        // Going back from the chapter list in the recreated creator must show the steps card and
        // the toolbar again.
        assertTrue(c.findViewById(R.id.cv_steps).isShown());
        assertTrue(c.findViewById(R.id.toolbar1).isShown());
    }

    @Test
    public void addsBeforeTheTestExistsFailAndAFailedCreationIsTriedAgain() {
        ActivityHomeWorkCreator c = fetchQuestions();
        RecyclerView fetched = c.findViewById(R.id.rc_questions);
        // Creating the test is dropped, so neither quick add has a test to join.
        drop("addTestFromHomeWorkCreator");
        View add0 = row(fetched, 0).findViewById(R.id.btn_add_to_paper), add1 = row(fetched, 1).findViewById(R.id.btn_add_to_paper);
        add0.performClick();
        add1.performClick();                     // before the test exists
        until(() -> add0.isClickable() && add1.isClickable());
        // Neither failed add is counted.
        assertEquals("0 selected of 10", text(c, R.id.no_of_question_sel));
        ShadowToast.reset();
        // Tapped alone, the add tries to create the test again, and its failure toast is awaited.
        add1.performClick();                     // creates the test again
        until(() -> add1.isClickable());
        untilToast("failure");
        assertEquals("0 selected of 10", text(c, R.id.no_of_question_sel));
    }

    @Test
    public void twoQuickRemovalsTakeTheTappedQuestions() {
        ActivityHomeWorkCreator c = fetchQuestions();
        RecyclerView fetched = c.findViewById(R.id.rc_questions);
        ViewPager pager = c.findViewById(R.id.viewpager);
        tap(fetched, 0, R.id.btn_add_to_paper);
        // The first add creates the draft and moves the pager to page 2; the second add needs page
        // 1.
        until(() -> pager.getCurrentItem() == 2);
        pager.setCurrentItem(1);
        tap(fetched, 1, R.id.btn_add_to_paper);
        until(() -> text(c, R.id.no_of_question_sel).equals("2 selected of 10"));
        pager.setCurrentItem(2);
        RecyclerView selected = c.findViewById(R.id.rc_questions2);
        JsonObject test = backend.one("hw_tests", "test_name", DRAFT);
        assertEquals("[1,2]", test.get("question_ids").toString());
        View remove0 = row(selected, 0).findViewById(R.id.btn_remove), remove1 = row(selected, 1).findViewById(R.id.btn_remove);
        // Both removals are tapped before the first reply; each must remove the question it was
        // tapped on.
        remove0.performClick();
        remove1.performClick();                  // before the first answer has come
        until(() -> text(c, R.id.selected_question_count).equals("0 selected"));
        assertEquals("[]", test.get("question_ids").toString());
        // The static selection map shared by creator instances must also end empty.
        assertTrue(ActivityHomeWorkCreator.selected_question_map_list.isEmpty());
    }
}
