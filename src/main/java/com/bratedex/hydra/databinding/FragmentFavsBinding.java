/*
 * Gives typed access to the fragment_favs layout: a CoordinatorLayout root with an extended
 * floating action button and a RecyclerView. bind finds both by id once, and either inflate
 * overload ends there.
 */
package com.bratedex.hydra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.bratedex.hydra.R;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

public final class FragmentFavsBinding {
    private final CoordinatorLayout rootView;

    public final ExtendedFloatingActionButton fab;
    public final RecyclerView recycler;

    private FragmentFavsBinding(CoordinatorLayout rootView, ExtendedFloatingActionButton fab, RecyclerView recycler) {
        this.rootView = rootView;
        this.fab = fab;
        this.recycler = recycler;
    }

    public CoordinatorLayout getRoot() {
        return rootView;
    }

    public static FragmentFavsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentFavsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToParent false whatever the caller passed, so the parent only shapes
        // layout params; the root is added afterwards only if asked, which needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.fragment_favs, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static FragmentFavsBinding bind(View rootView) {
        // Throws on a root of another type.
        return new FragmentFavsBinding((CoordinatorLayout) rootView,
                rootView.findViewById(R.id.fab),
                rootView.findViewById(R.id.recycler));
    }
}
