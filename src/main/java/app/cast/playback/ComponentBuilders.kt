/*
 * Builders that Hilt's component managers call to open child components. Each setter stores one
 * input and returns this, so calls can be chained. Each build() checks its required inputs and
 * throws IllegalStateException with a message when one is missing. It then builds the component
 * from the shared AppComponent, and the activity and view-model components also get the
 * activity-retained SingletonComponent.
 */
package app.cast.playback

import android.app.Activity
import androidx.lifecycle.SavedStateHandle
import dagger.hilt.android.ViewModelLifecycle
import dagger.hilt.android.components.ActivityComponent
import dagger.hilt.android.components.ActivityRetainedComponent
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.internal.builders.ActivityComponentBuilder
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder
import dagger.hilt.android.internal.managers.SavedStateHandleHolder

/**
 * Builders through which Hilt's component managers open the child components: one activity-retained
 * component ([SingletonComponent]) per activity across configuration changes, one activity
 * component ([FactoryHolder]) per activity instance, one view-model component ([ComponentScope])
 * per view model.
 */
class ActivityRetainedComponentBuilderImpl(private val component: AppComponent) : ActivityRetainedComponentBuilder {
    /**
     * Null until the manager calls the setter; build() refuses to run without it.
     */
    private var savedStateHandleHolder: SavedStateHandleHolder? = null

    override fun savedStateHandleHolder(holder: SavedStateHandleHolder): ActivityRetainedComponentBuilder {
        savedStateHandleHolder = holder
        return this
    }

    override fun build(): ActivityRetainedComponent {
        // Only the presence of the holder is checked. The retained component is built from the app
        // graph alone.
        checkNotNull(savedStateHandleHolder) { "SavedStateHandleHolder must be set" }
        return SingletonComponent(component)
    }
}

/**
 * Each build gives a new FactoryHolder, and every builder made with the same retainedComponent
 * hands that same retained component to its results.
 */
class ActivityComponentBuilderImpl(
    private val component: AppComponent,
    private val retainedComponent: SingletonComponent,
) : ActivityComponentBuilder {
    private var activity: Activity? = null

    override fun activity(activity: Activity): ActivityComponentBuilder {
        this.activity = activity
        return this
    }

    override fun build(): ActivityComponent {
        // The activity is required here but is not handed to FactoryHolder.
        checkNotNull(activity) { "Activity must be set" }
        return FactoryHolder(component, retainedComponent)
    }
}

/**
 * Both the handle and the lifecycle must be set before build(), in either order.
 */
class ViewModelComponentBuilderImpl(
    private val component: AppComponent,
    private val retainedComponent: SingletonComponent,
) : ViewModelComponentBuilder {
    private var savedStateHandle: SavedStateHandle? = null
    private var viewModelLifecycle: ViewModelLifecycle? = null

    override fun savedStateHandle(handle: SavedStateHandle): ViewModelComponentBuilder {
        savedStateHandle = handle
        return this
    }

    override fun viewModelLifecycle(viewModelLifecycle: ViewModelLifecycle): ViewModelComponentBuilder {
        this.viewModelLifecycle = viewModelLifecycle
        return this
    }

    override fun build(): ViewModelComponent {
        // checkNotNull returns the handle as non-null, so it can be passed straight to
        // ComponentScope.
        val handle = checkNotNull(savedStateHandle) { "SavedStateHandle must be set" }
        // The lifecycle is only checked for presence.
        checkNotNull(viewModelLifecycle) { "ViewModelLifecycle must be set" }
        return ComponentScope(component, retainedComponent, handle)
    }
}
