/*
 * A ViewModelProvider.Factory with two behaviours, chosen by kind. With kind 0 the source is a
 * DigestHolder. create builds a ComponentScope from the holder's component and module plus a
 * SavedStateHandle from the extras. It then finds the class by name in a 24-entry provider map or
 * in an assisted map, checks that the bindings and the creation callback agree, and builds the
 * view model. Any other kind treats the source as an e.l, resolves its Application and returns a
 * ComponentViewModelFactory backed by that application's component.
 */
package app.viewmodel;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;

import androidx.lifecycle.SavedStateHandleSupport;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

import app.cast.playback.AppComponent;
import app.cast.playback.ComponentScope;
import app.cast.playback.ViewModelModule;
import app.di2.AdsMeasurement;

import com.google.common.collect.ImmutableMap;

import holders.DigestHolder;

import java.io.Closeable;

import keys.CreationKeyHolder;

import player.serializers.EntryPointAccessor;

import retained.ComponentContract;
import retained.ComponentViewModelFactory;

public final class HiltViewModelCreator implements ViewModelProvider.Factory {

    /**
     * 0 selects DigestHolder-based creation; any other value selects the Application-based path.
     */
    public final int kind;
    /**
     * Its type depends on kind: DigestHolder for 0, e.l otherwise. A mismatch fails with
     * ClassCastException inside create.
     */
    public final Object source;

    public HiltViewModelCreator(Object obj, int i) {
        this.kind = i;
        this.source = obj;
    }

    @Override // androidx.lifecycle.ViewModelProvider.Factory
    public final ViewModel create(Class cls, CreationExtras extras) {
        int i = this.kind;
        Object obj = this.source;
        switch (i) {
            case 0:
                // Created on each call, so every view model built here gets its own registry.
                CleanupRegistry cleanupRegistry = new CleanupRegistry();
                Class<ResourceHandle> cls2 = ResourceHandle.class;
                DigestHolder digestHolder = (DigestHolder) obj;
                // The SavedStateHandle is derived from the extras, so the extras must carry what
                // createSavedStateHandle needs or this call throws.
                ComponentScope componentScope = new ComponentScope((AppComponent) digestHolder.component, (ViewModelModule) digestHolder.module, SavedStateHandleSupport.createSavedStateHandle(extras));
                ComponentScope componentScope2 = (ComponentScope) ((ResourceHandle) EntryPointAccessor.get(cls2, componentScope));
                // getClass() throws NullPointerException here if the entry-point lookup returned
                // null.
                componentScope2.getClass();
                // Keys are fully qualified class names compared against cls.getName(). A class not
                // among the 24 keys yields null. The map is rebuilt on every create call.
                gd.a_2 viewModelSupplier = (gd.a_2) ImmutableMap.builderWithExpectedSize(24).put("vf.d", componentScope2.providerC).put("ng.x", componentScope2.providerD).put("R4.i", componentScope2.providerE).put("e5.k", componentScope2.providerF).put("S4.d", componentScope2.providerG).put("ag.d", componentScope2.providerH).put("f5.f2", componentScope2.providerI).put("yg.y", componentScope2.providerJ).put("h5.d", componentScope2.providerK).put("i5.k", componentScope2.providerL).put("Af.t", componentScope2.providerM).put("U4.o", componentScope2.providerN).put("T4.q", componentScope2.providerO).put("V4.l", componentScope2.providerP).put("W4.r", componentScope2.providerQ).put("k5.i", componentScope2.providerR).put("X4.p", componentScope2.providerS).put("Y4.k", componentScope2.providerT).put("l5.u", componentScope2.providerU).put("Bf.A", componentScope2.providerV).put("yg.c0", componentScope2.providerW).put("Bg.g", componentScope2.providerX).put("Ag.O", componentScope2.providerY).put("Cg.J", componentScope2.providerZ).build().get(cls.getName());
                CreationKeyHolder creationKeyHolder = HiltViewModelFactory.creationKey;
                // The creation callback is optional. CreationExtras.get returns null when the key
                // is absent.
                vd.k_2 creationCallback = (vd.k_2) extras.get(creationKeyHolder);
                ComponentScope componentScope3 = (ComponentScope) ((ResourceHandle) EntryPointAccessor.get(cls2, componentScope));
                componentScope3.getClass();
                // ImmutableMap.of() holds no entries, so this lookup returns null for any class.
                Object obj2 = ImmutableMap.of().get(cls);
                if (obj2 == null) {
                    // No assisted binding exists for this class, so a callback supplied for it is
                    // treated as a caller error rather than ignored.
                    if (creationCallback != null) {
                        throw new IllegalStateException("Found creation callback but class " + cls.getName() + " does not have an assisted factory specified in @HiltViewModel.");
                    }
                    // Neither binding was found: the class is not registered with this component's
                    // provider map.
                    if (viewModelSupplier == null) {
                        throw new IllegalStateException("Expected the @HiltViewModel-annotated class " + cls.getName() + " to be available in the multi-binding of @HiltViewModelMap but none was found.");
                    }
                    // Casting to ViewModel fails with ClassCastException if the provider yields
                    // another type.
                    obj2 = (ViewModel) viewModelSupplier.get();
                } else {
                    // A class present in both maps is a binding error and is raised as
                    // AssertionError, not IllegalStateException.
                    if (viewModelSupplier != null) {
                        throw new AssertionError("Found the @HiltViewModel-annotated class " + cls.getName() + " in both the multi-bindings of @HiltViewModelMap and @HiltViewModelAssistedMap.");
                    }
                    // An assisted binding needs the callback to build the instance; without one,
                    // creation cannot proceed.
                    if (creationCallback == null) {
                        throw new IllegalStateException("Found @HiltViewModel-annotated class " + cls.getName() + " using @AssistedInject but no creation callback was provided in CreationExtras.");
                    }
                    // The callback receives the assisted entry and must return the view model.
                    obj2 = (ViewModel) creationCallback.invoke(obj2);
                }
                // Runs the registry cleanup once the view model is cleared.
                Closeable closeable = cleanupRegistry::clearPending;
                ((ViewModel) obj2).addCloseable(closeable);
                return (ViewModel) obj2;
            // Every kind other than 0, negatives included, takes this branch.
            default:
                AdsMeasurement adsMeasurement = new AdsMeasurement(20);
                // The extras travel to the returned ComponentViewModelFactory through this
                // AdsMeasurement object.
                adsMeasurement.extras = extras;
                Context applicationContext = ((e.l) obj).getApplicationContext();
                Application application;
                // Unwraps base contexts until an Application is found. For example, a
                // ContextWrapper whose base is the Application ends after one step, while a chain
                // that reaches a context that is neither a wrapper nor an Application throws.
                if (applicationContext instanceof Application) {
                    application = (Application) applicationContext;
                } else {
                    Context context = applicationContext;
                    do {
                        if (!(context instanceof ContextWrapper)) {
                            throw new IllegalStateException("Could not find an Application in the given context: " + applicationContext);
                        }
                        context = ((ContextWrapper) context).getBaseContext();
                    } while (!(context instanceof Application));
                    application = (Application) context;
                }
                // The entry point is looked up on the application. The cast chain requires the
                // returned ComponentContract to be an AppComponent, whose self field is used.
                AppComponent appComponent = ((AppComponent) (ComponentContract) EntryPointAccessor.get(ComponentContract.class, application)).self;
                return new ComponentViewModelFactory(new ViewModelModule(appComponent), adsMeasurement);
        }
    }
}
