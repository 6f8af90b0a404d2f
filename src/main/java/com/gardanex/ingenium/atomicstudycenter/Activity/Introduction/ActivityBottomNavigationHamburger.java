/*
 * Opens a screen that places a notice board fragment into the fl_container frame of its layout.
 */
package com.gardanex.ingenium.atomicstudycenter.Activity.Introduction;

import android.os.Bundle;

import com.gardanex.ingenium.atomicstudycenter.Fragment.Teacher.FragmentNoticeBoard;
import com.gardanex.ingenium.atomicstudycenter.R;

/**
 * Hosts FragmentNoticeBoard, which sets this screen's title.
 */
public class ActivityBottomNavigationHamburger extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bottom_navigation_hamburger);

        // Adds the fragment only on a fresh start, because after recreation the fragment manager
        // restores it and adding again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_container, new FragmentNoticeBoard())
                    .commit();
        }
    }
}
