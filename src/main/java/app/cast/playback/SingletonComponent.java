/*
 * Serves as the activity-retained component. Each activityComponentBuilder call returns a new
 * ActivityComponentBuilderImpl bound to the app component and this instance.
 * getActivityRetainedLifecycle returns one lifecycle, made on first request through a
 * double-checked provider and reused on every later call.
 */
package app.cast.playback;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

public final class SingletonComponent implements ActivityComponentManager.ActivityComponentBuilderEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint, GeneratedComponent, ActivityRetainedComponent {

    public final AppComponent component;

    /**
     * Holds the retained lifecycle provider. The raw type is why getActivityRetainedLifecycle must
     * cast its result.
     */
    public final Provider lazyProvider;

    public final SingletonComponent self = this;

    public SingletonComponent(AppComponent component) {
        this.component = component;
        // DoubleCheck makes the first get() create the lifecycle and makes later calls return that
        // same object.
        lazyProvider = DoubleCheck.provider(ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.create());
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
        // Hands this component to each new builder, so activity components built from it are tied
        // to this retained component.
        return new ActivityComponentBuilderImpl(component, this);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
        return (ActivityRetainedLifecycle) lazyProvider.get();
    }

}
