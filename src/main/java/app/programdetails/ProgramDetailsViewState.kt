/*
 * An immutable snapshot of a program details screen. EMPTY is the initial state: loading, with no
 * error, a placeholder channel and program, and no isps.
 */
package app.programdetails

import app1001.common.domain.model.Channel
import app1001.common.domain.model.Program
import app1001.common.domain.model.cms.Page

data class ProgramDetailsViewState(
    val page: Page,
    val isLoading: Boolean,
    val isError: Boolean,
    val channel: Channel,
    val program: Program,
    val isps: List<String>,
) {
    companion object {
        val EMPTY = ProgramDetailsViewState(
            Page.EMPTY, true, false,
            Channel(""), Program(""), emptyList()
        )
    }
}
