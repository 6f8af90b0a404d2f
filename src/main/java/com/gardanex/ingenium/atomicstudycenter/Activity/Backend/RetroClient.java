/*
 * Builds Retrofit clients with Gson conversion and turns them into ApiService proxies. One uses a
 * base URL read from the "Mydata" preferences on every call; the other serves YouTube calls from the
 * host in the system property "youtube_url", by default the Google APIs host. Nothing is cached, so
 * each getter builds a new Retrofit.
 */
package com.gardanex.ingenium.atomicstudycenter.Activity.Backend;

import android.content.Context;
import android.content.SharedPreferences;

import com.gardanex.ingenium.atomicstudycenter.Activity.Introduction.BaseActivity;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetroClient extends BaseActivity {

    private static String ROOT_URL;

    public Retrofit getRetrofitInstance(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        // If the key is missing, the literal default "root_url" reaches baseUrl, which throws
        // IllegalArgumentException for anything that is not a valid HTTP URL.
        ROOT_URL = preferences.getString("root_url","root_url");

        return new Retrofit.Builder()
                .baseUrl(ROOT_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    //for youtube retrofit instance
    public Retrofit getYouTubeRetrofitInstance() {
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("youtube_url", "https://www.googleapis.com/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    public ApiService getApiService(Context context) {
        return getRetrofitInstance(context).create(ApiService.class);
    }

    public ApiService getYouTubeApiService() {
        return getYouTubeRetrofitInstance().create(ApiService.class);
    }
}
