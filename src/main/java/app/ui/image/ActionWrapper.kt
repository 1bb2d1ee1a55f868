package app.ui.image

import app.analytics4.EventDispatcher
import kotlin.jvm.internal.Lambda
import app.player.compose.GobackButtonTracker
import scope.DelegatingDescriptor
import members.scope.DescriptorProvider
import app.util3.AnalyticsHolder

/**
 * Runs the wrapped action; [tag] selects what is returned afterwards.
 */
class ActionWrapper(
    private val tag: Int,
    private val delegate: () -> Any?,
) : Lambda<Any?>(0), () -> Any? {

    /**
     * Every tag runs the delegate exactly once. Only tags 0 and 22 return its result.
     */
    override fun invoke(): Any? = when (tag) {
        0 -> delegate.invoke()

        8, 9, 10 -> {
            delegate.invoke()
            true
        }

        20 -> {
            delegate.invoke()
            // The dispatcher must be an EventDispatcher. Any other type fails the cast after
            // the delegate has already run.
            val dispatcher = AnalyticsHolder.get()
            (dispatcher as EventDispatcher).track(GobackButtonTracker.DEFAULT)
            Unit
        }

        22 -> {
            val provider = delegate.invoke() as DescriptorProvider
            // A DelegatingDescriptor is resolved before it is returned, and any other provider is
            // returned as is.
            if (provider is DelegatingDescriptor) provider.resolve() else provider
        }

        else -> {
            delegate.invoke()
            Unit
        }
    }
}
