package app.di

import vr.render.VrRenderer

internal class VrRendererHolder (initialRenderer: VrRenderer) {
    public var vrListener: VrListener? = null
    /**
     * renderer is stored through the ObservableDelegate created with this holder, which observes
     * each change.
     */
    var renderer: VrRenderer by ObservableDelegate(1, initialRenderer, this)
}
