// Stands in for Firebase Cloud Messaging's service base class and its message. Nothing arrives from
// outside: a run builds a RemoteMessage (notification null for a data-only message) and hands it
// to the service's onMessageReceived.
package com.google.firebase.messaging

import android.app.Service
import android.content.Intent
import android.os.IBinder

abstract class FirebaseMessagingService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null

    open fun onNewToken(token: String) {}

    open fun onMessageReceived(message: RemoteMessage) {}
}

class RemoteMessage(val notification: Notification?) {
    class Notification(val title: String?, val body: String?)
}
