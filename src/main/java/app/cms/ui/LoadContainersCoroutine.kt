/*
 * Refreshes every container the view model tracks. It first raises the refreshing flag and clears
 * each container's items, then launches one load per container from offset 0 with the guest flag.
 * The clearing happens before any load is launched, so no fresh results are wiped.
 */
package app.cms.ui

import androidx.lifecycle.viewModelScope
import app.content.pipeline.RepositoryGateway
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

// Suspend subroutine for HomeViewModel.
suspend fun loadContainers(repository: RepositoryGateway, vm: HomeViewModel) {
    val isGuest = repository.fetchAccountState().getOrDefault(false)
    vm.internalRefreshing.update {
        true
    }
    vm.containerStates.forEach { (container, _) ->
        vm.containerStates[container]?.update {
            it.copy(items = emptyList(), isRefreshing = true, isLoading = false)
        }
    }
    vm.containerStates.forEach { (container, _) ->
        vm.viewModelScope.launch {
            vm.loadContainer(container, 0, isGuest)
        }
    }
    // This runs in its own coroutine and does not wait for the container loads above.
    vm.viewModelScope.launch {
        vm.onContainersRefreshed()
    }
}
