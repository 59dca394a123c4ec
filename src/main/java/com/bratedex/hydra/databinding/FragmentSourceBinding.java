/*
 * Gives typed access to the fragment_source layout: a LinearLayout root with a ViewPager and a
 * TabLayout resolved by id in bind, the last step of each inflate overload.
 */
package com.bratedex.hydra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.viewpager.widget.ViewPager;
import com.bratedex.hydra.R;
import com.google.android.material.tabs.TabLayout;

public final class FragmentSourceBinding {
    private final LinearLayout rootView;

    public final ViewPager pager;
    public final TabLayout tabs;

    private FragmentSourceBinding(LinearLayout rootView, ViewPager pager, TabLayout tabs) {
        this.rootView = rootView;
        this.pager = pager;
        this.tabs = tabs;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentSourceBinding inflate(LayoutInflater inflater) {
        // With no parent, the root's layout attributes have no container to become params from.
        return inflate(inflater, null, false);
    }

    public static FragmentSourceBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_source, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static FragmentSourceBinding bind(View rootView) {
        // Throws if the root is not a LinearLayout; either child is null when its id is absent.
        return new FragmentSourceBinding((LinearLayout) rootView,
                rootView.findViewById(R.id.pager),
                rootView.findViewById(R.id.tabs));
    }
}
