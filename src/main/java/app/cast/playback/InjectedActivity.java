/*
 * Gives each activity one ActivityComponentManager, created on first use under a lock, and answers
 * generatedComponent() from it. It routes default view-model creation through Hilt's activity
 * factory. In onCreate it fetches the saved-state holder and seeds it with creation extras, and in
 * onDestroy it clears that holder. The instance initializer registers a context-available listener
 * built from this activity.
 */
package app.cast.playback;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import androidx.appcompat.app.AppCompatActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import mobile.app.Mobile1001Activity;

/**
 * Activity base that lazily creates its component manager and attaches the
 * default view model creation extras to the saved state holder while the activity lives.
 */
@SuppressWarnings({
        "all",
        "ClassEscapesDefinedScope",
        "PMD",
        "DoNotHardCodeSDCard",
        "rawtypes",
        "unchecked"
})
public abstract class InjectedActivity extends AppCompatActivity implements GeneratedComponentManager<Object> {

    // Set in onCreate only when the application is a GeneratedComponentManager; otherwise it stays null,
    // which onDestroy allows for.
    public SavedStateHandleHolder savedStateHolder;

    // Marked volatile so the double-checked creation in getComponentManager publishes a fully
    // built manager to every thread.
    public volatile ActivityComponentManager componentManager;

    // Guards the one-time creation of componentManager.
    public final Object componentLock;

    public boolean injected;

    {
        componentLock = new Object();
        injected = false;
        // The cast requires every subclass to be a Mobile1001Activity; any other subclass throws
        // ClassCastException while being constructed.
        addOnContextAvailableListener(new ActivityContextListener(((Mobile1001Activity) (this))));
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    public final ActivityComponentManager getComponentManager() {
        // The first check avoids locking once the manager exists. The second check, inside the
        // lock, stops two threads that both saw null from creating two managers.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new ActivityComponentManager(this);
                }
            }
        }
        return componentManager;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's factory builds Hilt view models itself and hands any other view model to the
        // framework default factory passed in here.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (getApplication() instanceof GeneratedComponentManager) {
            savedStateHolder = getComponentManager().getSavedStateHandleHolder();
            // Only an invalid holder receives this activity's default creation extras; a valid
            // holder is left unchanged.
            if (savedStateHolder.isInvalid()) {
                savedStateHolder.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SavedStateHandleHolder savedState = savedStateHolder;
        if (savedState != null) {
            savedState.clear();
        }
    }

}
