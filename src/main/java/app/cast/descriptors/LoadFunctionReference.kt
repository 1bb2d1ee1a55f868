/*
 * Unbound reference to loadFunction: the first argument is the receiver, the second its parameter.
 */
package app.cast.descriptors

import ee.y_2
import we.r_2

val loadFunctionReference: (r_2, y_2) -> Any? = r_2::loadFunction
