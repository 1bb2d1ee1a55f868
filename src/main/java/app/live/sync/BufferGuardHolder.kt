package app.live.sync

import app.buffer.BufferGuard

/**
 * Holds a [BufferGuard].
 */
internal class BufferGuardHolder(
    val bufferGuard: BufferGuard,
)
