/*
 * Pairs a state class with an optional store id, and equality compares both.
 */
package app.player.actions

import kotlin.reflect.KClass

data class StoreRegistration(val stateClass: KClass<*>, val storeId: String?)
