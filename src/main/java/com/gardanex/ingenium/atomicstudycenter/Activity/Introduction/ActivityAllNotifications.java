/*
 * Lists the signed-in user's notifications. onCreate builds ApiService and reads the client and
 * user ids from the "Mydata" preferences before calling showNotifications, because loadNotifications depends
 * on both. showNotifications binds the RecyclerView to an adapter over notificationList and starts the
 * fetch. The asynchronous callback appends parsed entries to that same list and calls
 * notifyDataSetChanged to redraw.
 */
package com.gardanex.ingenium.atomicstudycenter.Activity.Introduction;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.atomicstudycenter.Activity.Backend.ApiService;
import com.gardanex.ingenium.atomicstudycenter.Activity.Backend.RetroClient;
import com.gardanex.ingenium.atomicstudycenter.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.atomicstudycenter.Activity.Model.Notification;
import com.gardanex.ingenium.atomicstudycenter.Adapter.AdapterNotificationList;
import com.gardanex.ingenium.atomicstudycenter.Helper.Utility;
import com.gardanex.ingenium.atomicstudycenter.R;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityAllNotifications extends BaseActivity {

    private LinearLayoutManager mLinearLayout;
    RecyclerView rv_notification_list;

    ProgressBar progressBar;

    RetroClient retroClient = new RetroClient();
    ApiService apiService;
    /**
     * Shared with the adapter and never replaced, only appended to, so every call to loadNotifications
     * adds its results to whatever the list already holds.
     */
    private final ArrayList<Notification> notificationList = new ArrayList<>();
    AdapterNotificationList adapterNotificationList;
    String client_user_id, client_client_id, role_role_id;
    TextView tv_no_notification;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }

        onBackPressed();

        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_notifications);

        apiService = retroClient.getApiService(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        SharedPreferences preferences = getSharedPreferences("Mydata",MODE_PRIVATE);
        // When a key is absent, the default is the key name itself, and that text is what gets
        // sent to the server.
        client_user_id = preferences.getString("client_user_id","client_user_id");
        client_client_id = preferences.getString("client_client_id","client_client_id");
        role_role_id = preferences.getString("role_role_id","role_role_id");

        progressBar = findViewById(R.id.progress_bar);
        tv_no_notification = findViewById(R.id.tv_no_notification);
        rv_notification_list = findViewById(R.id.rv_notification_list);

        showNotifications();
    }

    public void showNotifications() {
        adapterNotificationList = new AdapterNotificationList(getApplicationContext(), notificationList);
        mLinearLayout = new LinearLayoutManager(this);
        rv_notification_list.setHasFixedSize(true);
        rv_notification_list.setLayoutManager(mLinearLayout);
        // reverseLayout puts position 0 at the bottom, so the last-appended notification is drawn
        // at the top.
        mLinearLayout.setReverseLayout(true);
        mLinearLayout.setStackFromEnd(true);
        rv_notification_list.setAdapter(adapterNotificationList);
        loadNotifications();
    }

    public void loadNotifications() {
        progressBar.setVisibility(View.VISIBLE);
        tv_no_notification.setVisibility(View.GONE);

        // The client id comes first and the user id second, matching the order of
        // getAllNotificationsOfUser's parameters.
        Call<ClassSubjectResponse> responseCall = apiService.getAllNotificationsOfUser(client_client_id,client_user_id);
        responseCall.enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                // Retrofit on Android delivers this callback on the main thread, so views can be
                // updated directly here. An HTTP error has no body and is handled as a failure.
                if (!response.isSuccessful() || response.body() == null) {
                    onFailure(call, new Exception("HTTP " + response.code()));
                    return;
                }
                ArrayList<Map> notifications = response.body().getResult();

                // An empty result shows the empty-state text; the progress bar is still hidden
                // below.
                if (notifications.size() == 0) {
                    tv_no_notification.setVisibility(View.VISIBLE);
                }

                for (int j = 0; j < notifications.size(); j++) {
                    String first_name = (String) notifications.get(j).get("first_name");
                    String last_name = (String) notifications.get(j).get("last_name");
                    String notification_text = (String) notifications.get(j).get("notification_text");
                    String time = (String) notifications.get(j).get("time_of_notification");
                    String title = (String) notifications.get(j).get("notification_title");
                    // Gson parses JSON numbers inside an untyped Map as Double, which is why the
                    // id is cast to Double and not to Integer.
                    Double notification_id = (Double) notifications.get(j).get("notification_id");

                    // The sender is shown as first and last name joined by a space, and a missing
                    // part appears as "null".
                    Notification notification = new Notification(notification_text,first_name + " " + last_name,time,title, notification_id);
                    notificationList.add(notification);
                }
                adapterNotificationList.notifyDataSetChanged();
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                Utility.showToast(ActivityAllNotifications.this, getResources().getString(R.string.generic_failure_msg));
            }
        });
    }
}
