/*
 * Builds a child dependency graph for one AppSettings on top of an AppScope, then serves three
 * entry points from it. The constructor passes most factories through Cb.a_2.a and stores the
 * results as fields. Later factories receive earlier fields, parent bindings and the three
 * VmapParser arguments, so the assignments run in dependency order and each reads only what is
 * already set. getDatabase and getPipeline cast the values of two of those bindings. createHolder
 * builds a fresh h_2 from the parent and this component on each call.
 */
package app.di2;

import androidx.dynamicanimation.animation.h_2;

import app.binding.BindingFactory;
import app.binding.MultiBindingFactory;
import app.di.ComponentProvider;
import app.di.ComponentProvider2;
import app.di.DependentFactory;
import app.dispatch2.Action2;
import app.dynamic.DynamicFactory;
import app.factories.ServiceProviderFactory;
import app.live.sync.PlayerComponentProvider;
import app.playback.PlaybackProvider;
import app.playback3.PlaybackUtils;
import app.playback4.AdMapper;
import app.playback4.CorePlayerProvider;
import app.playback4.PlaylistPlayer;
import app.playback4.SourceRegistry;
import app.player6.ServiceFactory;
import app.session.SessionFactory;
import app.settings.AppSettings;
import app.vmap.VmapParser;

import provider.OctetServiceProvider;
import provider.ServiceProviderFirst;
import provider.ServiceProviderFourth;

public final class AppComponent implements ChildComponent {
    /**
     * Same object as this; createHolder passes it so the holder receives the component itself.
     */
    public final AppComponent self = this;
    /**
     * Scope this component hangs off; its fields such as config, sourceSession and pipelineFactory
     * are read all through the constructor, so it must be fully built before this constructor
     * runs.
     */
    public final AppScope parent;
    public final Cb.b_2 contextHolder;
    public final Cb.d_2 serviceProviderFactory;
    public final Cb.d_2 componentFactory;
    public final Cb.d_2 coreFactory;
    public final Cb.d_2 sourceFactory;
    public final Cb.d_2 playerComponentProvider;
    public final Cb.d_2 sessionFactory;
    public final Cb.d_2 dispatchProvider;
    public final Cb.d_2 coreDependent;
    public final Cb.d_2 playerDependent;
    public final Cb.d_2 playerProvider;
    public final Cb.d_2 rangeFactory;
    public final Cb.d_2 pipelineFactory;
    public final Cb.d_2 playbackProvider;
    public final Cb.d_2 serviceFactory;
    public final Cb.d_2 sessionServiceFactory;
    public final Cb.d_2 playbackFactory;
    public final Cb.d_2 actionDispatcher;
    public final Cb.d_2 firstProviderDefault;
    public final ServiceProviderFirst firstProviderAlt;
    public final Cb.d_2 stateFactory;
    public final Cb.d_2 sessionProvider;
    public final Cb.d_2 audioProvider;
    public final Cb.d_2 sessionDependent;
    public final Cb.d_2 playerCoreProvider;
    public final Cb.d_2 vmapProvider;
    public final Cb.d_2 sourceBinding;
    public final Cb.d_2 sourceService;
    public final OctetServiceProvider secondOctet;
    public final Cb.d_2 dispatchBinding;
    public final Cb.d_2 eventDispatcher;
    public final Cb.d_2 sourceDispatcher;
    public final OctetServiceProvider seventhOctet;
    public final Cb.d_2 secondaryPlaybackProvider;
    public final Cb.d_2 componentProvider;
    public final Cb.d_2 rangeProvider;
    public final Cb.d_2 trackDispatcher;
    public final Cb.d_2 coreComponent;
    public final Cb.d_2 sessionComponent;
    public final Cb.d_2 rangeService;
    public final Cb.d_2 playbackAggregate;
    public final Cb.d_2 adMapper;
    public final OctetServiceProvider baseOctet;
    public final Cb.d_2 playbackUtilsProvider;
    public final Cb.d_2 dynamicDependent;

