/*
 * Builds a plain ListView when the view is created. The header view and flag stored by setHeader
 * decide whether a header row is added and whether the single root-problem text row appears.
 */
package com.daltavia.mobile.optimize.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.daltavia.mobile.optimize.R;

/**
 * The optimize result page: a list under the given header, telling of a rooted phone.
 */
public class ResultPageFragment extends Fragment {
    private View header;
    private boolean showRootProblem;

    /**
     * Call this before the view is created, because onCreateView reads both fields only at that
     * point; a later call leaves the list already shown as it was.
     */
    public final void setHeader(View header, boolean showRootProblem) {
        this.header = header;
        this.showRootProblem = showRootProblem;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(getActivity());
        if (header != null) {
            list.addHeaderView(header);
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);
        // When the flag is false, the adapter stays empty and the list shows only the header, if
        // one was given.
        if (showRootProblem) {
            adapter.add(getString(R.string.root_problem));
        }
        list.setAdapter(adapter);
        return list;
    }
}
