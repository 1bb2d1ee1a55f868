/*
 * A no-argument function object that builds a new ScreenViewModel on every call.
 */
package app.lifecycle

import viewmodel.ScreenViewModel

object DefaultFactory : Function0<Any?> {

    override operator fun invoke(): Any? {
        return ScreenViewModel()
    }
}
