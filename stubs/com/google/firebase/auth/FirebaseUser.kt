// Stand-in for com.google.firebase.auth.FirebaseUser (firebase-auth), which Maven does not serve.
// Only the members the app calls.
package com.google.firebase.auth

import com.google.android.gms.tasks.Task

abstract class FirebaseUser {
    /** The user's ID token, refreshed first when [forceRefresh] is set. */
    abstract fun getIdToken(forceRefresh: Boolean): Task<GetTokenResult>

    /** Deletes the user's account. */
    abstract fun delete(): Task<Void>
}
