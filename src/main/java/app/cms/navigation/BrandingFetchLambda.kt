/*
 * Loads the brandings for an identifier and returns the first one, or Branding.EMPTY when there
 * are none.
 */
package app.cms.navigation

import app1001.common.domain.model.mika.Branding

internal suspend fun ConfigRepository.fetchBranding(
    identifier: String
): Result<Branding> = accountRepository.fetchBrandings(identifier)
    .map { it.data.firstOrNull() ?: Branding.EMPTY }
