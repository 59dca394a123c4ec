/*
 * Gives typed access to the login layout: a MotionLayout root with two TextInputLayouts, two edit
 * fields, a button and a text view. bind resolves every child by id once, and both inflate
 * overloads create the views and hand the root to bind.
 */
package com.bratedex.hydra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import androidx.constraintlayout.motion.widget.MotionLayout;
import com.bratedex.hydra.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ActivityLoginBinding {
    /**
     * The inflated root; getRoot hands it back so the caller can place it.
     */
    private final MotionLayout rootView;

    public final TextInputLayout inputPassword;
    public final TextInputLayout inputUser;
    public final Button login;
    /**
     * Looked up by id under a root that is itself a MotionLayout; if the root carries the
     * motion_base id, findViewById returns the root, so both fields point at the same view.
     */
    public final MotionLayout motionBase;
    public final TextInputEditText password;
    public final TextInputEditText user;
    public final TextView userGet;

    private ActivityLoginBinding(MotionLayout rootView, TextInputLayout inputPassword, TextInputLayout inputUser, Button login, MotionLayout motionBase, TextInputEditText password, TextInputEditText user, TextView userGet) {
        this.rootView = rootView;
        this.inputPassword = inputPassword;
        this.inputUser = inputUser;
        this.login = login;
        this.motionBase = motionBase;
        this.password = password;
        this.user = user;
        this.userGet = userGet;
    }

    public MotionLayout getRoot() {
        return rootView;
    }

    public static ActivityLoginBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityLoginBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent, if any, only supplies layout params; adding happens on the next line, and
        // only when asked.
        View root = inflater.inflate(R.layout.activity_login, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ActivityLoginBinding bind(View rootView) {
        return new ActivityLoginBinding((MotionLayout) rootView,
                rootView.findViewById(R.id.input_password),
                rootView.findViewById(R.id.input_user),
                rootView.findViewById(R.id.login),
                rootView.findViewById(R.id.motion_base),
                rootView.findViewById(R.id.password),
                rootView.findViewById(R.id.user),
                rootView.findViewById(R.id.user_get));
    }
}
