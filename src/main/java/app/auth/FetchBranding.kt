/*
 * Fetches branding for the tenant id given at construction from the content API, returning the
 * outcome as a Result.
 */
package app.auth

import app1001.common.domain.model.mika.BrandingResponse

/**
 * Get branding
 */
class FetchBranding(private val repository: FavoriteRepository, private val tenantId: String) {
    suspend operator fun invoke(): Result<BrandingResponse> = runCatchingWithLog {
        repository.getContentApi().getBranding(tenantId)
    }
}
