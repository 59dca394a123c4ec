/*
 * Gives typed access to the fragment_list_full layout: a CoordinatorLayout root plus a coordinator
 * and a RecyclerView found by id in bind, which both inflate overloads call last.
 */
package com.bratedex.hydra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.bratedex.hydra.R;

public final class FragmentListFullBinding {
    private final CoordinatorLayout rootView;

    /**
     * Resolved by id from the root; if the root itself has the coordinator id, this is the same
     * view as rootView.
     */
    public final CoordinatorLayout coordinator;
    public final RecyclerView recycler;

    private FragmentListFullBinding(CoordinatorLayout rootView, CoordinatorLayout coordinator, RecyclerView recycler) {
        this.rootView = rootView;
        this.coordinator = coordinator;
        this.recycler = recycler;
    }

    public CoordinatorLayout getRoot() {
        return rootView;
    }

    public static FragmentListFullBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentListFullBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflation leaves the root detached and adds it to parent on the next line only when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_list_full, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static FragmentListFullBinding bind(View rootView) {
        return new FragmentListFullBinding((CoordinatorLayout) rootView,
                rootView.findViewById(R.id.coordinator),
                rootView.findViewById(R.id.recycler));
    }
}
