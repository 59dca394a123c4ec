/*
 * Keeps the application instance in a static field for global access, then creates the database.
 */
package com.bratedex.hydra

import android.app.Application
import android.content.Context
import com.bratedex.hydra.database.DB

class CustomApplication : Application() {
    companion object {
        lateinit var context: Context
    }

    override fun onCreate() {
        super.onCreate()
        context = this
        DB.create()
    }
}
