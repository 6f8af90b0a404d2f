package com.gardanex.ingenium.atomicstudycenter.Activity.Introduction;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.gardanex.ingenium.atomicstudycenter.Helper.EditTextCustomClass;
import com.gardanex.ingenium.atomicstudycenter.Helper.Utility;
import com.gardanex.ingenium.atomicstudycenter.R;
import com.google.gson.Gson;

import java.util.Map;

/**
 * Base of every screen: build constants (API root, client id, build type), theme colours and the
 * server's UI texts. It keeps no state of its own, so RetroClient can create it with new.
 */
public class BaseActivity extends AppCompatActivity {
    private static final String PREFS = "Mydata";
    private static final String ACTIVITY_TEXT = "activity_text";
    // The server's UI text map (key to text), loaded from the prefs on first use.
    private static Map textMap;

    /**
     * Keeps the text map in memory for the lookups that follow at once, and saves it as JSON in
     * the prefs so later screens and later starts see it too.
     */
    public static void saveActivityTexts(Map map, Context context) {
        if (map == null) return;
        textMap = map;
        context.getSharedPreferences(PREFS, MODE_PRIVATE).edit()
                .putString(ACTIVITY_TEXT, new Gson().toJson(map)).apply();
    }

    /**
     * The UI text for key from the saved map; "" while no map or no such key is known, so the
     * result can always be concatenated and measured.
     */
    public static String lookUpText(Context context, String key) {
        if (textMap == null) {
            String json = context.getSharedPreferences(PREFS, MODE_PRIVATE).getString(ACTIVITY_TEXT, null);
            if (json == null) return "";
            textMap = new Gson().fromJson(json, Map.class);
        }
        Object value = textMap == null ? null : textMap.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    public String getActivityText(String key) {
        return lookUpText(this, key);
    }

    public String getRootUrl() {
        return getString(R.string.root_url);
    }

    public String getClientId() {
        return getString(R.string.client_id);
    }

    /** "Production" or "Development": FCM topic prefix, S3 folder and Razorpay key choice. */
    public String getProductionOrDevelopment() {
        return getString(R.string.production_or_development);
    }

    public int getAccentColor() {
        return themeColor(this, R.attr.accentColor);
    }

    public int getVariantThreeColor() {
        return themeColor(this, R.attr.variantThreeColor);
    }

    /** A colour attribute of the context's theme; BaseFragment shares it. */
    public static int themeColor(Context context, int attr) {
        TypedValue tv = new TypedValue();
        context.getTheme().resolveAttribute(attr, tv, true);
        return tv.data;
    }

    /** Date and time of a server timestamp in epoch seconds. */
    public String getDateWithTime(long timestamp) {
        return Utility.getDateCurrentTimeZone(timestamp);
    }

    /**
     * Floating label: on focus the label shows (red on error, else accent) and the hint clears; on
     * blur the label turns red or grey, hides if the field is empty, and the hint comes back.
     */
    public void setEditTextHintAspects(final EditTextCustomClass editText, final String hint, final TextView textViewHint) {
        hintAspects(this, editText, hint, textViewHint);
    }

    /** The floating label of setEditTextHintAspects, for activities and fragments alike. */
    public static void hintAspects(final Context context, final EditTextCustomClass editText, final String hint, final TextView textViewHint) {
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (editText.isHaveError()) {
                    editText.refreshDrawableState();
                    textViewHint.setTextColor(context.getResources().getColor(R.color.red));
                } else {
                    textViewHint.setTextColor(hasFocus ? themeColor(context, R.attr.accentColor) : context.getResources().getColor(R.color.thirty_eight_percent_black));
                }
                if (hasFocus) {
                    textViewHint.setVisibility(View.VISIBLE);
                    editText.setHint("");
                } else {
                    if (TextUtils.isEmpty(editText.getText()))
                        textViewHint.setVisibility(View.INVISIBLE);
                    editText.setHint(hint);
                }
            }
        });
    }
}
