package com.gardanex.ingenium.atomicstudycenter.Activity.Teacher;

import android.os.Bundle;

import com.gardanex.ingenium.atomicstudycenter.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.atomicstudycenter.R;

/**
 * Started from the homework creator's save step and from SectionContentAdapter, with test_id,
 * test_name, draftOrSent, language_type and fromWhere. No first-commit code shows more of this
 * screen.
 */
public class ActivityAssignmentQuestions extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain);
    }
}
