/*
 * Feeds remote messages straight into MessagingService.onMessageReceived and inspects the shadow
 * notification manager afterwards. A message with a notification part must post exactly one
 * notification, carrying its title and text, on the only channel created. A message without one
 * must post nothing.
 */
package com.bratedex.hydra.custom

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MessagingServiceTest {
    /**
     * Each call builds and creates a new service and returns the shadow of its notification
     * manager for the assertions.
     */
    private fun receive(notification: RemoteMessage.Notification?) =
        Robolectric.buildService(MessagingService::class.java).create().get().run {
            onMessageReceived(RemoteMessage(notification))
            shadowOf(getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        }

    @Test
    fun notificationIsPostedOnTheAppChannel() {
        val manager = receive(RemoteMessage.Notification("Estreno", "Nueva película"))
        val posted = manager.allNotifications.single()
        // Comparing the whole channel list with a one-item list also checks that exactly one
        // channel exists.
        assertEquals(manager.notificationChannels.map { (it as NotificationChannel).id }, listOf(posted.channelId))
        assertEquals("Estreno", posted.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Nueva película", posted.extras.getString(Notification.EXTRA_TEXT))
    }

    @Test
    fun dataOnlyMessagePostsNothing() {
        assertTrue(receive(null).allNotifications.isEmpty())
    }
}
