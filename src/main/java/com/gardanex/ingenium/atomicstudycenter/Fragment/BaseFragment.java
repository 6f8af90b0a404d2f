package com.gardanex.ingenium.atomicstudycenter.Fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.gardanex.ingenium.atomicstudycenter.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.atomicstudycenter.Helper.EditTextCustomClass;
import com.gardanex.ingenium.atomicstudycenter.R;

/**
 * Base of the app's fragments: the server's UI texts (the store BaseActivity.saveActivityTexts fills),
 * theme colours and the floating-label helpers of the input fields.
 */
public class BaseFragment extends Fragment {

    /** The UI text for key, or "" while it is unknown. Overloads Fragment.getActivity(). */
    public String getActivityText(String key) {
        return BaseActivity.lookUpText(requireContext(), key);
    }

    public int getAccentColor() {
        return themeColor(R.attr.accentColor);
    }

    public int getVariantOneColor() {
        return themeColor(R.attr.variantOneColor);
    }

    public int getVariantThreeColor() {
        return themeColor(R.attr.variantThreeColor);
    }

    private int themeColor(int attr) {
        return BaseActivity.themeColor(requireContext(), attr);
    }

    public void setEditTextHintAspects(EditTextCustomClass editText, String hint, TextView textViewHint) {
        BaseActivity.hintAspects(requireContext(), editText, hint, textViewHint);
    }

    /**
     * Validates a required field and colours its label and error text. With tenDigits the text
     * must also have at least 10 characters; hadError carries an earlier field's result along.
     * Returns true when this field or an earlier one is in error.
     */
    public boolean checkErrorAndSetColorsEditText(EditTextCustomClass editText, TextView textViewHint, TextView textViewError, boolean tenDigits, boolean hadError) {
        textViewError.setText(getActivityText("error_required"));
        boolean error = TextUtils.isEmpty(editText.getText());
        if (!error && tenDigits && editText.getText().toString().length() < 10) {
            textViewError.setText(getActivityText("must_be_10_digit"));
            error = true;
        }
        editText.setHaveError(error);
        if (error) {
            textViewHint.setTextColor(getResources().getColor(R.color.red));
            textViewError.setVisibility(View.VISIBLE);
        } else {
            textViewHint.setTextColor(editText.hasFocus() ? getAccentColor() : getResources().getColor(R.color.thirty_eight_percent_black));
            textViewError.setVisibility(View.GONE);
        }
        editText.refreshDrawableState();
        return error || hadError;
    }
}
