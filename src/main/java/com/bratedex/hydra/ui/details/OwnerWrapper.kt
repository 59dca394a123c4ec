/*
 * Pairs the FragmentActivity used for dialogs, intents and system services with the LifecycleOwner
 * that binds dialogs and coroutines. Built from an activity, both are that activity; built from a
 * fragment, they are the host activity and the fragment's view lifecycle, so the fragment must be
 * attached and have a view.
 */
package com.bratedex.hydra.ui.details

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner

class OwnerWrapper {
    val owner: LifecycleOwner
    val context: FragmentActivity

    constructor(activity: AppCompatActivity) {
        context = activity
        owner = activity
    }

    constructor(fragment: Fragment) {
        context = fragment.requireActivity()
        owner = fragment.viewLifecycleOwner
    }
}
