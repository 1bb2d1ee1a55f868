/*
 * Loads the session's configuration from FastDataService in a coroutine, first at construction and
 * again whenever init runs while the state is INIT. An AtomicBoolean allows one request in flight
 * and is cleared when the job completes, and lastRequestTime limits attempts to one per
 * retryInterval. A null or empty token or an exception keeps the state INIT so a later call can
 * retry.
 */
package com.npaw.core.sessions

import Re.T_2
import com.npaw.core.consumers.nqs.fastdata.FastDataService
import com.npaw.shared.core.nqs.Config
import com.npaw.shared.core.sessions.Session
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class CoreSession(
    private val fastDataService: FastDataService,
    private val retryInterval: Long = 1000,
    private val onConfigLoaded: ((Config) -> Unit)? = null
) : Session(fastDataConfig = fastDataService.defaultFastDataConfig) {

    private var lastRequestTime: Long = 0
    private val isRequestingConfig = AtomicBoolean(false)

    private fun requestConfig() {
        val currentTime = System.currentTimeMillis()

        // With retryInterval 1000, a call 500 ms after the previous attempt is skipped; the first
        // call passes because lastRequestTime starts at 0.
        if (currentState == State.INIT &&
            currentTime - lastRequestTime >= retryInterval &&
            isRequestingConfig.compareAndSet(false, true)
        ) {

            lastRequestTime = currentTime

            val scope = CoroutineScope(T_2.c)
            val job = scope.launch {
                try {
                    val config = fastDataService.requestConfig()

                    if (config.token.isNullOrEmpty()) {
                        updateState(State.INIT)
                    } else {
                        setConfig(config)
                        onConfigLoaded?.invoke(config)

                        if (state == State.INIT) {
                            updateState(State.READY)
                        }
                    }
                } catch (e: Exception) {
                    updateState(State.INIT)
                }
            }

            job.invokeOnCompletion {
                isRequestingConfig.set(false)
            }
        }
    }

    /**
     * Placed after the field initializers so both fields are set before the first request starts.
     */
    init {
        init()
    }

    override fun init() {
        requestConfig()
    }
}
