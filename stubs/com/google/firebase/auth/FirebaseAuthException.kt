// Stand-ins for the exceptions of com.google.firebase.auth (firebase-auth), which Maven does not
// serve; same hierarchy as the library (FirebaseException is served by firebase-common).
package com.google.firebase.auth

import com.google.firebase.FirebaseException

open class FirebaseAuthException(val errorCode: String, message: String) : FirebaseException(message)

/** The operation needs the user to have signed in recently. */
class FirebaseAuthRecentLoginRequiredException(code: String, message: String) :
    FirebaseAuthException(code, message)
