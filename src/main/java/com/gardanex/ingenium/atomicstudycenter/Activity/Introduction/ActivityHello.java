/*
 * Runs the splash screen: it saves the root URL and a default language in the "Mydata"
 * preferences, starts two requests (the client ad settings and the localized screen texts), and
 * plays a seven-step word and progress animation. Logged-in users go to the home page when the
 * animation ends. Everyone else must wait for both the animation and the ad response (or its
 * failure, which leads on as with no ad), and the `jump` flag makes whichever of the two
 * finishes second call moveToNextActivity. Retrofit callbacks and the Handler runnables all run
 * on the main thread, so `jump` is only read and written from that thread.
 */
package com.gardanex.ingenium.atomicstudycenter.Activity.Introduction;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.gardanex.ingenium.atomicstudycenter.Activity.Backend.RetroClient;
import com.gardanex.ingenium.atomicstudycenter.Activity.Model.SignUpResponse;
import com.gardanex.ingenium.atomicstudycenter.R;
import com.gardanex.ingenium.atomicstudycenter.View.ActivityLoginByNumber;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityHello extends BaseActivity {
    private static final int REQ_CODE_VERSION_UPDATE = 530;

    ProgressBar progress_percentage;
    TextView tv_changing;
    String language_id;
    String LoggedIn;
    /**
     * Seven words, one per animation step; showAnimation reads indexes 0 to 6, so the list must
     * hold all seven before the animation starts.
     */
    final ArrayList<String> names = new ArrayList<>();
    private AppUpdateManager appUpdateManager;
    private InstallStateUpdatedListener installStateUpdatedListener;
    /**
     * Result map of the ad request; moveToNextActivity passes the whole map and its keys to
     * ActivityClientAd, so it must be set before that call.
     */
    Map mapClientAd;
    /**
     * Value of the "is_ad" key in mapClientAd, compared case-insensitively with "true" to pick the
     * next screen.
     */
    String is_ad;
    // Set by whichever of the ad request and the animation finishes first; the second one moves on.
    Boolean jump = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hello);
        final String rootUrl = getRootUrl();
        // Each stored string defaults to its own key name, which acts as a "not stored yet"
        // marker: with no saved language the read returns "language_id", and the next check
        // replaces it with "1.0".
        SharedPreferences preferences = getSharedPreferences("Mydata", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("root_url", rootUrl);
        editor.apply();
        language_id = preferences.getString("language_id", "language_id");
        LoggedIn = preferences.getString("LoggedIn", "LoggedIn");

        // On first start the default "1.0" is both saved and used at once, so the text request
        // below already sends a real id.
        if (language_id.equalsIgnoreCase("language_id")) {
            editor.putString("language_id", "1.0");
            language_id = "1.0";
            editor.apply();
        }
        progress_percentage = findViewById(R.id.progress_percentage);
        tv_changing = findViewById(R.id.tv_changing);
        names.add("Dunamis");
        names.add("Alohomora");
        names.add("Aberto");
        names.add("Liberare");
        names.add("Open sesame");
        names.add("Portaberto");
        names.add("Colloportus");

        // Both requests are only enqueued here and the animation starts right after, so either the
        // ad response or the last animation step may finish first.
        getClientAd();
        loadActivityTexts();
        showAnimation();
    }

    public void loadActivityTexts() {
        RetroClient retroClient = new RetroClient();
        Call<SignUpResponse> call = retroClient.getApiService(this).getActivityText(language_id);
        call.enqueue(new Callback<SignUpResponse>() {
            @Override
            public void onResponse(Call<SignUpResponse> call, Response<SignUpResponse> response) {
                // An HTTP error has no body: the screen keeps its layout texts, as on a failure.
                if (!response.isSuccessful() || response.body() == null) return;
                // Saves the whole result map so that BaseActivity.getActivityText can look up keys
                // such as "powered_by" and "hello"; it has to be saved before the two lookups
                // below.
                BaseActivity.saveActivityTexts(response.body().getResult(), getApplicationContext());

                ((TextView) (findViewById(R.id.tv_powered_by))).setText(getActivityText("powered_by"));
                ((TextView) (findViewById(R.id.tv_hello))).setText(getActivityText("hello"));
            }

            @Override
            public void onFailure(Call<SignUpResponse> call, Throwable t) {

            }
        });
    }

    public void getClientAd() {
        RetroClient retroClient = new RetroClient();
        Call<SignUpResponse> call = retroClient.getApiService(this).getAdsForClient(getClientId());
        call.enqueue(new Callback<SignUpResponse>() {
            @Override
            public void onResponse(Call<SignUpResponse> call, Response<SignUpResponse> response) {
                // An HTTP error has no body: it takes the failure path.
                if (!response.isSuccessful() || response.body() == null) {
                    onFailure(call, new Exception("HTTP " + response.code()));
                    return;
                }
                // The map is stored before the jump check because moveToNextActivity reads
                // mapClientAd.
                mapClientAd = response.body().getResult();
                is_ad = (String) mapClientAd.get("is_ad");
                // If the animation has already ended it set jump, so the app leaves now; otherwise
                // setting jump makes the final animation step do the move.
                if (jump) {
                    moveToNextActivity(is_ad);
                }
                jump = true;
            }

            @Override
            public void onFailure(Call<SignUpResponse> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "API response failed", Toast.LENGTH_SHORT).show();
                // Without the ad settings the app goes on as with no ad, through the same hand-off.
                is_ad = "false";
                if (jump) {
                    moveToNextActivity(is_ad);
                }
                jump = true;
            }
        });
    }

    public void showAnimation() {

        // Each step shows the next word, raises the progress by one, and posts the following step
        // 286 ms later. This gives progress values 1 to 7 and about 7 × 286 = 2002 ms until the
        // last step.
        final Handler handler = new Handler();

        handler.postDelayed(new Runnable() {
            public void run() {

                tv_changing.setText(names.get(0));
                progress_percentage.setProgress(1);

                final Handler handler = new Handler();

                handler.postDelayed(new Runnable() {
                    public void run() {

                        tv_changing.setText(names.get(1));
                        progress_percentage.setProgress(2);

                        final Handler handler = new Handler();

                        handler.postDelayed(new Runnable() {
                            public void run() {

                                tv_changing.setText(names.get(2));
                                progress_percentage.setProgress(3);

                                final Handler handler = new Handler();

                                handler.postDelayed(new Runnable() {
                                    public void run() {

                                        tv_changing.setText(names.get(3));
                                        progress_percentage.setProgress(4);

                                        final Handler handler = new Handler();

                                        handler.postDelayed(new Runnable() {
                                            public void run() {

                                                tv_changing.setText(names.get(4));
                                                progress_percentage.setProgress(5);

                                                final Handler handler = new Handler();

                                                handler.postDelayed(new Runnable() {
                                                    public void run() {

                                                        tv_changing.setText(names.get(5));
                                                        progress_percentage.setProgress(6);

                                                        final Handler handler = new Handler();

                                                        handler.postDelayed(new Runnable() {
                                                            public void run() {

                                                                tv_changing.setText(names.get(6));
                                                                progress_percentage.setProgress(7);


                                                                // Only the exact string "true" counts as logged in.
                                                                // That path goes to the home page with fromWhere
                                                                // "chat" and does not wait for the ad response.
                                                                if (LoggedIn.equals("true")) {

                                                                    Intent intent = new Intent(ActivityHello.this, ActivityHomePage.class);
                                                                    intent.putExtra("fromWhere", "chat");
                                                                    startActivity(intent);
                                                                    finish();

                                                                } else {
                                                                    // This is the mirror of the check in the ad
                                                                    // callback: if the ad response came first, leave
                                                                    // now; otherwise mark the animation as done.
                                                                    if (jump) {
                                                                        moveToNextActivity(is_ad);
                                                                    }
                                                                    jump = true;
                                                                }
                                                            }
                                                        }, 286);
                                                    }
                                                }, 286);
                                            }
                                        }, 286);
                                    }
                                }, 286);

                            }
                        }, 286);

                    }
                }, 286);
            }
        }, 286);
    }

    /**
     * An is_ad value of "true" in any case opens ActivityClientAd; any other value opens the
     * number login screen. Both branches finish this activity, so Back does not return to the
     * splash.
     */
    public void moveToNextActivity(String is_ad) {

        if (is_ad.equalsIgnoreCase("true")) {

            ArrayList<String> arrayList = new ArrayList<>();

            // Copies the map keys, in the map's iteration order, into a list of strings; each key
            // is cast to String, so a non-string key would throw here.
            Iterator iter = mapClientAd.keySet().iterator();

            while (iter.hasNext()) {
                arrayList.add((String) iter.next());
            }

            Intent intent = new Intent(ActivityHello.this, ActivityClientAd.class);
            intent.putExtra("mapClientAd", (Serializable) mapClientAd);
            intent.putExtra("arrayList", arrayList);

            startActivity(intent);
            finish();

        } else {
            startActivity(new Intent(ActivityHello.this, ActivityLoginByNumber.class));
            finish();
        }
    }
}
