package app.cast.playback;

import androidx.lifecycle.Q_2;

/**
 * Scope bound to one lifecycle owner, creating 24 ServiceProviders with ids 0 to 23, each tied to
 * this scope and the AppComponent.
 */
public final class ComponentScope extends ScopedComponentBase {

    public final AppComponent component;

    public final Q_2 lifecycleOwner;

    public final ServiceProvider provider0;

    public final ServiceProvider provider1;

    public final ServiceProvider provider10;

    public final ServiceProvider provider11;

    public final ServiceProvider provider12;

    public final ServiceProvider provider13;

    public final ServiceProvider provider14;

    public final ServiceProvider provider15;

    public final ServiceProvider provider16;

    public final ServiceProvider provider17;

    public final ServiceProvider provider18;

    public final ServiceProvider provider19;

    public final ServiceProvider provider2;

    public final ServiceProvider provider20;

    public final ServiceProvider provider21;

    public final ServiceProvider provider22;

    public final ServiceProvider provider23;

    public final ServiceProvider provider3;

    public final ServiceProvider provider4;

    public final ServiceProvider provider5;

    public final ServiceProvider provider6;

    public final ServiceProvider provider7;

    public final ServiceProvider provider8;

    public final ServiceProvider provider9;

    public ComponentScope(AppComponent component, SingletonComponent singletonComponent, Q_2 lifecycleOwner) {
        this.component = component;
        this.lifecycleOwner = lifecycleOwner;
        // Each provider receives this scope while the constructor is still running, so the
        // provider fields assigned after it are still null at that moment. A ServiceProvider must
        // not read them during its own construction. The id is the only argument that differs
        // between them.
        provider0 = new ServiceProvider(component, this, 0);
        provider1 = new ServiceProvider(component, this, 1);
        provider2 = new ServiceProvider(component, this, 2);
        provider3 = new ServiceProvider(component, this, 3);
        provider4 = new ServiceProvider(component, this, 4);
        provider5 = new ServiceProvider(component, this, 5);
        provider6 = new ServiceProvider(component, this, 6);
        provider7 = new ServiceProvider(component, this, 7);
        provider8 = new ServiceProvider(component, this, 8);
        provider9 = new ServiceProvider(component, this, 9);
        provider10 = new ServiceProvider(component, this, 10);
        provider11 = new ServiceProvider(component, this, 11);
        provider12 = new ServiceProvider(component, this, 12);
        provider13 = new ServiceProvider(component, this, 13);
        provider14 = new ServiceProvider(component, this, 14);
        provider15 = new ServiceProvider(component, this, 15);
        provider16 = new ServiceProvider(component, this, 16);
        provider17 = new ServiceProvider(component, this, 17);
        provider18 = new ServiceProvider(component, this, 18);
        provider19 = new ServiceProvider(component, this, 19);
        provider20 = new ServiceProvider(component, this, 20);
        provider21 = new ServiceProvider(component, this, 21);
        provider22 = new ServiceProvider(component, this, 22);
        provider23 = new ServiceProvider(component, this, 23);
    }

}
