/*
 * Fetches ISP information from the content API inside DispatcherWrapper.manager, given the
 * repository's local user auth data source, and returns it as a Result.
 */
package app.auth

import app.auth2.DispatcherWrapper
import app1001.common.domain.model.isp.ISPResponse

class LoadAccount(
    private val repository: FavoriteRepository,
) {
    suspend operator fun invoke(): Result<ISPResponse> {
        return DispatcherWrapper.manager(
            repository.localUserAuthDataSource,
        ) {
            repository.getContentApi().getIspInfo()
        }
    }

}
