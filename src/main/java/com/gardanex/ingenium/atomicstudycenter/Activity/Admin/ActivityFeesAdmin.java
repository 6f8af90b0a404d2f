package com.gardanex.ingenium.atomicstudycenter.Activity.Admin;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.gardanex.ingenium.atomicstudycenter.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.atomicstudycenter.Adapter.ViewPagerAdapter;
import com.gardanex.ingenium.atomicstudycenter.Fragment.Admin.FragmentFees;
import com.gardanex.ingenium.atomicstudycenter.R;

/**
 * Fees overview for staff: three FragmentFees pages, each told by its "name" argument which part
 * it shows (fee notifications, fees per batch, summary).
 */
public class ActivityFeesAdmin extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fees_admin);

        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText("Fees");
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        for (String name : new String[]{"Notifications", "Batches", "Summary"}) {
            FragmentFees fragmentFees = new FragmentFees();
            Bundle args = new Bundle();
            args.putString("name", name);
            fragmentFees.setArguments(args);
            adapter.addFragment(fragmentFees, name);
        }

        ViewPager viewPager = findViewById(R.id.viewpager);
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(adapter);
        TabLayout tabLayout = findViewById(R.id.tablayout);
        tabLayout.setupWithViewPager(viewPager);
    }
}
