package app.content.pipeline

import app1001.common.domain.model.isp.GracePeriodStatus
import app.account.AccountRepository
import prefetch.AuthRepositoryImpl

/**
 * Sets the grace period alert flag for every known grace period status.
 */
class GracePeriodChecker(
    val accountRepository: AccountRepository
) {

    /**
     * Sets the alert flag for each grace period status key.
     */
    suspend fun checkAllGracePeriods() {
        // The cast throws ClassCastException unless the injected repository is an
        // AuthRepositoryImpl. With no keys, nothing is set.
        GracePeriodStatus.allKeys.forEach { key ->
            (accountRepository as AuthRepositoryImpl).setGracePeriodAlert(key, true)
        }
    }
}
