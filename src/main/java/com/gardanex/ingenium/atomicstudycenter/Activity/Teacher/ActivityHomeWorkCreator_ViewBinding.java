/*
 * ButterKnife binding for the creator screen: it assigns tabLayout and viewPager from a view
 * hierarchy, and unbind nulls them again.
 */
package com.gardanex.ingenium.atomicstudycenter.Activity.Teacher;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.gardanex.ingenium.atomicstudycenter.R;

public class ActivityHomeWorkCreator_ViewBinding implements Unbinder {
  private ActivityHomeWorkCreator target;

  /**
   * Uses the window's decor view as the hierarchy searched for the bound views.
   */
  public ActivityHomeWorkCreator_ViewBinding(ActivityHomeWorkCreator target) {
    this(target, target.getWindow().getDecorView());
  }

  public ActivityHomeWorkCreator_ViewBinding(ActivityHomeWorkCreator target, View source) {
    this.target = target;

    // Throws if the id is absent or the view has another type; the message names the field.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    ActivityHomeWorkCreator target = this.target;
    // A second unbind throws. The target is cleared before its fields, so repeated calls can never
    // reach them.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
  }
}
