/*
 * Gives screen view models buffered channels, exposed as flows, for arbitrary values, loading
 * toggles and errors, plus a read-only view of a state flow each subclass supplies. launchBlock
 * runs work in viewModelScope between startLoading and stopLoading. stopLoading sits in a finally,
 * so it runs even when the block throws or is cancelled. Each send is launched in its own
 * coroutine, so callers never suspend.
 */
package app.screens

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

abstract class BaseViewModel : ViewModel() {

    private val stateChannel = Channel<Any?>(Channel.BUFFERED)
    /**
     * Because this flow reads from a channel, each value reaches only one collector, and values
     * sent while nobody collects wait in the buffer.
     */
    val valueFlow: Flow<Any?> = stateChannel.receiveAsFlow()

    private val loadingChannel = Channel<Boolean>(Channel.BUFFERED)
    val loadingFlow: Flow<Boolean> = loadingChannel.receiveAsFlow()

    /**
     * This is set synchronously, unlike loadingFlow, which gets the toggle only once the launched
     * send runs.
     */
    private val isLoading = MutableStateFlow(false)

    internal val errorChannel = Channel<Throwable>(Channel.BUFFERED)

    init {
        // The error flow is created here but not kept.
        errorChannel.receiveAsFlow()
    }

    fun state(): StateFlow<*> = observeState().asStateFlow()

    abstract fun observeState(): MutableStateFlow<*>

    fun launchBlock(block: suspend CoroutineScope.() -> Unit): Job {
        return viewModelScope.launch {
            startLoading()
            try {
                block()
            } finally {
                stopLoading()
            }
        }
    }

    fun sendValue(value: Any?) {
        viewModelScope.launch {
            stateChannel.send(value)
        }
    }

    fun <T> sendToChannel(channel: SendChannel<T>, value: T) {
        viewModelScope.launch {
            channel.send(value)
        }
    }

    fun startLoading() {
        isLoading.update { true }
        viewModelScope.launch {
            loadingChannel.send(true)
        }
    }

    fun stopLoading() {
        isLoading.update { false }
        viewModelScope.launch {
            loadingChannel.send(false)
        }
    }
}
