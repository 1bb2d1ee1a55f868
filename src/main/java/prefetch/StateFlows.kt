package prefetch

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

/** The flow as a StateFlow collected from now on for the app's lifetime; null before its first value. */
internal fun <T> Flow<T>.toStateFlow(): StateFlow<T?> =
    stateIn(CoroutineScope(SupervisorJob() + Dispatchers.Default), SharingStarted.Eagerly, null)

/** The same, starting from [initial]. */
internal fun <T> Flow<T>.toStateFlow(initial: T): StateFlow<T> =
    stateIn(CoroutineScope(SupervisorJob() + Dispatchers.Default), SharingStarted.Eagerly, initial)
