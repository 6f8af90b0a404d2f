/*
 * Shows one user's profile. init reads the user map and origin from the launching intent and puts
 * the name and photo into both the expanded header and the collapsed toolbar. It then pages two
 * FragmentUserDetails instances through a ViewPager linked to a TabLayout. onCreate must call
 * setContentView before init, because init looks up every view. An app bar offset listener shows
 * the collapsed-header views only when the bar is fully collapsed. onPostResume requests the
 * images again and rebuilds the pager from the same map.
 */
package com.gardanex.ingenium.atomicstudycenter.Activity.Admin;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.gardanex.ingenium.atomicstudycenter.Activity.Backend.RetroClient;
import com.gardanex.ingenium.atomicstudycenter.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.atomicstudycenter.Adapter.ViewPagerAdapter;
import com.gardanex.ingenium.atomicstudycenter.Fragment.Admin.FragmentUserDetails;
import com.gardanex.ingenium.atomicstudycenter.R;
import com.gardanex.ingenium.atomicstudycenter.Service.AnalyticsApplication;
import com.squareup.picasso.provider.PicassoProvider;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ActivityUserProfile extends BaseActivity {

    /**
     * Static, so it holds whichever instance was constructed last and can be reached without an
     * instance reference.
     */
    public static Activity fa;

    public ActivityUserProfile() {
        fa = this;
    }

    static {
        // Runs once when the class loads, before any layout is inflated, so vector drawables
        // referenced from resources can be used by the views below.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    CircleImageView profile_image;
    ScrollView scroll_view_admin;
    static LinearLayout ll_normal_toolbar, ll_selection_toolbar;
    static TextView tv_total_selected_count;
    CircleImageView civ_user, civ_user_collapsed;
    TextView tv_name, tv_name_collapsed;
    static AppBarLayout appBarLayout = null;
    String fromWhere;
    String first_name, last_name, profile_image_url;
    /**
     * Replaced in init by the intent extra, so the empty map here is only what exists before init
     * runs.
     */
    Map user_map = new HashMap<>();
    RetroClient retroClient = new RetroClient();
    ViewPager viewPager;
    TabLayout tabLayout;
    FragmentUserDetails fragmentUserDetails, fragmentUserDetails2;
    Tracker mTracker;

    public void init() {
        AnalyticsApplication application = (AnalyticsApplication) getApplicationContext();
        mTracker = application.getDefaultTracker();
        mTracker.setScreenName("Profile Screen");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        fromWhere = getIntent().getStringExtra("fromWhere");
        // Precondition: the intent must carry user_map as a Serializable Map whose first_name,
        // last_name and profile_image values are Strings; otherwise the casts on the next lines
        // throw.
        user_map = (Map) getIntent().getSerializableExtra("user_map");
        first_name = (String) user_map.get("first_name");
        last_name = (String) user_map.get("last_name");
        profile_image_url = (String) user_map.get("profile_image");

        scroll_view_admin = findViewById(R.id.scroll_view_admin);

        final Toolbar toolbar = findViewById(R.id.htab_toolbar);
        setSupportActionBar(toolbar);

        final CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.htab_collapse_toolbar);
        collapsingToolbarLayout.setTitle("Batch name");
        collapsingToolbarLayout.setExpandedTitleColor(getResources().getColor(R.color.black));
        collapsingToolbarLayout.setCollapsedTitleTextColor(getResources().getColor(R.color.black));

        Typeface tf = Typeface.createFromAsset(getAssets(), "font/montserrat_medium.ttf");
        collapsingToolbarLayout.setExpandedTitleTypeface(tf);
        collapsingToolbarLayout.setExpandedTitleGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        collapsingToolbarLayout.setExpandedTitleMarginStart(100);
        collapsingToolbarLayout.setCollapsedTitleGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        collapsingToolbarLayout.setCollapsedTitleTypeface(tf);

        tv_name_collapsed = findViewById(R.id.tv_name_collapsed);
        tv_name = findViewById(R.id.tv_name);
        civ_user_collapsed = findViewById(R.id.civ_user_collapsed);
        civ_user = findViewById(R.id.civ_user);

        // Also stored in a static field, so it stays reachable from static code after init.
        appBarLayout = findViewById(R.id.htab_appbar);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 when fully expanded and minus the total scroll range when
                // fully collapsed. With a range of 300, an offset of -300 gives 300 - 300 = 0 and
                // shows the small name and photo; -299 gives -1 and hides them.
                if (Math.abs(verticalOffset) - appBarLayout.getTotalScrollRange() == 0) {
                    tv_name_collapsed.setVisibility(View.VISIBLE);
                    civ_user_collapsed.setVisibility(View.VISIBLE);
                } else {
                    tv_name_collapsed.setVisibility(View.INVISIBLE);
                    civ_user_collapsed.setVisibility(View.INVISIBLE);
                }
            }
        });


        ll_normal_toolbar = findViewById(R.id.ll_normal_toolbar);
        ll_selection_toolbar = findViewById(R.id.ll_selection_toolbar);
        tv_total_selected_count = findViewById(R.id.tv_total_selected_count);

        tabLayout = findViewById(R.id.htab_tabs);
        viewPager = findViewById(R.id.htab_viewpager);
        // Keeps up to four pages on each side alive, so with two pages neither fragment is
        // destroyed when the user switches tabs.
        viewPager.setOffscreenPageLimit(4);
        tabLayout.setupWithViewPager(viewPager);

        // Gives each tab that exists at this moment a TextView from tv_custom_tab, inflated
        // without a parent, so its root layout params are not applied.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TextView tv = (TextView) LayoutInflater.from(this).inflate(R.layout.tv_custom_tab, null);
            tabLayout.getTabAt(i).setCustomView(tv);
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Keeps the pager's page index equal to the selected tab's position.
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // String concatenation turns a missing first or last name into the text "null".
        tv_name.setText(first_name + " " + last_name);
        tv_name_collapsed.setText(first_name + " " + last_name);
        // Picasso loads asynchronously; profile_male shows while loading and also replaces a
        // failed load. Each image view needs its own request.
        PicassoProvider.get().load(profile_image_url)
                .placeholder(R.drawable.profile_male)
                .error(R.drawable.profile_male).into(civ_user);
        PicassoProvider.get().load(profile_image_url)
                .placeholder(R.drawable.profile_male)
                .error(R.drawable.profile_male).into(civ_user_collapsed);
        ImageView iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Runs last, after fromWhere and user_map have been read, because the fragment arguments
        // depend on both.
        setupViewPager(user_map);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);
        profile_image = findViewById(R.id.profile_image);
        init();
    }

    /**
     * Builds a fresh adapter on each call. Each fragment gets its own Bundle holding the same map,
     * a "name" that selects its section and the origin. The order of the addFragment calls sets
     * the page order: Details at index 0 and Batches at index 1. The Serializable cast requires a
     * map that is Serializable, such as the HashMap read from the intent.
     */
    private void setupViewPager(Map map) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());

        fragmentUserDetails = new FragmentUserDetails();
        Bundle bundle = new Bundle();
        bundle.putSerializable("user_map", (Serializable) map);
        bundle.putString("name", "Details");
        bundle.putString("fromWhere", fromWhere);
        fragmentUserDetails.setArguments(bundle);
        adapter.addFragment(fragmentUserDetails, getActivityText("details"));

        fragmentUserDetails2 = new FragmentUserDetails();
        Bundle bundle2 = new Bundle();
        bundle2.putSerializable("user_map", (Serializable) map);
        bundle2.putString("name", "Batches");
        bundle2.putString("fromWhere", fromWhere);
        fragmentUserDetails2.setArguments(bundle2);
        adapter.addFragment(fragmentUserDetails2, getActivityText("batches"));

        fromWhere.equalsIgnoreCase("admin");

        // Setting the adapter is what lets the TabLayout, already bound by setupWithViewPager,
        // pick up these two pages as tabs.
        viewPager.setAdapter(adapter);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        PicassoProvider.get().load(profile_image_url)
                .placeholder(R.drawable.profile_male)
                .error(R.drawable.profile_male).into(civ_user);
        PicassoProvider.get().load(profile_image_url)
                .placeholder(R.drawable.profile_male)
                .error(R.drawable.profile_male).into(civ_user_collapsed);
        setupViewPager(user_map);
    }
}
