/*
 * Gives typed access to the app bar layout, a CoordinatorLayout root with a MaterialSearchView
 * inside. Besides inflating it alone, ActivityMainBinding builds one through bind from the view
 * included with id main.
 */
package com.bratedex.hydra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import com.bratedex.hydra.R;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

public final class AppBarMainBinding {
    private final CoordinatorLayout rootView;

    public final MaterialSearchView searchView;

    private AppBarMainBinding(CoordinatorLayout rootView, MaterialSearchView searchView) {
        this.rootView = rootView;
        this.searchView = searchView;
    }

    public CoordinatorLayout getRoot() {
        return rootView;
    }

    public static AppBarMainBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static AppBarMainBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Never attaches during inflation; the next line adds the root when asked.
        View root = inflater.inflate(R.layout.app_bar_main, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static AppBarMainBinding bind(View rootView) {
        // The root must be a CoordinatorLayout or the cast throws; searchView is null if the
        // search_view id is absent.
        return new AppBarMainBinding((CoordinatorLayout) rootView,
                rootView.findViewById(R.id.search_view));
    }
}
