package com.gardanex.ingenium.atomicstudycenter.interfaces;

import android.view.View;

/** Selection of a list item (e.g. a subject) by position. */
public interface ItemClickValueListener {
    void onItemSelectedValueClick(View v, int position, boolean isChecked);
}
