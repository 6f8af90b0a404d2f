package com.gardanex.ingenium.atomicstudycenter.interfaces;

import android.widget.TextView;

import com.gardanex.ingenium.atomicstudycenter.Helper.TextViewCustomClass;
import com.gardanex.ingenium.atomicstudycenter.Model.response.inquiryform.EnglishOption;

import java.util.List;

/** Choice of an option for the answer field tv, with the options and the field's label. */
public interface ItemClickListenerList {
    void onItemClick(TextViewCustomClass tv, int position, List<EnglishOption> list, TextView tvHint);
}
