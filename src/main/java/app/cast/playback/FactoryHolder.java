package app.cast.playback;

import com.google.common.collect.ImmutableMap;

import providers.Provider2;
import providers.ProviderMap;
import providers.ScopedProvider;

/**
 * Component whose providers are all built from the shared AppComponent, each told apart only by
 * the id passed to DependencyProvider.
 */
public final class FactoryHolder extends BaseComponent {

    public final AppComponent component;

    public final Provider2 provider0;

    public final Provider2 provider1;

    public final Provider2 provider2;

    public final Provider2 provider3;

    public final Provider2 provider4;

    public final Provider2 provider5;

    public final Provider2 provider7;

    public final SingletonComponent singletonComponent;

    public FactoryHolder(AppComponent component, SingletonComponent singletonComponent) {
        this.component = component;
        this.singletonComponent = singletonComponent;
        // Ids run 0 to 7 with a second argument of 0; each DependencyProvider is wrapped by
        // ScopedProvider.create before being stored.
        provider0 = ScopedProvider.create(new DependencyProvider(component, 0, 0));
        provider1 = ScopedProvider.create(new DependencyProvider(component, 1, 0));
        provider2 = ScopedProvider.create(new DependencyProvider(component, 2, 0));
        provider3 = ScopedProvider.create(new DependencyProvider(component, 3, 0));
        provider4 = ScopedProvider.create(new DependencyProvider(component, 4, 0));
        provider5 = ScopedProvider.create(new DependencyProvider(component, 5, 0));
        ScopedProvider.create(new DependencyProvider(component, 6, 0));
        provider7 = ScopedProvider.create(new DependencyProvider(component, 7, 0));
    }

    // Every key is mapped to TRUE.
    public final ProviderMap featureFlags() {
        // The expected size of 24 matches the number of entries put below; keep the two in step
        // when adding or removing keys.
        ImmutableMap.Builder builder = ImmutableMap.builderWithExpectedSize(24);
        Boolean enabled = Boolean.TRUE;
        // Guava's build() throws IllegalArgumentException on a repeated key, so every key here
        // must be distinct.
        ImmutableMap flags = builder
                .put("vf.d", enabled)
                .put("ng.x", enabled)
                .put("R4.i", enabled)
                .put("e5.k", enabled)
                .put("S4.d", enabled)
                .put("ag.d", enabled)
                .put("f5.f2", enabled)
                .put("yg.y", enabled)
                .put("h5.d", enabled)
                .put("i5.k", enabled)
                .put("Af.t", enabled)
                .put("U4.o", enabled)
                .put("T4.q", enabled)
                .put("V4.l", enabled)
                .put("W4.r", enabled)
                .put("k5.i", enabled)
                .put("X4.p", enabled)
                .put("Y4.k", enabled)
                .put("l5.u", enabled)
                .put("Bf.A", enabled)
                .put("yg.c0", enabled)
                .put("Bg.g", enabled)
                .put("Ag.O", enabled)
                .put("Cg.J", enabled)
                .build();
        // Each call builds a fresh map and a new ProviderMap around it.
        return new ProviderMap(flags);
    }

}
