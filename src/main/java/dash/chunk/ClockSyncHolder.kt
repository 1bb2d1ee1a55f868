/*
 * Holds one clock synchronization service as a read-only property.
 */
package dash.chunk

import clock.ClockSyncService

class ClockSyncHolder(val clockSynchronizationService: ClockSyncService)
