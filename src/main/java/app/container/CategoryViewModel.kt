/*
 * Holds a category screen's state, starting with the code as its title and the loading flag set; a
 * coroutine launched at construction clears that flag. The scheduler's counter is republished as a
 * state flow.
 */
package app.container

import androidx.lifecycle.viewModelScope

import app1001.common.domain.model.Category
import app1001.common.domain.model.cms.Page

import app.screens.BaseViewModel

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import repository.IoScheduler

class CategoryViewModel(
    private val page: Page,
    code: String,
    title: String?,
    categoryType: Category.Type,
    ioScheduler: IoScheduler,
) : BaseViewModel() {
    // Unidirectional data flow
    private val state = MutableStateFlow(CategoryDataState(title = code, isLoading = true))
    /**
     * Collects from construction on (Eagerly) and reads 0 until the counter first emits.
     */
    val counterState: StateFlow<Int> = ioScheduler.counter.stateIn(
        viewModelScope,
        SharingStarted.Eagerly,
        0
    )

    init {
        viewModelScope.launch {
            state.update { it.copy(isLoading = false) }
        }
    }

    override fun observeState(): MutableStateFlow<CategoryDataState> = state
}
