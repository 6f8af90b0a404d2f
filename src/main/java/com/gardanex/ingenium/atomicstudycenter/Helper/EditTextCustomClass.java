package com.gardanex.ingenium.atomicstudycenter.Helper;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.gardanex.ingenium.atomicstudycenter.R;

/**
 * Input field that knows whether its content failed validation; while it does, its underline
 * is tinted red.
 */
public class EditTextCustomClass extends AppCompatEditText {
    private boolean haveError;

    public EditTextCustomClass(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isHaveError() {
        return haveError;
    }

    public void setHaveError(boolean haveError) {
        this.haveError = haveError;
        setSupportBackgroundTintList(haveError ? ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.red)) : null);
    }
}
