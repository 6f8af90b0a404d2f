package com.gardanex.ingenium.atomicstudycenter.Helper;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.gardanex.ingenium.atomicstudycenter.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * Date picker for the birth date row: the chosen date goes into the row's tv_date_of_birth as
 * dd-MM-yyyy (the form the profile screen parses) and the row's label is shown.
 */
public class BirthdateDialog extends DialogFragment implements DatePickerDialog.OnDateSetListener {
    private final View dateOfBirthView;

    public BirthdateDialog(View dateOfBirthView) {
        this.dateOfBirthView = dateOfBirthView;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar c = Calendar.getInstance();
        return new DatePickerDialog(requireContext(), this,
                c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        TextView tv = dateOfBirthView.findViewById(R.id.tv_date_of_birth);
        tv.setText(String.format(Locale.ENGLISH, "%02d-%02d-%04d", dayOfMonth, month + 1, year));
        dateOfBirthView.findViewById(R.id.tv_date_of_birth_hint).setVisibility(View.VISIBLE);
    }
}
