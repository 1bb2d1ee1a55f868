package app.di

import vr.render.VrRenderer

internal class VrRendererHolder (initialRenderer: VrRenderer) {
    public var vrListener: VrListener? = null
    /**
     * renderer is read-only from outside; its value is managed through the ObservableDelegate
     * created with this holder.
     */
    val renderer: VrRenderer by ObservableDelegate(1, initialRenderer, this)
}
