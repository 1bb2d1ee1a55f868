/*
 * Abstract activity-level component type that joins Hilt's activity component, the view-model
 * factory entry points, GeneratedComponent and Injectable. FactoryHolder extends it and supplies
 * the bindings.
 */
package app.cast.playback;

import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.internal.GeneratedComponent;

public abstract class BaseComponent implements
        ActivityComponent,
        DefaultViewModelFactories.ActivityEntryPoint,
        HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
        GeneratedComponent,
        Injectable {
}
