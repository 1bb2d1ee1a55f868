/*
 * Builds the root dependency graph from a Context, a PlayerConfig, an ExoPlayerConfig and five
 * VmapParser arguments. It exposes that graph to child components and to two entry points. The
 * constructor wraps the raw inputs with Cb.b_2.a and passes derived factories through Cb.a_2.a. It
 * stores shared bindings as public fields, which AppComponent reads through its parent reference.
 * Statements follow dependency order, since each reads only fields and locals assigned above it.
 * getSettings casts the player binding's value, and getComponentFactory creates a new AppModule
 * per call.
 */
package app.di2;

import android.content.Context;

import app.binding.BindingFactory;
import app.common.CommonDefaults;
import app.di.ComponentProvider;
import app.di.ComponentProvider2;
import app.di.DependentFactory;
import app.drm.DrmFactory;
import app.events.EventDefaults;
import app.factories.ServiceProviderFactory;
import app.media.MediaDefaults;
import app.pipeline.PipelineFactory;
import app.playback3.PlaybackUtils;
import app.player.actions.PlayerSelectors;
import app.player2.PlayerFactory;
import app.store.CacheHolder;
import app.player6.ExoPlayerConfig;
import app.player6.ServiceFactory;
import app.security.SecurityFactory;
import app.session.SessionFactory;
import app.vmap.VmapParser;

import com.bitmovin.player.api.PlayerConfig;

import player.Player2;

import provider.ActionTypes;
import provider.PairServiceProvider;
import provider.ServiceProviderSecond;
import provider.ServiceProviderThird;

public final class AppScope implements Component {
    /**
     * Same object as this; getComponentFactory hands it to each new AppModule.
     */
    public final AppScope self = this;
    public final Cb.b_2 config;
    public final Cb.b_2 context;
    public final Cb.d_2 sourceProvider;
    public final Cb.d_2 sourceSession;
    public final Cb.d_2 playerSelectors;
    public final Cb.d_2 selectorBinding;
    public final Cb.d_2 configBinding;
    public final Cb.d_2 contextDependent;
    public final Cb.d_2 contextBinding;
    public final Cb.d_2 vmapProvider;
    public final Cb.d_2 selectorDependent;
    public final Cb.d_2 actionTypes;
    public final Cb.d_2 actionDependent;
    public final Cb.d_2 configDependent;
    public final Cb.d_2 configComponent;
    public final Cb.d_2 cacheProvider;
    public final Cb.d_2 securityProvider;
    public final Cb.d_2 actionService;
    public final Cb.d_2 configService;
    public final Cb.d_2 drmProvider;
    public final Cb.d_2 pipelineFactory;
    public final Cb.d_2 commonComponent;
    public final Cb.d_2 pipelineBinding;
    public final Cb.d_2 eventProvider;
    public final Cb.d_2 contextSourceBinding;
    public final Cb.d_2 actionDefaults;
    public final Cb.d_2 defaultsComponent;
    public final Cb.d_2 sourceSessionFactory;
    public final Cb.d_2 sourceDependent;
    public final Cb.d_2 secondServiceDefault;
    public final Cb.d_2 secondServiceAlt;
    public final Cb.d_2 octetSource;
    public final Cb.d_2 pairService;
    public final Cb.d_2 pairServiceAlt;
    public final Cb.d_2 pairServiceDefault;
    public final Cb.d_2 mediaComponent;
    public final Cb.d_2 sourceOrderProvider;
    public final Cb.d_2 playerHolder;
    public final Cb.d_2 timeOrderProvider;
    public final Cb.d_2 contextSession;
    public final Cb.d_2 dependentSession;
    public final Cb.d_2 defaultSourceProvider;
    public final Cb.d_2 configComponentService;
    public final Cb.d_2 commonDependent;

