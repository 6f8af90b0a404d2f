package com.gardanex.ingenium.atomicstudycenter.interfaces;

import android.view.View;

import com.gardanex.ingenium.atomicstudycenter.Model.response.questionList.QuestionList;

import java.util.List;

/** Click on a question in the palette, with the questions it shows. */
public interface ItemClickListener {
    void onItemClick(View v, int position, boolean isChecked, List<QuestionList> list);
}
