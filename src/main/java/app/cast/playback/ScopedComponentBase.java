package app.cast.playback;

import components.ComponentAware;
import viewmodel.ViewModelScope;

/**
 * Abstract base with no body; ComponentScope gets ViewModelScope and ComponentAware through it.
 */
@SuppressWarnings({
        "MissingOverride",
        "PMD",
        "rawtypes",
        "unchecked"
})
public abstract class ScopedComponentBase
        implements
        ViewModelScope,
        ComponentAware {
}
