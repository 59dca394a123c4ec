/*
 * Gives typed access to the chapters screen layout: a LinearLayout root with a pager, tab strip
 * and toolbar found under it. Either inflate overload ends in bind, which looks each child up by
 * id once.
 */
package com.bratedex.hydra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;
import com.bratedex.hydra.R;
import com.google.android.material.tabs.TabLayout;

public final class ActivityChaptersBinding {
    private final LinearLayout rootView;

    public final ViewPager pager;
    public final TabLayout tabs;
    public final Toolbar toolbar;

    private ActivityChaptersBinding(LinearLayout rootView, ViewPager pager, TabLayout tabs, Toolbar toolbar) {
        this.rootView = rootView;
        this.pager = pager;
        this.tabs = tabs;
        this.toolbar = toolbar;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityChaptersBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityChaptersBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating never attaches here: the parent only lends layout params, and the root is
        // added by hand below, so parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_chapters, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ActivityChaptersBinding bind(View rootView) {
        // Throws if the root is not a LinearLayout.
        return new ActivityChaptersBinding((LinearLayout) rootView,
                rootView.findViewById(R.id.pager),
                rootView.findViewById(R.id.tabs),
                rootView.findViewById(R.id.toolbar));
    }
}
