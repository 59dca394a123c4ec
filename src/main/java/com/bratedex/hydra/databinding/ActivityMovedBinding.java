/*
 * Gives typed access to the moved layout: a LinearLayout root and its single action button, found
 * by id once in bind.
 */
package com.bratedex.hydra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import com.bratedex.hydra.R;

public final class ActivityMovedBinding {
    private final LinearLayout rootView;

    public final Button actionMove;

    private ActivityMovedBinding(LinearLayout rootView, Button actionMove) {
        this.rootView = rootView;
        this.actionMove = actionMove;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityMovedBinding inflate(LayoutInflater inflater) {
        // With no parent, the root's layout attributes have no container to become layout params,
        // and it stays unattached.
        return inflate(inflater, null, false);
    }

    public static ActivityMovedBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_moved, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ActivityMovedBinding bind(View rootView) {
        // A root of another type throws here; a missing action_move id leaves actionMove null.
        return new ActivityMovedBinding((LinearLayout) rootView,
                rootView.findViewById(R.id.action_move));
    }
}
