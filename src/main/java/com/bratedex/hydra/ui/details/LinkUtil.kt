package com.bratedex.hydra.ui.details

import android.content.Context
import android.widget.Toast

/**
 * Must run on the main thread; suspend adds no thread switch here.
 */
suspend fun toast(context: Context, message: String) {
    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
}
