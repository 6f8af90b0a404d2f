/*
 * Runs a two-page tabbed CRM screen for enquiries and demo content, where each page is a
 * FragmentCRM told which one it is by its "name" argument. Three header rows (the normal toolbar,
 * the search bar and a selection toolbar) are swapped by visibility. The static fields and methods
 * let adapters and fragments drive the selection toolbar without holding this activity. Text typed
 * in the search field goes to the fragment of the current tab, and every selection action goes to
 * the enquiries fragment's adapterCRM. Listeners are attached before setupViewPager creates the
 * fragments, so they only reach the fragments once the user acts.
 */
package com.gardanex.ingenium.atomicstudycenter.Activity.Admin;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.gardanex.ingenium.atomicstudycenter.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.atomicstudycenter.Adapter.ViewPagerAdapter;
import com.gardanex.ingenium.atomicstudycenter.Fragment.Admin.FragmentCRM;
import com.gardanex.ingenium.atomicstudycenter.Helper.Utility;
import com.gardanex.ingenium.atomicstudycenter.R;

import java.util.Objects;

public class ActivityCRMDetails extends BaseActivity implements View.OnClickListener {
    public static Activity fa;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    TextView tv_title;
    EditText et_search;
    ImageView iv_search,iv_selection_cancel,iv_selection_delete
            ,iv_selection_checkout;
    /**
     * Static, like the other static views, so the static helpers below act on the views of the
     * most recently created instance.
     */
    static ImageView iv_selection_select_all;
    /**
     * Read by the search watcher to pick which fragment receives the query; 0 is enquiries and 1
     * is demo content.
     */
    int currentTabPosition=0;

    static LinearLayout ll_tool_bar,ll_search_bar,ll_selection_toolbar;
    FragmentCRM fragmentCRMEnquries,fragmentCRMContent;
    static TextView tv_total_selected_count;
    /**
     * Tracks whether the select-all button is in its selected state; onClick and changeSelectAll
     * flip it and its icon together.
     */
    static boolean allSelected=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fa = this;
        setContentView(R.layout.activity_crm_details);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("CRM");
        et_search = (EditText) findViewById(R.id.et_search);
        et_search.setHint(getActivityText("search_for_batches"));
        ll_tool_bar = (LinearLayout) findViewById(R.id.ll_tool_bar);
        ll_search_bar = (LinearLayout) findViewById(R.id.ll_search_bar);
        ll_selection_toolbar = (LinearLayout) findViewById(R.id.ll_selection_toolbar);
        iv_selection_cancel = (ImageView) findViewById(R.id.iv_selection_cancel);
        iv_selection_delete = (ImageView) findViewById(R.id.iv_selection_delete);
        iv_selection_checkout = (ImageView) findViewById(R.id.iv_selection_checkout);
        tv_total_selected_count = (TextView) findViewById(R.id.tv_total_selected_count);
        iv_selection_select_all = (ImageView) findViewById(R.id.iv_selection_select_all);

        iv_selection_select_all.setOnClickListener(this);
        iv_selection_cancel.setOnClickListener(this);
        iv_selection_delete.setOnClickListener(this);
        iv_selection_checkout.setOnClickListener(this);