    /**
     * vmapParser0 feeds only vmapProvider, vmapParser1 only the two ServiceProviderFirst
     * instances, and vmapParser2 every OctetServiceProvider; appSettings enters the graph through
     * contextHolder.
     */
    public AppComponent(AppScope parent, VmapParser vmapParser0, VmapParser vmapParser1, VmapParser vmapParser2, AppSettings appSettings) {
        this.parent = parent;
        // Wrapped with Cb.b_2.a, the same call AppScope uses for its config and context, rather
        // than the Cb.a_2.a used for the factories below.
        this.contextHolder = Cb.b_2.a(appSettings);
        // Local because only serviceProviderFactory reads it. Chain example: appSettings goes to
        // contextHolder, then settingsSource, then serviceProviderFactory, then componentFactory
        // and coreFactory, so these five assignments cannot be reordered.
        Cb.d_2 settingsSource = Cb.a_2.a(new ServiceProviderFourth(parent.config, this.contextHolder, 0));
        // Many later bindings take serviceProviderFactory as an input, so it has to be among the
        // first assigned.
        this.serviceProviderFactory = Cb.a_2.a(new ServiceProviderFactory(parent.selectorBinding, settingsSource, 1));
        this.componentFactory = Cb.a_2.a(new BindingFactory(parent.sourceSession, this.serviceProviderFactory, this.contextHolder, parent.config, 14));
        // Depends on both serviceProviderFactory and componentFactory; coreFactory is in turn an
        // input to sourceFactory, playerComponentProvider and many bindings below.
        this.coreFactory = Cb.a_2.a(new ServiceProviderFactory(this.serviceProviderFactory, this.componentFactory, 27));
        this.sourceFactory = Cb.a_2.a(new ServiceProviderFactory(parent.selectorBinding, this.coreFactory, 8));
        // coreDerived and coreRange are locals over coreFactory with different trailing numbers;
        // coreDerived feeds only playerComponentProvider.
        Cb.d_2 coreDerived = Cb.a_2.a(new DependentFactory(this.coreFactory, 16));
        this.playerComponentProvider = Cb.a_2.a(new PlayerComponentProvider(parent.sourceSession, parent.config, this.coreFactory, parent.configComponent, this.sourceFactory, parent.configDependent, coreDerived, parent.pipelineFactory, parent.contextDependent, 2));
        this.sessionFactory = Cb.a_2.a(new SessionFactory(parent.actionDependent, 4));
        this.dispatchProvider = Cb.a_2.a(new Action2(this.serviceProviderFactory, parent.pipelineFactory, parent.timeOrderProvider, this.sessionFactory, parent.config, this.coreFactory, 5));
        // Two-step chain from coreFactory to coreRange to coreDependent, which playerProvider then
        // consumes.
        Cb.d_2 coreRange = Cb.a_2.a(new DependentFactory(this.coreFactory, 27));
        this.coreDependent = Cb.a_2.a(new DependentFactory(coreRange, 7));
        this.playerDependent = Cb.a_2.a(new DependentFactory(parent.pipelineFactory, 6));
        // playerProvider takes dispatchProvider, coreDependent and playerDependent, so those three
        // are assigned just above it; playbackProvider, serviceFactory, sessionDependent and
        // playerCoreProvider all read playerProvider in turn.
        this.playerProvider = Cb.a_2.a(new PlayerComponentProvider(this.sessionFactory, this.serviceProviderFactory, parent.sourceSession, parent.configBinding, parent.pipelineFactory, this.dispatchProvider, this.coreDependent, this.playerDependent, this.coreFactory, 0));
        this.rangeFactory = Cb.a_2.a(new ComponentProvider2(this.serviceProviderFactory, this.coreFactory, parent.pipelineFactory, 7));
        this.pipelineFactory = Cb.a_2.a(new BindingFactory(this.sessionFactory, this.serviceProviderFactory, parent.config, parent.sourceSession, 3));
        this.playbackProvider = Cb.a_2.a(new ServiceFactory(this.serviceProviderFactory, this.coreFactory, this.playerProvider, 4));
        Cb.d_2 serviceDerived = Cb.a_2.a(new DependentFactory(this.serviceProviderFactory, 8));
        // servicePlayback needs playbackProvider and serviceDerived, and serviceFactory needs
        // servicePlayback plus playerProvider, so the order from playbackProvider to
        // serviceFactory is fixed.
        Cb.d_2 servicePlayback = Cb.a_2.a(new PlaybackProvider(this.sessionFactory, this.serviceProviderFactory, parent.sourceSession, parent.configBinding, parent.pipelineFactory, this.coreFactory, this.playbackProvider, serviceDerived, 2));
        this.serviceFactory = Cb.a_2.a(new ServiceProviderFactory(servicePlayback, this.playerProvider, 13));
        this.sessionServiceFactory = Cb.a_2.a(new ServiceFactory(this.serviceProviderFactory, parent.sourceSession, parent.pipelineFactory, 6));
        this.playbackFactory = Cb.a_2.a(new MultiBindingFactory(parent.sourceSession, parent.contextSession, this.coreFactory, parent.configBinding, parent.pipelineFactory, parent.configComponent, parent.sourceProvider, 0));
        this.actionDispatcher = Cb.a_2.a(new Action2(parent.sourceSession, this.coreFactory, parent.configBinding, parent.pipelineFactory, parent.configComponent, parent.sourceProvider, 10));
        // The same vmapParser1 gives two ServiceProviderFirst instances, numbered 0 and 1; only
        // the first goes through Cb.a_2.a, and both are passed to playerCoreProvider.
        this.firstProviderDefault = Cb.a_2.a(new ServiceProviderFirst(vmapParser1, 0));
        this.firstProviderAlt = new ServiceProviderFirst(vmapParser1, 1);
        this.stateFactory = Cb.a_2.a(new ServiceProviderFactory(parent.actionService, parent.timeOrderProvider, 4));
        Cb.d_2 sessionBinding = Cb.a_2.a(new ComponentProvider(this.sessionFactory, parent.pipelineFactory, parent.sourceSession, this.coreFactory, this.playerDependent, 11));
        this.sessionProvider = Cb.a_2.a(new ComponentProvider(this.coreFactory, parent.contextBinding, parent.pipelineFactory, sessionBinding, parent.dependentSession, 12));
        this.audioProvider = Cb.a_2.a(new ComponentProvider(parent.config, parent.selectorBinding, parent.dependentSession, this.coreFactory, parent.drmProvider, 1));
        this.sessionDependent = Cb.a_2.a(new DependentFactory(this.playerProvider, 26));
        Cb.d_2 stateComponent = Cb.a_2.a(new ComponentProvider(parent.sourceSession, this.coreFactory, parent.contextSourceBinding, parent.defaultsComponent, parent.actionDefaults, 0));
        // Takes twenty inputs, so every field of this component it reads must be assigned above
        // it; this.pipelineFactory and parent.pipelineFactory are different bindings and both are
        // passed.
        this.playerCoreProvider = Cb.a_2.a(new CorePlayerProvider(this.serviceProviderFactory, parent.sourceSession, parent.configBinding, this.playerProvider, this.rangeFactory, this.pipelineFactory, this.serviceFactory, this.sessionServiceFactory, this.playbackFactory, this.actionDispatcher, this.firstProviderDefault, this.firstProviderAlt, this.stateFactory, this.sessionProvider, this.audioProvider, this.sessionDependent, stateComponent, parent.defaultsComponent, parent.configComponent, parent.pipelineFactory));
        this.vmapProvider = Cb.a_2.a(new Cb.b_2(vmapParser0, 6));
        this.sourceBinding = Cb.a_2.a(new BindingFactory(this.serviceProviderFactory, parent.pipelineFactory, parent.sourceSession, this.coreFactory, 8));
        this.sourceService = Cb.a_2.a(new ServiceFactory(this.serviceProviderFactory, parent.sourceSession, parent.pipelineFactory, 3));
        // secondOctet is a field because eventDispatcher and secondaryPlaybackProvider both use
        // it; thirdOctet stays local since only dispatchBinding reads it.
        this.secondOctet = new OctetServiceProvider(vmapParser2, 2);
        OctetServiceProvider thirdOctet = new OctetServiceProvider(vmapParser2, 3);
        // dispatchBinding must precede eventDispatcher and sourceDispatcher, which both take it,
        // and is passed again to adMapper.
        this.dispatchBinding = Cb.a_2.a(new BindingFactory(this.sessionFactory, this.serviceProviderFactory, this.rangeFactory, thirdOctet, 4));
        this.eventDispatcher = Cb.a_2.a(new Action2(this.sessionFactory, this.serviceProviderFactory, parent.sourceSession, this.serviceFactory, this.secondOctet, this.dispatchBinding, 11));
        this.sourceDispatcher = Cb.a_2.a(new Action2(this.sessionFactory, this.serviceProviderFactory, parent.sourceSession, this.coreFactory, parent.pipelineFactory, this.dispatchBinding, 4));
        // seventhOctet is a field because both secondaryPlaybackProvider and adMapper take it.
        this.seventhOctet = new OctetServiceProvider(vmapParser2, 7);
        this.secondaryPlaybackProvider = Cb.a_2.a(new PlaybackProvider(this.serviceProviderFactory, this.componentFactory, this.coreFactory, parent.sourceSession, this.playerComponentProvider, this.seventhOctet, this.serviceFactory, this.secondOctet, 1));
        this.componentProvider = Cb.a_2.a(new ServiceProviderFactory(this.coreFactory, parent.selectorDependent, 17));
        this.rangeProvider = Cb.a_2.a(new ComponentProvider2(this.sessionFactory, this.serviceProviderFactory, parent.cacheProvider, 19));
        this.trackDispatcher = Cb.a_2.a(new Action2(this.sessionFactory, this.serviceProviderFactory, parent.sourceSession, this.coreFactory, parent.pipelineFactory, parent.actionService, 1));
        this.coreComponent = Cb.a_2.a(new ComponentProvider2(this.serviceProviderFactory, this.coreFactory, parent.pipelineFactory, 4));
        this.sessionComponent = Cb.a_2.a(new ComponentProvider(this.sessionFactory, this.serviceProviderFactory, this.coreFactory, parent.sourceSession, parent.pipelineFactory, 8));
        this.rangeService = Cb.a_2.a(new ServiceFactory(this.serviceProviderFactory, this.sessionFactory, this.sessionServiceFactory, 7));
        Cb.d_2 playbackBinding = Cb.a_2.a(new ServiceProviderFactory(this.playbackProvider, parent.config, 26));
        this.playbackAggregate = Cb.a_2.a(new MultiBindingFactory(this.serviceProviderFactory, this.coreFactory, this.sessionFactory, this.playbackProvider, this.dispatchProvider, this.playerProvider, playbackBinding, 3));
        // These four OctetServiceProvider locals exist only to be passed to adMapper and, like
        // thirdOctet, skip Cb.a_2.a.
        OctetServiceProvider fourthOctet = new OctetServiceProvider(vmapParser2, 4);
        OctetServiceProvider firstOctet = new OctetServiceProvider(vmapParser2, 1);
        OctetServiceProvider sixthOctet = new OctetServiceProvider(vmapParser2, 6);
        OctetServiceProvider fifthOctet = new OctetServiceProvider(vmapParser2, 5);
        // Alias of parent; adMapper reads sourceSession and pairServiceAlt through it, the same
        // bindings parent exposes.
        AppScope scope = this.parent;
        // adMapper receives the widest set of inputs in this component, so it comes after every
        // binding it consumes; getPipeline returns its value.
        this.adMapper = Cb.a_2.a(new AdMapper(this.contextHolder, this.serviceProviderFactory, scope.sourceSession, this.componentFactory, this.coreFactory, this.playerComponentProvider, this.playerCoreProvider, this.vmapProvider, this.sourceBinding, this.sourceService, this.eventDispatcher, this.sourceDispatcher, this.secondaryPlaybackProvider, this.componentProvider, this.rangeProvider, this.trackDispatcher, this.coreComponent, this.sessionComponent, this.rangeService, this.dispatchBinding, this.playbackAggregate, scope.pairServiceAlt, this.seventhOctet, fourthOctet, firstOctet, sixthOctet, fifthOctet));
        // These three read nothing built earlier in this constructor, so placing them after
        // adMapper imposes no ordering constraint.
        this.baseOctet = new OctetServiceProvider(vmapParser2, 0);
        this.playbackUtilsProvider = Cb.a_2.a(PlaybackUtils.pointOrder);
        Cb.d_2 dynamicDefaults = Cb.a_2.a(DynamicFactory.INSTANCE);
        this.dynamicDependent = Cb.a_2.a(new DependentFactory(dynamicDefaults, 1));
    }

    /**
     * Each call builds a new h_2 from 23, the parent scope and this component; nothing is cached
     * between calls.
     */
    @Override
    public final h_2 createHolder() {
        return new h_2(23, this.parent, this.self);
    }

    /**
     * Returns componentFactory's value cast to SourceRegistry; a value of another type throws
     * ClassCastException.
     */
    @Override
    public final SourceRegistry getDatabase() {
        return (SourceRegistry) this.componentFactory.get();
    }

    /**
     * Returns adMapper's value cast to PlaylistPlayer; a value of another type throws
     * ClassCastException.
     */
    @Override
    public final PlaylistPlayer getPipeline() {
        return (PlaylistPlayer) this.adMapper.get();
    }
}
