package com.gardanex.ingenium.atomicstudycenter.Fragment.Teacher;

import com.gardanex.ingenium.atomicstudycenter.Fragment.BaseFragment;

/**
 * Fourth page of the homework creator; ActivityHomeWorkCreator only declares a field of this type
 * and never adds the page.
 */
public class FragmentHomeWorkCreator4 extends BaseFragment {
}
