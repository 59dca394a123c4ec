// Stands in for ExcuseMe (com.araujo.jordan:excuseme): answers at once when the permission is
// already granted, otherwise asks for it through a headless Fragment (RequestPermission contract)
// and answers with what the user granted.
package com.araujo.jordan.excuseme

import android.app.Activity
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.araujo.jordan.excuseme.model.PermissionStatus

class ExcuseMe private constructor(private val activity: Activity) {
    fun permissionFor(permission: String, completion: (PermissionStatus) -> Unit) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            return completion(PermissionStatus(listOf(permission)))
        }
        val fragment = PermissionFragment().also {
            it.permission = permission
            it.completion = completion
        }
        (activity as FragmentActivity).supportFragmentManager.beginTransaction().add(fragment, null).commit()
    }

    class PermissionFragment : Fragment() {
        internal var permission = ""
        internal var completion: (PermissionStatus) -> Unit = {}
        private val request = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            parentFragmentManager.beginTransaction().remove(this).commit()
            completion(PermissionStatus(if (granted) listOf(permission) else emptyList()))
        }

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // A restored fragment only waits for the answer to the request already made.
            if (savedInstanceState == null) request.launch(permission)
        }
    }

    companion object {
        fun couldYouGive(activity: Activity) = ExcuseMe(activity)
    }
}
