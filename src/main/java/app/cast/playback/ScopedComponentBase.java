/*
 * Abstract view-model component type joining ViewModelComponent, the view-model factories entry
 * point and GeneratedComponent. ComponentScope extends it and supplies the maps.
 */
package app.cast.playback;

import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.internal.GeneratedComponent;

@SuppressWarnings({
        "MissingOverride",
        "PMD",
        "rawtypes",
        "unchecked"
})
public abstract class ScopedComponentBase
        implements
        ViewModelComponent,
        HiltViewModelFactory.ViewModelFactoriesEntryPoint,
        GeneratedComponent {
}
