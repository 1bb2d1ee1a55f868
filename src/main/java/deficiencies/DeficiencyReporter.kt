/*
 * Holds a DeficiencyFactory and an EventEmitter, but has no body.
 */
package deficiencies

import eventbus.EventEmitter

class DeficiencyReporter(
    private val deficiencyFactory: DeficiencyFactory,
    private val eventEmitter: EventEmitter
)
