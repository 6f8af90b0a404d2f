/*
 * Inflates fragment_more and nothing else. The fragment keeps no state and makes no calls.
 */
package com.gardanex.ingenium.atomicstudycenter.View;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.gardanex.ingenium.atomicstudycenter.R;

/**
 * "More" tab of ActivityPurchasedCourse; it holds no content of its own.
 */
public class FragmentMore extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_more, container, false);
    }
}
