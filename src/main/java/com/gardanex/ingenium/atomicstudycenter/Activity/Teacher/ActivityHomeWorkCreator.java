/*
 * Runs a teacher's multi-step homework creator: a ViewPager of three step fragments linked to a
 * TabLayout, plus four separate step indicator views that are recolored as the selected tab
 * changes. onCreate must call initializeParameters before setupViewPager, because the latter uses
 * the viewPager and fromWhere values the former sets. Progress is shared through public static
 * fields: question lists, transition flags and counters. A launch from "homepage" clears these,
 * while a launch from "ActivityAssignmentQuestions" sets flags and jumps to the third page. The
 * iv_back1 icon returns the first fragment's screen from its chapter picker to its step card.
 */
package com.gardanex.ingenium.atomicstudycenter.Activity.Teacher;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.gardanex.ingenium.atomicstudycenter.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.atomicstudycenter.Adapter.ViewPagerAdapter;
import com.gardanex.ingenium.atomicstudycenter.Fragment.Teacher.FragmentHomeWorkCreator1;
import com.gardanex.ingenium.atomicstudycenter.Fragment.Teacher.FragmentHomeWorkCreator2;
import com.gardanex.ingenium.atomicstudycenter.Fragment.Teacher.FragmentHomeWorkCreator3;
import com.gardanex.ingenium.atomicstudycenter.Fragment.Teacher.FragmentHomeWorkCreator4;
import com.gardanex.ingenium.atomicstudycenter.R;

import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;

