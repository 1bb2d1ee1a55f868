/*
 * Lists the objects that hold parameter getters for a session: the options, the session, its
 * params, the core and the core's params. A new list is built on every read.
 */
package com.npaw.analytics.session

import com.npaw.core.CoreAnalytics
import com.npaw.core.options.AnalyticsOptions
import com.npaw.shared.core.params.repository.ParamsProviders

internal class SessionParamsProvider(
    private val analyticsOptions: AnalyticsOptions,
    private val core: CoreAnalytics,
    private val session: Session
) : ParamsProviders {
    override val providers: List<Any>
        get() = mutableListOf(
            analyticsOptions,
            session,
            session.sessionParams,
            core,
            core.coreParams
        )
}
