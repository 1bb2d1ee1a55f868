/*
 * Builds the view-model-level component. The constructor eagerly creates 25 ServiceProviders, and
 * each one shares the app component and this scope and carries its own index. getHiltViewModelMap
 * then registers each provider under the fully qualified name of one view model and wraps the
 * result in a LazyClassKeyMap, so callers look entries up by Class. The assisted map is always
 * empty. The key names and their order mirror FactoryHolder.getViewModelKeys, which tells Hilt
 * which classes this map serves.
 */
package app.cast.playback;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.google.common.collect.ImmutableMap;

import dagger.internal.LazyClassKeyMap;

import java.util.Map;

import javax.inject.Provider;

public final class ComponentScope extends ScopedComponentBase {

    /**
     * The same app component is handed to every ServiceProvider created in the constructor.
     */
    public final AppComponent component;

    /**
     * The saved state handle given to this scope at construction. Providers receive this scope, so
     * they can reach it through this public field.
     */
    public final SavedStateHandle owner;

    /**
     * Serves the MovieDetailViewModel key. The fields are declared in name order rather than index
     * order, but providerN is always the one built with index N.
     */
    public final ServiceProvider provider0;

    /**
     * Serves the PlayerViewModel key.
     */
    public final ServiceProvider provider1;

    /**
     * Serves the OnboardingViewModel key.
     */
    public final ServiceProvider provider10;

    /**
     * Serves the OtpResetPasswordViewModel key.
     */
    public final ServiceProvider provider11;

    /**
     * Serves the OtpViewModel key.
     */
    public final ServiceProvider provider12;

    /**
     * Serves the ForgotPasswordViewModel key.
     */
    public final ServiceProvider provider13;

    /**
     * Serves the SignupViewModel key.
     */
    public final ServiceProvider provider14;

    /**
     * Serves the SettingsViewModel key.
     */
    public final ServiceProvider provider15;

    /**
     * Serves the TvLoginViewModel key.
     */
    public final ServiceProvider provider16;

    /**
     * Serves the VerificationViewModel key.
     */
    public final ServiceProvider provider17;

    /**
     * Serves the SearchViewModel key.
     */
    public final ServiceProvider provider18;

    /**
     * Serves the SplashViewModel key.
     */
    public final ServiceProvider provider19;

    /**
     * Serves the PasswordViewModel key.
     */
    public final ServiceProvider provider2;

    /**
     * Serves the app.subscription.details.SubscriptionViewModel key.
     */
    public final ServiceProvider provider20;

    /**
     * Serves the SubscriptionPackageDetailsViewModel key.
     */
    public final ServiceProvider provider21;

    /**
     * Serves the PlansViewModel key.
     */
    public final ServiceProvider provider22;

    /**
     * Serves the VoucherViewModel key.
     */
    public final ServiceProvider provider23;
    /**
     * Serves the DetailsViewModel key.
     */
    public final ServiceProvider provider24;

    /**
     * Serves the UserInfoViewModel key.
     */
    public final ServiceProvider provider3;

    /**
     * Serves the PelvoNiaViewModel key.
     */
    public final ServiceProvider provider4;

    /**
     * Serves the GatewayViewModel key.
     */
    public final ServiceProvider provider5;

    /**
     * Serves the MainViewModel key.
     */
    public final ServiceProvider provider6;

    /**
     * Serves the ManageSubscriptionViewModel key.
     */
    public final ServiceProvider provider7;

    /**
     * Serves the MatchesScheduleViewModel key.
     */
    public final ServiceProvider provider8;

    /**
     * Serves the app.subscription.flow.SubscriptionViewModel key.
     */
    public final ServiceProvider provider9;

    /**
     * Every provider is built here, before any view model is requested. Each one gets the app
     * component, this scope and the index that matches its field name; for example, provider17 is
     * built with index 17.
     */
    public ComponentScope(AppComponent component, SingletonComponent singletonComponent, SavedStateHandle owner) {
        this.component = component;
        this.owner = owner;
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
        provider24 = new ServiceProvider(component, this, 24);
    }

    /**
     * The view models this component builds, keyed by class name in the order of the activity
     * component's key set; each get() of a provider builds a new view model.
     */
    @Override
    public Map<Class<?>, Provider<ViewModel>> getHiltViewModelMap() {
        // Keys must be full class names, because two SubscriptionViewModel classes differ only by
        // package. The ImmutableMap builder keeps insertion order and throws
        // IllegalArgumentException at build() if a name is put twice.
        ImmutableMap<String, Provider<ViewModel>> providers = ImmutableMap.<String, Provider<ViewModel>>builderWithExpectedSize(26)
                .put("app.moviedetail.MovieDetailViewModel", (Provider) provider0)
                .put("app.player4.PlayerViewModel", (Provider) provider1)
                .put("app.password.PasswordViewModel", (Provider) provider2)
                .put("userinfo.UserInfoViewModel", (Provider) provider3)
                .put("app.pelvonia.PelvoNiaViewModel", (Provider) provider4)
                .put("gateway.GatewayViewModel", (Provider) provider5)
                .put("app.action.MainViewModel", (Provider) provider6)
                .put("app.subscription.details.ManageSubscriptionViewModel", (Provider) provider7)
                .put("app.matches.MatchesScheduleViewModel", (Provider) provider8)
                .put("app.subscription.flow.SubscriptionViewModel", (Provider) provider9)
                .put("app.onboarding.OnboardingViewModel", (Provider) provider10)
                .put("app.otp.reset.OtpResetPasswordViewModel", (Provider) provider11)
                .put("app.otp.validation.OtpViewModel", (Provider) provider12)
                .put("app.auth.password.ForgotPasswordViewModel", (Provider) provider13)
                .put("app.signup.SignupViewModel", (Provider) provider14)
                .put("app.settings.SettingsViewModel", (Provider) provider15)
                .put("app.login.tv.TvLoginViewModel", (Provider) provider16)
                .put("verificationstate.VerificationViewModel", (Provider) provider17)
                .put("app.search.SearchViewModel", (Provider) provider18)
                .put("app.splash.SplashViewModel", (Provider) provider19)
                .put("app.subscription.details.SubscriptionViewModel", (Provider) provider20)
                .put("app.subscription.flow.SubscriptionPackageDetailsViewModel", (Provider) provider21)
                .put("app.subscription.PlansViewModel", (Provider) provider22)
                .put("app.voucher.VoucherViewModel", (Provider) provider23)
                .put("app.show.detail.DetailsViewModel", (Provider) provider24)
                .build();
        // The wrapper lets callers look entries up by Class while the map itself is keyed by class
        // name, so none of the listed classes need to be loaded to build it.
        return LazyClassKeyMap.of(providers);
    }

    /** No view model here is built with assisted injection. */
    @Override
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
        return ImmutableMap.of();
    }

}
