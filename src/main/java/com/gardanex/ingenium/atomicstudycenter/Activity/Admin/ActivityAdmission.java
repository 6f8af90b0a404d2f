package com.gardanex.ingenium.atomicstudycenter.Activity.Admin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.atomicstudycenter.Activity.Backend.RetroClient;
import com.gardanex.ingenium.atomicstudycenter.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.atomicstudycenter.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.atomicstudycenter.Adapter.AdapterAdmissionBatchList;
import com.gardanex.ingenium.atomicstudycenter.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Admission screen: starts adding users or a batch, and lists the institute's batches; a batch
 * opens its information (details and members). Both flows get fromHomepage "false", which tells
 * their last step that this screen is on the back stack: that step finishes it through fa and
 * opens a fresh one.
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

    /**
     * Loads the batches on every return, so a batch or user added or deleted meanwhile shows.
     */
    @Override
    protected void onResume() {
        super.onResume();
        userDeleted = false;
        final RecyclerView rv_batches = findViewById(R.id.rv_batches);
        String client_client_id = getSharedPreferences("Mydata", MODE_PRIVATE).getString("client_client_id", "client_client_id");
        new RetroClient().getApiService(this).getAllBatchesOfCoaching(client_client_id).enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                if (response.body() == null || response.body().getResult() == null) return;
                rv_batches.setAdapter(new AdapterAdmissionBatchList(ActivityAdmission.this, response.body().getResult(), ActivityAdmission.this, "admission"));
                rv_batches.setLayoutManager(new GridLayoutManager(ActivityAdmission.this, 2));
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
            }
        });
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
