package app.coroutines.flow

import kotlinx.coroutines.flow.FlowCollector

/** Source form of the dictionary branch (kind 0) of the merged [DispatchCollector]. */
class DictionaryCollector(private val repository: AppStartupRepository) :
    FlowCollector<Map<String, String>> {
    override suspend fun emit(value: Map<String, String>) {
        // An empty map or a flagged update is dropped, and either way the flag is reset so
        // only one update is ignored.
        if (repository.dictionaryLoaded.get() || value.isEmpty()) {
            repository.dictionaryLoaded.set(false)
        } else {
            repository.dictionaryState.value = value
        }
    }
}
