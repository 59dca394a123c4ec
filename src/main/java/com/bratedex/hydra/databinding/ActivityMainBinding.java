/*
 * Gives typed access to the main layout, a DrawerLayout root with a version label and an included
 * app bar. bind wraps the view with id main in its own AppBarMainBinding, so the app bar's search
 * view is reached through main.
 */
package com.bratedex.hydra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.drawerlayout.widget.DrawerLayout;
import com.bratedex.hydra.R;

public final class ActivityMainBinding {
    private final DrawerLayout rootView;

    public final AppBarMainBinding main;
    public final TextView versionText;

    private ActivityMainBinding(DrawerLayout rootView, AppBarMainBinding main, TextView versionText) {
        this.rootView = rootView;
        this.main = main;
        this.versionText = versionText;
    }

    public DrawerLayout getRoot() {
        return rootView;
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflated without attaching; the caller's attachToParent flag alone decides whether the root
     * is added.
     */
    public static ActivityMainBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ActivityMainBinding bind(View rootView) {
        // AppBarMainBinding.bind casts the included view to CoordinatorLayout, so the include must
        // keep that root type.
        return new ActivityMainBinding((DrawerLayout) rootView,
                AppBarMainBinding.bind(rootView.findViewById(R.id.main)),
                rootView.findViewById(R.id.version_text));
    }
}
