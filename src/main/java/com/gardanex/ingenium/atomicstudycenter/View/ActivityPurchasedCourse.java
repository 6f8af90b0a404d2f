/*
 * Hosts a two-tab pager for a purchased course: a lectures tab built from the intent's course id
 * and the client id, and a "More" tab. onCreate binds the views, reads the "course_id" and "type"
 * extras, and links the tab bar to the pager. It then installs the adapter in setupViewPager, so
 * the extras must be read before that call. The lectures fragment receives this activity's
 * document, image and video player views, so those views are shared between the activity and that
 * tab. Only ivBack acts on a click, closing the screen.
 */
package com.gardanex.ingenium.atomicstudycenter.View;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.gardanex.ingenium.atomicstudycenter.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.atomicstudycenter.Adapter.ViewPagerAdapter;
import com.gardanex.ingenium.atomicstudycenter.R;
import com.potyvideo.library.AndExoPlayerView;

import java.util.Objects;

public class ActivityPurchasedCourse extends BaseActivity {
    FragmentLectures fragmentLectures;
    FragmentMore fragmentMore;
    /**
     * These start as empty strings but become null when the launching intent lacks the extras,
     * because getStringExtra returns null in that case.
     */
    private String course_id = "", type = "";
    @BindView(R.id.ivBack) ImageButton ivBack;
    @BindView(R.id.tvTitle) TextView tvTitle;
    @BindView(R.id.ivMenu) AppCompatImageView ivMenu;
    @BindView(R.id.rlAppBar) RelativeLayout rlAppBar;
    @BindView(R.id.ivPlay) AppCompatImageView ivPlay;
    @BindView(R.id.rlVideo) RelativeLayout rlVideo;
    @BindView(R.id.tablayout) TabLayout tabLayout;
    @BindView(R.id.viewpager) ViewPager viewPager;
    @BindView(R.id.pbLoad) ProgressBar pbLoad;
    @BindView(R.id.tvOtherCourse) AppCompatTextView tvOtherCourse;
    @BindView(R.id.tvOpenDoc) AppCompatTextView tvOpenDoc;
    @BindView(R.id.rlDoc) RelativeLayout rlDoc;
    @BindView(R.id.ivCourse)
    AppCompatImageView ivCourse;
    @BindView(R.id.andExoPlayerView)
    AndExoPlayerView andExoPlayerView;

    /**
     * Mirrors the selected tab index, 0 for Lectures and 1 for More, as set by the tab listener.
     */
    private int currentTabPosition = 0;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_course);
        // Must follow setContentView, because binding looks up the annotated views in the inflated
        // layout.
        ButterKnife.bind(this);
        mContext=this;
        if (getIntent()!=null){
            course_id=getIntent().getStringExtra("course_id");
            type=getIntent().getStringExtra("type");
        }
        // A limit of 2 keeps both pages alive when the user switches tabs, so the lectures
        // fragment keeps its state.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            // Gives each tab present at this point the tv_custom_tab text view; requireNonNull
            // throws if an index yields no tab.
            final TextView tabTextView = (TextView) LayoutInflater.from(this).inflate(R.layout.tv_custom_tab, null);
            Objects.requireNonNull(tabLayout.getTabAt(i)).setCustomView(tabTextView);
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                currentTabPosition = tab.getPosition();
                // Keeps the pager in step with a tab the user taps.
                viewPager.setCurrentItem(tab.getPosition());
            }
            @Override public void onTabUnselected(TabLayout.Tab tab) { }
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        setupViewPager(viewPager);
    }
    private void setupViewPager(ViewPager viewPager) {
        String client_id=getClientId();
        try {
            ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
            // Page order follows the order of adding, so Lectures is position 0 and More is
            // position 1; the titles given here become the tab labels.
            fragmentLectures=new FragmentLectures(course_id,client_id,tvOpenDoc,ivCourse,andExoPlayerView,rlDoc);
            if (!fragmentLectures.isAdded())
                adapter.addFragment(fragmentLectures, "Lectures");
            fragmentMore=new FragmentMore();
            if (!fragmentMore.isAdded())
                adapter.addFragment(fragmentMore, "More");
            viewPager.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @OnClick({R.id.ivBack, R.id.ivMenu})
    public void onClick(View view) {
        // ivMenu is also routed here but has no case, so tapping it does nothing.
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
        }
    }
}
