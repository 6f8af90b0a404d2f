/*
 * Builds a tabbed fees screen. onCreate reads the optional "batch_id" extra once, and that value
 * fixes the title, the tab names, the fragment class of every page and the search hint. Each page
 * gets a Bundle carrying its tab name and the batch id, then goes both into the ViewPager adapter
 * and into the pages list. The TextWatcher later walks that list, so onCreate must fill it before
 * any text is typed. Every edit to the search box is pushed to each page in tab order.
 */
package com.gardanex.ingenium.atomicstudycenter.Activity.Admin;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.gardanex.ingenium.atomicstudycenter.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.atomicstudycenter.Adapter.ViewPagerAdapter;
import com.gardanex.ingenium.atomicstudycenter.Fragment.Admin.FragmentBatchFees;
import com.gardanex.ingenium.atomicstudycenter.Fragment.Admin.FragmentFees;
import com.gardanex.ingenium.atomicstudycenter.R;

import java.util.ArrayList;

/**
 * Fees overview for staff: three FragmentFees pages, each told by its "name" argument which part
 * it shows (fee notifications, fees per batch, summary). Started with a "batch_id" (a row of the
 * fees per batch), it shows that batch's fees instead: FragmentBatchFees pages "Students" and
 * "Summary". The search box filters every page.
 */
public class ActivityFeesAdmin extends BaseActivity {

    /**
     * Holds the same fragment instances that were handed to the adapter, in tab order, so the
     * search watcher can reach each page directly without asking the adapter.
     */
    final ArrayList<Fragment> pages = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fees_admin);

        String batch_id = getIntent().getStringExtra("batch_id");
        TextView tv_title = findViewById(R.id.tv_title);
        // Without a batch id the title is the fixed text "Fees". With one, the title is the
        // "batch_name" extra passed alongside it.
        tv_title.setText(batch_id == null ? "Fees" : getIntent().getStringExtra("batch_name"));
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        // Each name serves twice, as the tab title and as the page's "name" argument. Fees mode
        // gives three pages and batch mode gives two.
        String[] names = batch_id == null ? new String[]{"Notifications", "Batches", "Summary"} : new String[]{"Students", "Summary"};
        for (String name : names) {
            Fragment page = batch_id == null ? new FragmentFees() : new FragmentBatchFees();
            Bundle args = new Bundle();
            args.putString("name", name);
            // The batch id is stored even in fees mode, where it is null, so every page's Bundle
            // has the same two keys.
            args.putString("batch_id", batch_id);
            page.setArguments(args);
            pages.add(page);
            adapter.addFragment(page, name);
        }

        ViewPager viewPager = findViewById(R.id.viewpager);
        // A limit of 2 keeps up to two pages on each side of the current one alive. With at most
        // three pages, none is torn down while swiping, and each page stays in place to receive
        // search updates.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(adapter);
        TabLayout tabLayout = findViewById(R.id.tablayout);
        // Runs after setAdapter, so the tabs are created from the adapter's pages and titles.
        tabLayout.setupWithViewPager(viewPager);

        EditText et_search = findViewById(R.id.et_search);
        // The hint is looked up by key through getActivityText. The key depends on the mode:
        // batches are searched in fees mode and users in batch mode.
        et_search.setHint(getActivityText(batch_id == null ? "search_for_batches" : "search_for_users"));
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every keystroke sends the whole current text to every page, including off-screen
                // ones. Only FragmentFees and FragmentBatchFees are ever added, so anything that
                // is not the first is cast to the second.
                for (Fragment page : pages) {
                    if (page instanceof FragmentFees) ((FragmentFees) page).getSearchResults(s);
                    else ((FragmentBatchFees) page).getSearchResults(s);
                }
            }
        });
    }
}