    /**
     * vmapParser0 feeds the three ServiceProviderThird instances, vmapParser1 only vmapProvider,
     * vmapParser2 the two ServiceProviderSecond bindings, vmapParser3 only octetSource and
     * vmapParser4 the three PairServiceProvider bindings.
     */
    public AppScope(VmapParser vmapParser0, VmapParser vmapParser1, VmapParser vmapParser2, VmapParser vmapParser3, VmapParser vmapParser4, Context context, PlayerConfig playerConfig, ExoPlayerConfig exoPlayerConfig) {
        // every binding is wrapped once so each dependency is created lazily and shared
        this.config = Cb.b_2.a(playerConfig);
        this.context = Cb.b_2.a(context);
        // Chain example: context feeds contextSource, which with vmapParser0 feeds sourceProvider,
        // which feeds sourceSession; sourceSession is then read by many bindings here and
        // throughout AppComponent, so these three assignments come first.
        Cb.d_2 contextSource = Cb.a_2.a(new ServiceProviderThird(vmapParser0, this.context, 2));
        this.sourceProvider = Cb.a_2.a(new ServiceProviderThird(vmapParser0, contextSource, 1));
        this.sourceSession = Cb.a_2.a(new SessionFactory(this.sourceProvider, 1));
        this.playerSelectors = Cb.a_2.a(PlayerSelectors.INSTANCE);
        // configDerived is local because only selectorBinding reads it; selectorBinding combines
        // it with playerSelectors, so both must exist first.
        Cb.d_2 configDerived = Cb.a_2.a(new DependentFactory(this.config, 23));
        this.selectorBinding = Cb.a_2.a(new ServiceProviderFactory(this.playerSelectors, configDerived, 2));
        this.configBinding = Cb.a_2.a(new ServiceProviderFactory(this.context, this.config, 25));
        // Two-step chain from context to contextDerived to contextDependent; contextBinding and
        // dependentSession later read contextDependent.
        Cb.d_2 contextDerived = Cb.a_2.a(new DependentFactory(this.context, 20));
        this.contextDependent = Cb.a_2.a(new DependentFactory(contextDerived, 19));
        this.contextBinding = Cb.a_2.a(new ServiceProviderFactory(this.contextDependent, this.sourceSession, 10));
        this.vmapProvider = Cb.a_2.a(new Cb.b_2(vmapParser1, 7));
        this.selectorDependent = Cb.a_2.a(new DependentFactory(this.selectorBinding, 28));
        // actionTypes is used twice, through actionDependent and directly by playerHolder.
        this.actionTypes = Cb.a_2.a(ActionTypes.subtitle);
        this.actionDependent = Cb.a_2.a(new DependentFactory(this.actionTypes, 24));
        this.configDependent = Cb.a_2.a(new DependentFactory(this.config, 15));
        this.configComponent = Cb.a_2.a(new ComponentProvider2(this.context, this.configDependent, this.config, 13));
        this.cacheProvider = Cb.a_2.a(CacheHolder.cache);
        Cb.d_2 securityDefaults = Cb.a_2.a(SecurityFactory.INSTANCE);
        // securityProvider must precede actionService, which takes it together with
        // actionDependent and contextBinding.
        this.securityProvider = Cb.a_2.a(new SessionFactory(securityDefaults, 7));
        this.actionService = Cb.a_2.a(new ServiceFactory(this.actionDependent, this.securityProvider, this.contextBinding, 0));
        this.configService = Cb.a_2.a(new ServiceProviderFactory(this.context, this.config, 15));
        this.drmProvider = Cb.a_2.a(DrmFactory.INSTANCE);
        // Local wrapper of the ExoPlayerConfig argument; pipelineFactory is its only reader.
        Cb.b_2 exoPlayerConfigHolder = Cb.b_2.a(exoPlayerConfig);
        // Takes ten bindings built above plus exoPlayerConfigHolder; pipelineBinding,
        // mediaPipeline and playerHolder read it afterwards, and AppComponent passes
        // parent.pipelineFactory to many of its own factories.
        this.pipelineFactory = Cb.a_2.a(new PipelineFactory(this.context, this.selectorBinding, this.actionDependent, this.sourceSession, this.configComponent, this.cacheProvider, this.securityProvider, this.actionService, this.configService, this.drmProvider, exoPlayerConfigHolder, 1));
        Cb.d_2 commonDefaults = Cb.a_2.a(CommonDefaults.INSTANCE);
        this.commonComponent = Cb.a_2.a(new ComponentProvider2(this.sourceSession, this.configBinding, commonDefaults, 8));
        this.pipelineBinding = Cb.a_2.a(new BindingFactory(this.actionDependent, this.selectorBinding, this.sourceSession, this.pipelineFactory, 12));
        this.eventProvider = Cb.a_2.a(EventDefaults.INSTANCE);
        this.contextSourceBinding = Cb.a_2.a(new ServiceProviderFactory(this.context, this.sourceSession, 0));
        Cb.d_2 secondaryActions = Cb.a_2.a(ActionTypes.secondary);
        // actionDefaults wraps ActionTypes.secondary, whereas actionDependent wraps
        // ActionTypes.subtitle; defaultsComponent needs actionDefaults and contextSourceBinding,
        // both assigned just above.
        this.actionDefaults = Cb.a_2.a(new DependentFactory(secondaryActions, 0));
        this.defaultsComponent = Cb.a_2.a(new ComponentProvider2(this.sourceSession, this.contextSourceBinding, this.actionDefaults, 0));
        this.sourceSessionFactory = Cb.a_2.a(new SessionFactory(this.sourceSession, 0));
        this.sourceDependent = Cb.a_2.a(new DependentFactory(this.sourceSession, 25));
        // The same parser yields separate bindings that differ only in the trailing number;
        // vmapParser2 gives 0 and 1, and vmapParser4 gives 2, 1 and 0.
        this.secondServiceDefault = Cb.a_2.a(new ServiceProviderSecond(vmapParser2, 0));
        this.secondServiceAlt = Cb.a_2.a(new ServiceProviderSecond(vmapParser2, 1));
        this.octetSource = Cb.a_2.a(new Cb.b_2(vmapParser3, 8));
        this.pairService = Cb.a_2.a(new PairServiceProvider(vmapParser4, 2));
        this.pairServiceAlt = Cb.a_2.a(new PairServiceProvider(vmapParser4, 1));
        this.pairServiceDefault = Cb.a_2.a(new PairServiceProvider(vmapParser4, 0));
        Cb.d_2 mediaDefaults = Cb.a_2.a(MediaDefaults.INSTANCE);
        this.mediaComponent = Cb.a_2.a(new ComponentProvider(this.eventProvider, this.context, this.configBinding, this.sourceSession, mediaDefaults, 6));
        this.sourceOrderProvider = Cb.a_2.a(PlaybackUtils.sourceOrder);
        // Local because playerHolder is its only reader; it needs mediaComponent and
        // sourceOrderProvider, built just above.
        Cb.d_2 mediaPipeline = Cb.a_2.a(new ComponentProvider(this.actionDependent, this.sourceSession, this.mediaComponent, this.pipelineFactory, this.sourceOrderProvider, 7));
        // Collects twenty-three inputs; getSettings returns this binding's value.
        this.playerHolder = Cb.a_2.a(new PlayerFactory(this.config, this.sourceProvider, this.sourceSession, this.selectorBinding, this.configBinding, this.contextBinding, this.vmapProvider, this.selectorDependent, this.pipelineFactory, this.commonComponent, this.pipelineBinding, this.eventProvider, this.defaultsComponent, this.sourceSessionFactory, this.sourceDependent, this.secondServiceDefault, this.secondServiceAlt, this.octetSource, this.pairService, this.pairServiceAlt, this.pairServiceDefault, mediaPipeline, this.actionTypes));
        // The bindings from here on are not inputs to playerHolder; timeOrderProvider,
        // contextSession and dependentSession are read by AppComponent through its parent field.
        this.timeOrderProvider = Cb.a_2.a(PlaybackUtils.timeOrder);
        this.contextSession = Cb.a_2.a(new SessionFactory(this.context, 6));
        this.dependentSession = Cb.a_2.a(new SessionFactory(this.contextDependent, 8));
        this.defaultSourceProvider = Cb.a_2.a(new ServiceProviderThird(vmapParser0, this.context, 0));
        this.configComponentService = Cb.a_2.a(new ComponentProvider2(this.context, this.config, this.configService, 15));
        this.commonDependent = Cb.a_2.a(new DependentFactory(this.commonComponent, 9));
    }

    /**
     * Creates a new AppModule from this scope and 0 on every call; nothing is cached.
     */
    @Override
    public final ComponentFactory getComponentFactory() {
        return new AppModule(this.self, 0);
    }

    /**
     * Returns playerHolder's value cast to Player2; a value of another type throws
     * ClassCastException.
     */
    @Override
    public final Player2 getSettings() {
        return (Player2) this.playerHolder.get();
    }
}
