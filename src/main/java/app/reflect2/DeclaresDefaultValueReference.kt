/*
 * Exposes V_2's declaresDefaultValue as a plain predicate function value.
 */
package app.reflect2

import Od.V_2

val DeclaresDefaultValueReference: (V_2) -> Boolean = V_2::declaresDefaultValue
