package app.cast.playback;

import components.ComponentAware;
import details.DetailsEntryPoint;
import fragments.FragmentComponent;
import lifecycles.ServiceLifecycle;
import player.ReceiverComponent;
import services.ServiceComponent;
import app.viewmodel.ActivityEntryPoint;
import viewmodel.ViewModelComponent;
import views.ViewComponent;

/**
 * Abstract base with no body of its own; it only gathers the component and entry-point interfaces
 * that FactoryHolder inherits.
 */
public abstract class BaseComponent implements
        ViewModelComponent,
        ActivityEntryPoint,
        ComponentAware,
        ReceiverComponent,
        FragmentComponent,
        ServiceComponent,
        DetailsEntryPoint,
        ViewComponent,
        Injectable,
        ServiceLifecycle {
}
