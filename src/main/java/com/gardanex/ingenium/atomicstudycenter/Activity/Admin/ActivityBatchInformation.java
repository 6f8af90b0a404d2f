package com.gardanex.ingenium.atomicstudycenter.Activity.Admin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.gardanex.ingenium.atomicstudycenter.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.atomicstudycenter.Adapter.ViewPagerAdapter;
import com.gardanex.ingenium.atomicstudycenter.Fragment.Admin.FragmentBatchDetails;
import com.gardanex.ingenium.atomicstudycenter.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

/**
 * One batch in four FragmentBatchDetails pages (details, students, teachers, admins), all built
 * from the "batch_map" extra: a map with "batch" and, for each of "students", "teachers" and
 * "admins", the "active" and "pending" user lists. The pages find the tabs by the id htab_tabs,
 * and the user lists switch the header to the selection toolbar through setToolbar; its buttons act
 * on the page shown. "Subjects" lists the subjects of the batch's class in ActivitySubject.
 */
public class ActivityBatchInformation extends BaseActivity implements View.OnClickListener {

    /**
     * Static so that setToolbar, called from fragments and adapters, reaches the views of the
     * latest instance.
     */
    static LinearLayout ll_tool_bar, ll_selection_toolbar;
    ViewPager viewPager;
    Map batch;
    ArrayList<FragmentBatchDetails> pages = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_batch_information);

        Map batch_map = (Map) getIntent().getSerializableExtra("batch_map");

        ll_tool_bar = findViewById(R.id.ll_tool_bar);
        ll_selection_toolbar = findViewById(R.id.ll_selection_toolbar);
        TextView tv_title = findViewById(R.id.tv_title);
        batch = (Map) batch_map.get("batch");
        tv_title.setText((String) batch.get("batch_name"));
        findViewById(R.id.tv_class_subjects).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_selection_cancel).setOnClickListener(this);
        findViewById(R.id.iv_selection_select_all).setOnClickListener(this);
        findViewById(R.id.iv_selection_delete).setOnClickListener(this);

        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        for (String name : new String[]{"Details", "Students", "Teachers", "Admins"}) {
            FragmentBatchDetails page = new FragmentBatchDetails();
            Bundle args = new Bundle();
            args.putSerializable("batch_map", (Serializable) batch_map);
            args.putString("name", name);
            page.setArguments(args);
            pages.add(page);
            adapter.addFragment(page, name);
        }

        viewPager = findViewById(R.id.htab_viewpager);
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(adapter);
        TabLayout tabLayout = findViewById(R.id.htab_tabs);
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * true shows the selection toolbar in place of the normal one; false brings the normal one
     * back.
     */
    public static void setToolbar(boolean should_visible) {
        ll_selection_toolbar.setVisibility(should_visible ? View.VISIBLE : View.GONE);
        ll_tool_bar.setVisibility(should_visible ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        FragmentBatchDetails page = pages.get(viewPager.getCurrentItem());
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_class_subjects:
                Intent intent = new Intent(this, ActivitySubject.class);
                intent.putExtra("class_id", String.valueOf(batch.get("class_id")));
                intent.putExtra("fromWhere", "ActivityBatchInformation");
                startActivity(intent);
                break;
            case R.id.iv_selection_cancel:
                page.cancelSelection();
                setToolbar(false);
                break;
            case R.id.iv_selection_select_all:
                page.selectAll();
                break;
            case R.id.iv_selection_delete:
                page.deleteSelected();
                break;
        }
    }
}
