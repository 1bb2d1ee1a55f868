package app.cms.ui

import app.search.ModuleViewState
import kotlinx.coroutines.flow.Flow

// Creates an empty array sized to the number of flows.
class ArrayFactory(private val data: Array<Flow<*>>, private val action: Int) :
    () -> Any {

    override fun invoke(): Any {
        // Action 0 yields a typed ModuleViewState array; any other value an untyped one, both
        // filled with nulls.
        return when (action) {
            0 -> arrayOfNulls<ModuleViewState>(size = data.size)
            else -> arrayOfNulls<Any>(size = data.size)
        }
    }
}
