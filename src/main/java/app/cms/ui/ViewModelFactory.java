/*
 * Creates a view model whose type depends only on kind, not on the requested class. Kind 0 builds
 * a HomeViewModel from a ComponentHolderA provider, with argument as the container list. Any other
 * kind builds a MyContentViewModel from a ComponentHolderB provider, with argument as a Page.
 * holder and argument must match kind, or the casts throw ClassCastException.
 */
package app.cms.ui;

import app1001.common.domain.model.cms.Page;
import app.cast.playback.AppComponent;
import di.ComponentHolderA;
import di.ComponentHolderB;
import app.cast.playback.DependencyProvider;
import app.utils.TaggedHolder;
import mycontent.MyContentViewModel;
import pipeline.ComponentAdapter;
import app.content.pipeline.ContainerItemLoader;
import prefetch.ContentRepository;

import androidx.lifecycle.Z_2;
import androidx.lifecycle.b0_2;

import java.util.List;

public final class ViewModelFactory implements b0_2 {
    public final int kind;

    public final Object holder;

    public final Object argument;

    public ViewModelFactory(int i7, Object obj, Object obj2) {
        this.kind = i7;
        this.holder = obj;
        this.argument = obj2;
    }

    @Override
    public final Z_2 c(Class cls) {
        switch (this.kind) {
            case 0:
                DependencyProvider dependencyProvider = ((ComponentHolderA) this.holder).provider;
                AppComponent appComponent = dependencyProvider.component;
                // createSessionHelper is called twice here, once for the ContainerItemLoader and
                // once for the view model itself, and each call builds new loader, adapter and
                // holder objects.
                return new HomeViewModel((List) this.argument, new ContainerItemLoader((ContentRepository) appComponent.networkApiProvider.get(), new ComponentAdapter(appComponent.createDataSourceBundle()), appComponent.createSessionHelper()), AppComponent.newPreferencesRepository(dependencyProvider.component), dependencyProvider.component.createSessionHelper(), new TaggedHolder(dependencyProvider.component.createAssetRepository(), 21), AppComponent.createCacheHelper(dependencyProvider.component));
            default:
                DependencyProvider dependencyProvider2 = ((ComponentHolderB) this.holder).provider;
                return new MyContentViewModel((Page) this.argument, new ComponentAdapter(dependencyProvider2.component.createDataSourceBundle()), dependencyProvider2.component.createSessionHelper());
        }
    }
}
