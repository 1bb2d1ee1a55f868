/*
 * Writes each page of content for one container into that container's state flow in HomeViewModel.
 * It builds a new ModuleViewState by copy from the current one, using the page's items, offset and
 * hasMore, and returns Unit without suspending.
 */
package app.cms.ui;

import app1001.common.domain.model.cms.Container;
import context.Continuation2;
import core.Unit;
import paging.PagedContent;
import app.search.ModuleViewState;
import stateflow.FlowCollector;
import stateflow.MutableStateFlow;
import stateflow.MutableStateFlow2;

import java.util.List;

public final class ContainerEmitter implements FlowCollector {

    public final HomeViewModel viewModel;

    public final Container container;

    public ContainerEmitter(HomeViewModel homeViewModel, Container container) {
        this.viewModel = homeViewModel;
        this.container = container;
    }

    @Override
    public final Object emit(Object obj, Continuation2 continuation2) {
        PagedContent pagedContent = (PagedContent) obj;
        MutableStateFlow mutableStateFlow = (MutableStateFlow) this.viewModel.containerStates.get(this.container);
        // A container with no entry in containerStates has its pages dropped, and emit still
        // returns Unit.
        if (mutableStateFlow != null) {
            while (true) {
                MutableStateFlow2 mutableStateFlow2 = (MutableStateFlow2) mutableStateFlow;
                Object value = mutableStateFlow2.getValue();
                ModuleViewState moduleViewState = (ModuleViewState) value;
                List items = pagedContent.items;
                boolean hasMore = pagedContent.hasMore;
                // compareAndSet fails when another writer changed the value after getValue; the
                // loop then rereads and rebuilds, so a concurrent update is never overwritten with
                // a stale copy.
                if (mutableStateFlow2.compareAndSet(value, ModuleViewState.copy(moduleViewState, items, false, false, pagedContent.offset, hasMore, 0, 387))) {
                    break;
                }
            }
        }
        return Unit.INSTANCE;
    }
}
