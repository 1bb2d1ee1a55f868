// Stand-in for com.npaw.balancer.utils.extensions.Log (NPAW/Youbora SDK), which Maven does not
// serve: adds the balancer logger to NPAW's Log.
package com.npaw.balancer.utils.extensions

import com.npaw.shared.extensions.Logger

object Log {
    private val balancerLogger = Logger("NpawBalancer")

    val com.npaw.shared.extensions.Log.balancer: Logger
        get() = balancerLogger
}
