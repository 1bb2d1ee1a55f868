/*
 * Gets the current push messaging token from Firebase Messaging, suspending until its task
 * completes.
 */
package app.continuation

import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.tasks.await

class PushTokenProvider {

    private val messaging: FirebaseMessaging = FirebaseMessaging.getInstance()

    suspend fun fetchToken(): String {
        return messaging.token.await()
    }
}