public class ActivityHomeWorkCreator extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.tablayout)
    TabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    /**
     * Kept as fields so onClick can reach the first page's views; the fourth is never created
     * here.
     */
    FragmentHomeWorkCreator1 fragmentAssignmentCreator1;
    FragmentHomeWorkCreator2 fragmentAssignmentCreator2;
    FragmentHomeWorkCreator3 fragmentAssignmentCreator3;
    FragmentHomeWorkCreator4 fragmentAssignmentCreator4;
    /**
     * Step indicator views that are separate from the TabLayout's own tabs; onTabSelected colors
     * them to show progress.
     */
    View tab1, tab2, tab3, tab4;
    LinearLayout toolbar1, toolbar2;
    String fromWhere;
    private Context mContext;
    private int currentTabPosition = 0;
    /**
     * Static, so the values outlive this instance and are reached by class name rather than
     * through an activity reference.
     */
    public static String chap_array;
    public static Integer trans12 = 0;
    public static Integer trans23 = 0;
    public static Integer trans32 = 0;
    public static Integer trans34 = 0;
    public static Integer seq = 0;
    public static Integer count = 0,to_scroll23=0;
    public static String class_subject_id_list;
    public static String no_of_que, subject_id_stat, class_id_stat, test_id1, test_name1;
    /**
     * Starts null and is only created elsewhere; the ActivityAssignmentQuestions path reads its
     * size, so it must already be filled before that launch.
     */
    public static ArrayList<StringBuilder> unselected_question_list;
    public static ArrayList<Map> unselected_question_map_list;
    public static Integer is_saved_added = 0;
    /**
     * Created eagerly so the homepage reset can call clear() even on the first launch.
     */
    public static ArrayList<StringBuilder> selected_question_list = new ArrayList<>();
    public static ArrayList<Map> selected_question_map_list = new ArrayList<>();

    /**
     * Holds the most recently constructed instance; each new instance overwrites it.
     */
    public static Activity fa;

    public  ActivityHomeWorkCreator()
    {
        fa=this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_work_creator);
        initializeParameters();
        setupViewPager(viewPager);
    }

    private void initializeParameters() {
        viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tablayout);
        // With three pages, a limit of 3 keeps every page attached once it is created, so
        // switching steps does not rebuild the fragments.
        viewPager.setOffscreenPageLimit(3);
        tab1 = findViewById(R.id.tab1);
        tab2 = findViewById(R.id.tab2);
        tab3 = findViewById(R.id.tab3);
        tab4 = findViewById(R.id.tab4);
        toolbar1 = findViewById(R.id.toolbar1);
        toolbar2 = findViewById(R.id.toolbar2);
        ImageView iv_back = findViewById(R.id.iv_back);
        // Selects one of two launch paths: the homepage reset below, or the question-return path
        // in setupViewPager.
        fromWhere = getIntent().getStringExtra("fromWhere");

        // A fresh start drops all selections and counters left in the static fields by an earlier
        // run. The unselected lists are cleared only when the map list exists.
        if (fromWhere.equals("homepage")) {
            selected_question_list.clear();
            selected_question_map_list.clear();
            if (unselected_question_map_list != null) {
                unselected_question_list.clear();
                unselected_question_map_list.clear();
            }
            // Stored as a string, so the question count restarts as "0" rather than as a number.
            no_of_que = "0";
            count = 0;
            to_scroll23=0;
        }

        iv_back.setOnClickListener(this);
        ImageView iv_back1 = findViewById(R.id.iv_back1);
        iv_back1.setOnClickListener(this);
        tabLayout.setupWithViewPager(viewPager);
        mContext = this;

        // Gives each tab that exists at this point a custom view inflated from tv_custom_tab.
        // requireNonNull turns a missing tab into a NullPointerException.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            View tab = (LayoutInflater.from(this)).inflate(R.layout.tv_custom_tab, null);
            Objects.requireNonNull(tabLayout.getTabAt(i)).setCustomView(tab);
        }

        // Moves the pager to the chosen tab and colors the indicators. Earlier steps get the light
        // sky-blue background, the current step sky blue and later steps grey. For example,
        // position 2 gives tab1 and tab2 light, tab3 sky blue and tab4 grey.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                currentTabPosition = tab.getPosition();
                viewPager.setCurrentItem(tab.getPosition());
                if (currentTabPosition == 0) {
                    tab1.setBackgroundResource(R.drawable.skyblue_tab_bg);
                    tab2.setBackgroundResource(R.drawable.grey_tabs_bg);
                    tab3.setBackgroundResource(R.drawable.grey_tabs_bg);
                    tab4.setBackgroundResource(R.drawable.grey_tabs_bg);
                }
                if (currentTabPosition == 1) {
                    tab1.setBackgroundResource(R.drawable.light_skyblue_tabs_bg);
                    tab2.setBackgroundResource(R.drawable.skyblue_tab_bg);
                    tab3.setBackgroundResource(R.drawable.grey_tabs_bg);
                    tab4.setBackgroundResource(R.drawable.grey_tabs_bg);
                }
                if (currentTabPosition == 2) {
                    tab1.setBackgroundResource(R.drawable.light_skyblue_tabs_bg);
                    tab2.setBackgroundResource(R.drawable.light_skyblue_tabs_bg);
                    tab3.setBackgroundResource(R.drawable.skyblue_tab_bg);
                    tab4.setBackgroundResource(R.drawable.grey_tabs_bg);
                }
                if (currentTabPosition == 3) {
                    tab1.setBackgroundResource(R.drawable.light_skyblue_tabs_bg);
                    tab2.setBackgroundResource(R.drawable.light_skyblue_tabs_bg);
                    tab3.setBackgroundResource(R.drawable.light_skyblue_tabs_bg);
                    tab4.setBackgroundResource(R.drawable.skyblue_tab_bg);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Builds three pages titled "tab 1" to "tab 3". isAdded is false for each freshly constructed
     * fragment, so all three are added.
     */
    private void setupViewPager(ViewPager viewPager) {
        try {
            ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
            fragmentAssignmentCreator1 = new FragmentHomeWorkCreator1();
            if (!fragmentAssignmentCreator1.isAdded()) {
                adapter.addFragment(fragmentAssignmentCreator1, "tab 1");
            }
            fragmentAssignmentCreator2 = new FragmentHomeWorkCreator2();
            if (!fragmentAssignmentCreator2.isAdded()) {
                adapter.addFragment(fragmentAssignmentCreator2, "tab 2");
            }
            fragmentAssignmentCreator3 = new FragmentHomeWorkCreator3();
            if (!fragmentAssignmentCreator3.isAdded()) {
                adapter.addFragment(fragmentAssignmentCreator3, "tab 3");
            }
            viewPager.setAdapter(adapter);

            // On return from the question screen, this stores the test id and name, sets trans12
            // and trans23 to 2 and to_scroll23 to 1, and sets count to the number of unselected
            // questions. It then moves the pager to the third page (index 2) with smooth
            // scrolling, 300 ms later rather than at once.
            if (fromWhere.equals("ActivityAssignmentQuestions")) {
                test_id1 = getIntent().getStringExtra("test_id");
                test_name1 = getIntent().getStringExtra("test_name");
                trans12 = 2;
                to_scroll23 = 1;
                trans23 = 2;
                count =unselected_question_list.size();
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        viewPager.setCurrentItem(2, true);
                    }
                }, 300);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_back1:
                // getView() is null until the first fragment has created its view; the offscreen
                // limit keeps it alive once created. After a recreation the pager shows the first
                // page that the fragment manager restored, not the one built in setupViewPager.
                Fragment restoredPage1 = getSupportFragmentManager().findFragmentByTag("android:switcher:" + viewPager.getId() + ":0");
                // The restored fragment replaces the field, so the view lookups below reach the
                // page the pager actually shows.
                if (restoredPage1 != null) {
                    fragmentAssignmentCreator1 = (FragmentHomeWorkCreator1) restoredPage1;
                }
                CardView cv_select_chapter = fragmentAssignmentCreator1.getView().findViewById(R.id.cv_select_chapter);
                CardView cv_steps = fragmentAssignmentCreator1.getView().findViewById(R.id.cv_steps);
                LinearLayout ll_step4_corner = fragmentAssignmentCreator1.getView().findViewById(R.id.ll_step4_corner);
                Button button_fetch = fragmentAssignmentCreator1.getView().findViewById(R.id.button_fetch);
                TextView show_advanced_options = fragmentAssignmentCreator1.getView().findViewById(R.id.show_advanced_options);
                // The step card is shown again and the chapter picker hidden. The fetch button and
                // advanced options reappear only if the step-4 corner is visible.
                cv_steps.setVisibility(View.VISIBLE);
                cv_select_chapter.setVisibility(View.GONE);
                if (ll_step4_corner.getVisibility() == View.VISIBLE) {
                    button_fetch.setVisibility(View.VISIBLE);
                    show_advanced_options.setVisibility(View.VISIBLE);
                }

                cv_select_chapter.setVisibility(View.GONE);
                // The header switches back from the second toolbar to the first.
                toolbar1.setVisibility(View.VISIBLE);
                toolbar2.setVisibility(View.GONE);
                break;
        }

    }
}
