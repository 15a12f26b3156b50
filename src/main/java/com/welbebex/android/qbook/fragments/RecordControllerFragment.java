/*
 * Shows the record_controller layout as a fragment, with no behaviour of its own.
 */
package com.welbebex.android.qbook.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.welbebex.android.qbook.DFS0001.R;

public class RecordControllerFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.record_controller, container, false);
        return v;

    }
}
