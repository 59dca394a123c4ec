/*
 * Gives typed access to the migration layout: a LinearLayout root with an action button and a
 * message label. bind finds both by id once; the inflate overloads only create the views and pass
 * the root on.
 */
package com.bratedex.hydra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.bratedex.hydra.R;

public final class ActivityMigrationBinding {
    private final LinearLayout rootView;

    public final Button action;
    public final TextView message;

    private ActivityMigrationBinding(LinearLayout rootView, Button action, TextView message) {
        this.rootView = rootView;
        this.action = action;
        this.message = message;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityMigrationBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityMigrationBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent lends layout params only; when attachToParent is true it must be non-null,
        // since the root is added to it by hand.
        View root = inflater.inflate(R.layout.activity_migration, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ActivityMigrationBinding bind(View rootView) {
        return new ActivityMigrationBinding((LinearLayout) rootView,
                rootView.findViewById(R.id.action),
                rootView.findViewById(R.id.message));
    }
}
