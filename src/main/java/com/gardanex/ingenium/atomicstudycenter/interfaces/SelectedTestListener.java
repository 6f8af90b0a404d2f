package com.gardanex.ingenium.atomicstudycenter.interfaces;

import android.widget.ImageButton;

/** A saved test row was (de)selected; selectedList holds every row's selection. */
public interface SelectedTestListener {
    void onTestItemClick(int position, String testId, Boolean[] selectedList, ImageButton ivSave);
}