        iv_search = (ImageView) findViewById(R.id.iv_search);
        tabLayout = (TabLayout) findViewById(R.id.tablayout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // Keeps up to two pages on each side alive, so both CRM fragments and their adapters stay
        // created while the user switches tabs.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            //noinspection ConstantConditions
            TextView tv = (TextView) LayoutInflater.from(this).inflate(R.layout.tv_custom_tab, null);
            Objects.requireNonNull(tabLayout.getTabAt(i)).setCustomView(tv);
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Updated before closeSearchBar runs below, so the empty text it sets reaches the
                // newly selected tab's fragment, not the one just left.
                currentTabPosition=tab.getPosition();

                // Any selection is dropped on a tab change so the selection toolbar does not carry
                // over; the null check covers the adapter not yet being built by the fragment.
                if(fragmentCRMEnquries.adapterCRM!=null) {
                    fragmentCRMEnquries.adapterCRM.cancelSelection();
                    setToolbar(false);
                }

                if(tab.getPosition()==0) {
                    closeSearchBar();
                    et_search.setHint("Search for enquiries");
                    iv_search.setVisibility(View.VISIBLE);
                }
                else if(tab.getPosition()==1) {
                    closeSearchBar();
                    et_search.setHint("Search for demo content");
                    iv_search.setVisibility(View.VISIBLE);
                }
                else if(tab.getPosition()==2){
                    closeSearchBar();
                    ll_tool_bar.setVisibility(View.VISIBLE);
                    ll_search_bar.setVisibility(View.INVISIBLE);
                    iv_search.setVisibility(View.INVISIBLE);
                }

                // Keeps the pager in step with the tab that was selected.
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        final ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        iv_search.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Focusing the field before showing the keyboard gives the soft input a target;
                // checkSearchFocus later relies on this focus to let back close the search.
                et_search.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(et_search, InputMethodManager.SHOW_IMPLICIT);
                ll_tool_bar.setVisibility(View.INVISIBLE);
                ll_search_bar.setVisibility(View.VISIBLE);
            }
        });

        ImageView iv_close_search = (ImageView) findViewById(R.id.iv_close_search);
        iv_close_search.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                closeSearchBar();
            }
        });

        // Only registers the watcher; the fragments it calls are created on the next line and are
        // not touched until text changes.
        setSearchBar();
        setupViewPager(viewPager);
    }


    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());

        fragmentCRMEnquries = new FragmentCRM();
        Bundle args = new Bundle();
        args.putString("name", "Enquiries");
        fragmentCRMEnquries.setArguments(args);
        adapter.addFragment(fragmentCRMEnquries, "Enquiries");

        fragmentCRMContent = new FragmentCRM();
        Bundle args2 = new Bundle();
        args2.putString("name", "Demo Content");
        fragmentCRMContent.setArguments(args2);
        adapter.addFragment(fragmentCRMContent, "Demo Content");

        viewPager.setAdapter(adapter);

    }

    @Override
    public void onBackPressed() {
        // While the search field has focus, back closes the search and stays on the screen; only a
        // second press leaves the activity.
        if (checkSearchFocus()) {
            et_search.setText("");
            et_search.clearFocus();
            Utility.hideKeyboard(this);
            ll_tool_bar.setVisibility(View.VISIBLE);
            ll_search_bar.setVisibility(View.INVISIBLE);

        } else super.onBackPressed();
    }

    /**
     * Returns false when the field is not yet bound, so back falls through to the default
     * behaviour.
     */
    public boolean checkSearchFocus() {
        if (et_search != null) {
            return et_search.isFocused();
        }
        return false;
    }

    public void setSearchBar(){
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Tab 0 queries with the key "Enquiries" and tab 1 with "Content"; any other
                // position sends no query.
                if(currentTabPosition==0){
                    fragmentCRMEnquries.getSearchResults(s,"Enquiries");
                }else if(currentTabPosition==1){
                    fragmentCRMContent.getSearchResults(s,"Content");
                }
            }
        });
    }

    public void closeSearchBar() {
        // Clearing the text fires afterTextChanged, so the current tab's fragment gets an empty
        // query and its list is refreshed.
        et_search.setText("");
        et_search.clearFocus();
        Utility.hideKeyboard(this);
        ll_tool_bar.setVisibility(View.VISIBLE);
        ll_search_bar.setVisibility(View.INVISIBLE);
    }

    public static void collapseToolBar(){

    }

    /**
     * Shows the given text as is, so callers pass the already formatted count.
     */
    public static void setSelectedCount(String totalSelected) {
        tv_total_selected_count.setText(totalSelected);
    }

    /**
     * Shows the selection toolbar and hides the other two rows when true; false brings back the
     * normal toolbar, and the search bar is GONE in both cases.
     */
    public static void setToolbar(Boolean should_visible) {
        if(should_visible){
            ll_selection_toolbar.setVisibility(View.VISIBLE);
            ll_tool_bar.setVisibility(View.GONE);
            ll_search_bar.setVisibility(View.GONE);
        }else{
            ll_selection_toolbar.setVisibility(View.GONE);
            ll_tool_bar.setVisibility(View.VISIBLE);
            ll_search_bar.setVisibility(View.GONE);
        }
    }

    /**
     * Resets the select-all toggle and its icon; it takes a Context because a static method has no
     * activity to load the drawable from.
     */
    public static void changeSelectAll(Context applicationContext) {
        allSelected = false;
        iv_selection_select_all.setImageDrawable(AppCompatResources.getDrawable(applicationContext, R.drawable.ic_select_all_black_24dp));
    }

    @Override
    public void onClick(View view) {

        if(view.getId()==R.id.iv_selection_cancel){
            fragmentCRMEnquries.adapterCRM.cancelSelection();
            setToolbar(false);
        }else if(view.getId()==R.id.iv_selection_checkout){
            fragmentCRMEnquries.adapterCRM.checkOutSelected();
        }else if(view.getId()==R.id.iv_selection_delete){
            fragmentCRMEnquries.adapterCRM.deleteSelected();
        }else if(view.getId()==R.id.iv_selection_select_all){

            // Toggle: when everything is selected, a tap clears the selection and hides the
            // selection toolbar; otherwise it selects all and shows the select_off icon.
            if(allSelected){
                allSelected = false;
                iv_selection_select_all.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.ic_select_all_black_24dp));
                fragmentCRMEnquries.adapterCRM.cancelSelection();
                setToolbar(false);
            }else{
                allSelected = true;
                iv_selection_select_all.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.select_off));
                fragmentCRMEnquries.adapterCRM.selectAll();
            }
        }
    }
}
