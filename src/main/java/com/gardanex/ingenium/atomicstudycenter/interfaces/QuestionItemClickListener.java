package com.gardanex.ingenium.atomicstudycenter.interfaces;

import android.view.View;

/** A question page asks to move on from the question at position. */
public interface QuestionItemClickListener {
    void onQuestionItemClick(View v, int position, boolean isChecked);
}
