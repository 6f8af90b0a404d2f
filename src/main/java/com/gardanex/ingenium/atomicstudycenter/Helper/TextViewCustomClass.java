package com.gardanex.ingenium.atomicstudycenter.Helper;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.gardanex.ingenium.atomicstudycenter.R;

/**
 * Tappable text field (date, gender, answer pickers) that knows whether its content failed
 * validation; while it does, its background is tinted red.
 */
public class TextViewCustomClass extends AppCompatTextView {
    private boolean haveError;

    public TextViewCustomClass(Context context, AttributeSet attrs) {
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
