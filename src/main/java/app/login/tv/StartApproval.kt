/*
 * A login action that carries a scanToken.
 */
package app.login.tv

data class StartApproval(
    val scanToken: String
) : LoginAction
