/*
 * Sends the activation code to the content API and returns true only when the response status is
 * exactly "ok".
 */
package app.auth

class ActivateSubscriptionCoroutine(
    private val activationCode: String,
    private val repository: FavoriteRepository
) {
    suspend operator fun invoke(): Boolean =
        repository.getContentApi().activateIspWithToken(activationCode).status == "ok"
}
