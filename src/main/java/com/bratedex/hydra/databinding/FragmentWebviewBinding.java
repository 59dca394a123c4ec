/*
 * Gives typed access to the fragment_webview layout, whose root is a WebView; bind casts it and
 * also looks up the webview id.
 */
package com.bratedex.hydra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import com.bratedex.hydra.R;

public final class FragmentWebviewBinding {
    private final WebView rootView;

    public final WebView webview;

    private FragmentWebviewBinding(WebView rootView, WebView webview) {
        this.rootView = rootView;
        this.webview = webview;
    }

    public WebView getRoot() {
        return rootView;
    }

    public static FragmentWebviewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentWebviewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent lends layout params only.
        View root = inflater.inflate(R.layout.fragment_webview, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static FragmentWebviewBinding bind(View rootView) {
        // findViewById matches the view itself too, so if the root carries that id, webview and
        // rootView are the same object.
        return new FragmentWebviewBinding((WebView) rootView,
                rootView.findViewById(R.id.webview));
    }
}
