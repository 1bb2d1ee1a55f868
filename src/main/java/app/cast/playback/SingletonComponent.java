package app.cast.playback;

import components.ComponentAware;
import di.InstanceProvider;
import managers.ComponentFactory;
import managers.ComponentSource;
import providers.Provider2;
import providers.ProviderFactory;

/**
 * Holds the AppComponent and one provider made from InstanceProvider with the value 10.
 */
public final class SingletonComponent implements ComponentSource, ComponentFactory, ComponentAware {

    public final AppComponent component;

    public final Provider2 lazyProvider;

    /**
     * Refers to this same instance, never to another component.
     */
    public final SingletonComponent self = this;

    public SingletonComponent(AppComponent component) {
        this.component = component;
        lazyProvider = ProviderFactory.create(new InstanceProvider(10));
    }

}
