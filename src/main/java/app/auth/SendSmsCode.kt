package app.auth

import app.auth.errors.AuthUnknownError
import kotlin.coroutines.cancellation.CancellationException
import io.ktor.client.plugins.ResponseException as ApiException
import app1001.common.service.login.model.mapAuthLoginError

class SendSmsCode(
    private val phoneNumber: String,
    private val repository: FavoriteRepository,
) {
    suspend operator fun invoke(): Result<SendSmsResponse> {
        // Thrown errors end up as a failed Result instead of escaping the coroutine.
        return runCatchingCoroutines {
            try {
                // Prefixes "+" only when absent, so "4912" becomes "+4912" and "+4912" stays
                // unchanged.
                val parsedNumber = phoneNumber.let {
                    if (it.startsWith("+")) it else "+$it"
                }

                val response = repository.userToDomainMapper
                    .toSendSmsResponse(
                        repository.getContentApi().sendSmsCode(parsedNumber)
                    )

                response

            }catch (error : Exception){
                // API errors are translated from the error body into a login error; cancellation is
                // rethrown as is; every other exception collapses to AuthUnknownError.UNKNOWN, so
                // the original cause is not passed to the caller.
                throw when (error) {
                    is CancellationException -> error

                    is ApiException -> mapAuthLoginError(error.response.status,"")

                    else -> {
                       AuthUnknownError.UNKNOWN
                    }
                }
            }
        }
    }
}
