// Stand-in for com.google.firebase.auth.FirebaseAuth (firebase-auth), which Maven does not serve.
// Only the members the app calls. No sign-in service is rebuilt: nobody is ever signed in, so
// currentUser is always null and signOut has nothing to do.
package com.google.firebase.auth

class FirebaseAuth private constructor() {

    /** The signed-in user; always null here. */
    val currentUser: FirebaseUser?
        get() = null

    /** Signs the current user out; there is never one. */
    fun signOut() {}

    companion object {
        private val instance = FirebaseAuth()

        @JvmStatic
        fun getInstance(): FirebaseAuth = instance
    }
}
