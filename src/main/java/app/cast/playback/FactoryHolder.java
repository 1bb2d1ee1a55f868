/*
 * Serves as the activity-level component. It holds the app component, the singleton component and
 * eight DependencyProviders with indices 0 to 7, each wrapped so its value is built once.
 * getHiltInternalFactoryFactory joins the view-model key set from getViewModelKeys with a new
 * ViewModelComponentBuilderImpl, which Hilt uses to decide which view models it builds and how.
 * injectMobile1001Activity fills the launcher activity's fields, mostly from the app component's
 * providers and once from this holder's provider6.
 */
package app.cast.playback;

import com.google.common.collect.ImmutableMap;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.Provider;

import java.util.Map;

import app.coroutines.flow.ReferrerStore;
import app1001.common.domain.model.device.DeviceType;
import app1001.common.domain.model.playback.DrmConfiguration;
import app.strings.TemplateContext;
import mobile.app.Mobile1001Activity;
import navigation.ScreenNavigation;
import store.SelectedStoreUrlRepository;

public final class FactoryHolder extends BaseComponent {

    /**
     * Source of the app-wide providers read in injectMobile1001Activity, and passed on to every
     * view-model component builder.
     */
    public final AppComponent component;

    public final Provider provider0;

    public final Provider provider1;

    public final Provider provider2;

    public final Provider provider3;

    public final Provider provider4;

    public final Provider provider5;

    public final Provider provider6;
    public final Provider provider7;

    /**
     * Passed to every ViewModelComponentBuilderImpl created by getViewModelComponentBuilder.
     */
    public final SingletonComponent singletonComponent;

    /**
     * DoubleCheck means the first get() on each provider builds the value and later calls through
     * the same holder return that same instance.
     */
    public FactoryHolder(AppComponent component, SingletonComponent singletonComponent) {
        this.component = component;
        this.singletonComponent = singletonComponent;
        provider0 = DoubleCheck.provider(new DependencyProvider(component, 0, 0));
        provider1 = DoubleCheck.provider(new DependencyProvider(component, 1, 0));
        provider2 = DoubleCheck.provider(new DependencyProvider(component, 2, 0));
        provider3 = DoubleCheck.provider(new DependencyProvider(component, 3, 0));
        provider4 = DoubleCheck.provider(new DependencyProvider(component, 4, 0));
        provider5 = DoubleCheck.provider(new DependencyProvider(component, 5, 0));
        // Index 6 supplies the DrmConfiguration that injectMobile1001Activity assigns to the
        // activity.
        provider6 = DoubleCheck.provider(new DependencyProvider(component, 6, 0));
        provider7 = DoubleCheck.provider(new DependencyProvider(component, 7, 0));
    }

    // Every key is mapped to TRUE.
    public final Map<Class<?>, Boolean> getViewModelKeys() {
        // The expected size of 26 matches the number of entries put below; keep the two in step
        // when adding or removing keys.
        ImmutableMap.Builder<String, Boolean> builder = ImmutableMap.builderWithExpectedSize(26);
        // A single Boolean.TRUE is shared by all entries. The map acts as a key set, and its names
        // appear in the same order as in ComponentScope.getHiltViewModelMap.
        Boolean enabled = Boolean.TRUE;
        ImmutableMap<String, Boolean> flags = builder
                .put("app.moviedetail.MovieDetailViewModel", enabled)
                .put("app.player4.PlayerViewModel", enabled)
                .put("app.password.PasswordViewModel", enabled)
                .put("userinfo.UserInfoViewModel", enabled)
                .put("app.pelvonia.PelvoNiaViewModel", enabled)
                .put("gateway.GatewayViewModel", enabled)
                .put("app.action.MainViewModel", enabled)
                .put("app.subscription.details.ManageSubscriptionViewModel", enabled)
                .put("app.matches.MatchesScheduleViewModel", enabled)
                .put("app.subscription.flow.SubscriptionViewModel", enabled)
                .put("app.onboarding.OnboardingViewModel", enabled)
                .put("app.otp.reset.OtpResetPasswordViewModel", enabled)
                .put("app.otp.validation.OtpViewModel", enabled)
                .put("app.auth.password.ForgotPasswordViewModel", enabled)
                .put("app.signup.SignupViewModel", enabled)
                .put("app.settings.SettingsViewModel", enabled)
                .put("app.login.tv.TvLoginViewModel", enabled)
                .put("verificationstate.VerificationViewModel", enabled)
                .put("app.search.SearchViewModel", enabled)
                .put("app.splash.SplashViewModel", enabled)
                .put("app.subscription.details.SubscriptionViewModel", enabled)
                .put("app.subscription.flow.SubscriptionPackageDetailsViewModel", enabled)
                .put("app.subscription.PlansViewModel", enabled)
                .put("app.voucher.VoucherViewModel", enabled)
                .put("app.show.detail.DetailsViewModel", enabled)
                .build();
        // The result is keyed by Class for callers, while the listed classes need not be loaded to
        // build it.
        return LazyClassKeyMap.of(flags);
    }

    @Override
    public final DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
        // Each call builds a fresh key map and a fresh component builder, and nothing is cached
        // here.
        return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), getViewModelComponentBuilder());
    }

    @Override
    public final ViewModelComponentBuilderImpl getViewModelComponentBuilder() {
        // Returns a new builder on every call, carrying both the app component and the singleton
        // component.
        return new ViewModelComponentBuilderImpl(component, singletonComponent);
    }

    /**
     * Fills the launcher activity's injected fields; called once, when the activity first has a
     * context.
     */
    public final void injectMobile1001Activity(Mobile1001Activity activity) {
        activity.appInfo = component.appInfoProvider.get();
        // The cast gives the raw provider value its field type, and a binding of another type
        // throws ClassCastException at this point.
        activity.sessionStore = (SelectedStoreUrlRepository) component.selectedStoreUrlRepositoryProvider.get();
        activity.referrerStore = component.referrerStore();
        activity.globalAppPreferencesDataSource = component.referrerStore();
        activity.deviceType = (DeviceType) component.deviceTypeProvider.get();
        activity.navigator = (ScreenNavigation) component.screenNavigationProvider.get();
        // Built fresh for each injection from the application context rather than from the
        // activity itself.
        activity.stringResourceProvider = new TemplateContext(activity.getApplicationContext());
        // Because provider6 is double-checked, repeated injections through the same holder receive
        // the same DrmConfiguration instance.
        activity.drmConfiguration = (DrmConfiguration) provider6.get();
    }

}
