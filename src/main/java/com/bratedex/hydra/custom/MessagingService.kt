/*
 * Turns incoming Firebase Cloud Messaging pushes into local system notifications and logs each new
 * registration token. Only messages with a notification payload are shown; data-only messages are
 * dropped. Tapping a notification opens MainActivity. On Android 8.0 (Oreo) and later, the channel
 * is registered again before every post.
 */
package com.bratedex.hydra.custom

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import android.util.Log

import androidx.core.app.NotificationCompat

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.bratedex.hydra.MainActivity
import com.bratedex.hydra.R

class MessagingService : FirebaseMessagingService() {
    override fun onNewToken(token: String) {
        Log.e("Messaging", "Token: $token")
    }

    override fun onMessageReceived(message: RemoteMessage) {
        // notification is null for data-only messages, so those produce nothing.
        message.notification?.let { sendNotification(it) }
    }

    private fun sendNotification(message: RemoteMessage.Notification) {
        val intent = Intent(this, MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        val requestCode = 569
        // FLAG_ONE_SHOT lets the tap fire only once, and FLAG_IMMUTABLE is required for
        // PendingIntents on recent Android versions.
        val pendingIntent = PendingIntent.getActivity(
            this,
            requestCode,
            intent,
            PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
        )
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val notificationBuilder = NotificationCompat.Builder(this, channelId)
            .setSmallIcon(R.drawable.ic_d)
            .setContentTitle(message.title)
            .setContentText(message.body)
            .setAutoCancel(true)
            .setSound(defaultSoundUri)
            .setContentIntent(pendingIntent)

        val notificationManager =
            getSystemService(NOTIFICATION_SERVICE) as NotificationManager

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                channelId,
                "Notificaciones",
                NotificationManager.IMPORTANCE_DEFAULT
            )
            // Re-creating a channel that already exists with this id does no harm, so running this
            // for every message is fine.
            notificationManager.createNotificationChannel(channel)
        }

        // The id is fixed, so each new push replaces the previous notification instead of
        // stacking.
        notificationManager.notify(0x1204, notificationBuilder.build())
    }

    companion object {
        private const val channelId = "com.bratedex.hydra.NOTIFICATION_CHANNEL"
    }
}
