// Stand-in for com.google.firebase.auth.GetTokenResult (firebase-auth), which Maven does not serve.
// Only the members the app calls.
package com.google.firebase.auth

class GetTokenResult(
    /** The ID token, or null. */
    val token: String?,
)
