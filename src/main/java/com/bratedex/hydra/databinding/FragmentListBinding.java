/*
 * Gives typed access to the fragment_list layout, whose root is itself a RecyclerView. bind casts
 * the root and also looks up the recycler id.
 */
package com.bratedex.hydra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import com.bratedex.hydra.R;

public final class FragmentListBinding {
    private final RecyclerView rootView;

    public final RecyclerView recycler;

    private FragmentListBinding(RecyclerView rootView, RecyclerView recycler) {
        this.rootView = rootView;
        this.recycler = recycler;
    }

    public RecyclerView getRoot() {
        return rootView;
    }

    public static FragmentListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent only lends layout params.
     */
    public static FragmentListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_list, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static FragmentListBinding bind(View rootView) {
        // findViewById checks the view itself first, so if the root carries the recycler id both
        // fields hold the same RecyclerView.
        return new FragmentListBinding((RecyclerView) rootView,
                rootView.findViewById(R.id.recycler));
    }
}
