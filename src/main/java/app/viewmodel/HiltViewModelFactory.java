/*
 * Routes view-model creation. Classes found in the assisted map go to a kind-0
 * HiltViewModelCreator, and every other class goes to the delegate factory. fromActivity assembles
 * the map, the delegate and a DigestHolder from the activity's entry point. Only the extras
 * overload of create can build mapped classes; the class-only overload refuses them.
 */
package app.viewmodel;

import android.app.Activity;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.X_2;
import androidx.lifecycle.viewmodel.CreationExtras;

import app.cast.playback.FactoryHolder;

import holders.DigestHolder;

import keys.CreationKeyHolder;

import player.serializers.EntryPointAccessor;

public final class HiltViewModelFactory implements ViewModelProvider.Factory {
    /**
     * Key under which HiltViewModelCreator looks for an optional creation callback in
     * CreationExtras.
     */
    public static final CreationKeyHolder creationKey = new CreationKeyHolder(22);
    public final Cb.c_2 assistedMap;
    public final HiltViewModelCreator creator;
    public final ViewModelProvider.Factory delegate;

    public HiltViewModelFactory(Cb.c_2 viewModelMap, ViewModelProvider.Factory delegateFactory, DigestHolder digestHolder) {
        this.assistedMap = viewModelMap;
        this.delegate = delegateFactory;
        this.creator = new HiltViewModelCreator(digestHolder, 0);
    }

    /**
     * The activity's ViewModelEntryPoint must be a FactoryHolder. Its view-model map, owner and
     * component feed the new factory, with 1 as the DigestHolder's first argument.
     */
    public static HiltViewModelFactory fromActivity(Activity activity, X_2 delegateFactory) {
        ViewModelEntryPoint viewModelEntryPoint = (ViewModelEntryPoint) EntryPointAccessor.get(ViewModelEntryPoint.class, activity);
        return new HiltViewModelFactory(((FactoryHolder) viewModelEntryPoint).viewModelMap(), delegateFactory, new DigestHolder(1, ((FactoryHolder) viewModelEntryPoint).owner, ((FactoryHolder) viewModelEntryPoint).component));
    }

    @Override // androidx.lifecycle.ViewModelProvider.Factory
    public final ViewModel create(Class cls, CreationExtras extras) {
        // Membership in the map decides the path. A mapped class goes to the DigestHolder creator;
        // any other class goes to the delegate with the same extras.
        return this.assistedMap.containsKey(cls) ? this.creator.create(cls, extras) : this.delegate.create(cls, extras);
    }

    @Override // androidx.lifecycle.ViewModelProvider.Factory
    public final ViewModel create(Class cls) {
        if (!this.assistedMap.containsKey(cls)) {
            return this.delegate.create(cls);
        }
        // Mapped classes need extras to build their SavedStateHandle and to read the creation
        // callback, so this overload throws for them.
        throw new UnsupportedOperationException("`Factory.create(String, CreationExtras)` is not implemented. You may need to override the method and provide a custom implementation. Note that using `Factory.create(String)` is not supported and considered an error.");
    }
}
