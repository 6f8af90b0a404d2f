/*
 * Draws a fixed number of digit slots itself in place of the normal text and background. The
 * constructor limits input to DIGITS numeric characters and removes the background. onDraw then
 * splits the padded width into DIGITS equal slots, draws a short underline in each, and centres
 * any typed digit above it.
 */
package com.gardanex.ingenium.atomicstudycenter.Helper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Field for a 4-digit code: digits only, at most 4, each drawn centred over its own underline.
 */
public class PinEntryEditText extends AppCompatEditText {
    private static final int DIGITS = 4;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PinEntryEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The length filter turns away typed or pasted text beyond DIGITS characters, so onDraw
        // never gets more characters than slots.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(DIGITS)});
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setCursorVisible(false);
        setBackground(null);
        linePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Example: a width of 400 with 20 padding on each side gives 360 / 4 = 90 pixels per slot,
        // so each underline runs from 18 to 72 inside its slot.
        float slot = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) DIGITS;
        float bottom = getHeight() - getPaddingBottom();
        // Lifts the baseline by the paint's descent plus twice the line thickness, which keeps
        // descenders clear of the underline.
        float baseline = bottom - getPaint().descent() - linePaint.getStrokeWidth() * 2;
        Editable text = getText();
        getPaint().setColor(getCurrentTextColor());
        linePaint.setColor(getCurrentTextColor());
        for (int i = 0; i < DIGITS; i++) {
            float left = getPaddingLeft() + i * slot;
            canvas.drawLine(left + slot * 0.2f, bottom, left + slot * 0.8f, bottom, linePaint);
            if (text != null && i < text.length()) {
                String digit = String.valueOf(text.charAt(i));
                canvas.drawText(digit, left + (slot - getPaint().measureText(digit)) / 2, baseline, getPaint());
            }
        }
    }
}
