package com.gardanex.ingenium.atomicstudycenter.Activity.Admin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.gardanex.ingenium.atomicstudycenter.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.atomicstudycenter.R;

/**
 * Admission screen: starts adding users or a batch. Both flows get fromHomepage "false", which
 * tells their last step that this screen is on the back stack: that step finishes it through fa
 * and opens a fresh one.
 */
public class ActivityAdmission extends BaseActivity implements View.OnClickListener {

    /**
     * Set in onCreate, not in the constructor, because other code creates instances with new that
     * never run as screens.
     */
    public static Activity fa;
    /**
     * Set by FragmentUserDetails after it deletes a user.
     */
    public static boolean userDeleted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fa = this;
        setContentView(R.layout.activity_admission);

        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText("Admission");
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_add_user).setOnClickListener(this);
        findViewById(R.id.tv_add_batch).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Intent in;
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_add_user:
                in = new Intent(this, ActivityAddUser.class);
                in.putExtra("fromWhere", "admission");
                in.putExtra("fromHomepage", "false");
                startActivity(in);
                break;
            case R.id.tv_add_batch:
                in = new Intent(this, ActivityAddBatch.class);
                in.putExtra("fromWhere", "admission");
                in.putExtra("fromHomepage", "false");
                startActivity(in);
                break;
        }
    }
}
