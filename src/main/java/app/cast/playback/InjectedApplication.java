/*
 * Creates an ApplicationComponentManager whose supplier is given this application, and answers
 * generatedComponent() from it. onCreate, framed by the AppStartMetrics start and post-create
 * calls, fills three fields of Mobile1001Application from the app component once and then calls
 * super.onCreate().
 */
package app.cast.playback;

import app1001.common.domain.model.device.DeviceInfo;

import io.sentry.android.core.performance.AppStartMetrics;

import mobile.app.Mobile1001Application;

import android.app.Application;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import app.home.refresh.HomeRefreshObserver;

/**
 * Application base that fills the application's fields from the app component
 * the first time the application is created.
 */
@SuppressWarnings({
        "PMD",
        "rawtypes",
        "ClassEscapesDefinedScope",
        "InjectedReferencesNotUsed",
        "unchecked"
})

public abstract class InjectedApplication extends Application implements GeneratedComponentManager<Object> {

    // Created in the instance initializer, so it exists before the constructor body and before
    // onCreate run.
    public final ApplicationComponentManager componentManager;

    // Makes the field fill in onCreate run once; a repeated onCreate call skips it.
    public boolean injected;

    {
        injected = false;
        componentManager = new ApplicationComponentManager(new AppComponentSupplier(this));
    }

    public InjectedApplication() {
        super();
    }

    @Override
    public final Object generatedComponent() {
        return componentManager.generatedComponent();
    }

    @Override
    public void onCreate() {
        // Recorded first, so the measured start covers both injection and super.onCreate().
        AppStartMetrics.onApplicationCreate(this);
        if (!injected) {
            injected = true;
            // These casts require the generated component to be an AppComponent and this object to
            // be a Mobile1001Application; otherwise ClassCastException is thrown.
            ApplicationInjector injector = (ApplicationInjector) componentManager.generatedComponent();
            Mobile1001Application application = (Mobile1001Application) this;
            AppComponent component = (AppComponent) injector;
            application.applicationObserver = (HomeRefreshObserver) component.homeRefreshObserverProvider.get();
            application.deviceInfo = (DeviceInfo) component.deviceInfoProvider.get();
            application.appInfo = component.appInfoProvider.get();
        }
        // The fields are already set here, so code reached from super.onCreate() can use them.
        super.onCreate();
        AppStartMetrics.onApplicationPostCreate(this);
    }

}
