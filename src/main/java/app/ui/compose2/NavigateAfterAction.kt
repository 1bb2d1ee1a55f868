/*
 * Runs beforeAction, then hands navigator, navState and afterAction to callOnCoroutineIO, all as a
 * plain () -> Unit callback; every caseIndex takes this same path.
 */
package app.ui.compose2

import Re.H_2
import T.u0_2
import actions.callOnCoroutineIO

class NavigateAfterAction(
    private val beforeAction: () -> Unit,
    private val navigator: H_2,
    private val navState: u0_2,
    private val afterAction: () -> Unit,
    private val caseIndex: Int,
) : () -> Unit {
    override fun invoke() {
        when (caseIndex) {
            0 -> {
                // beforeAction runs first, on the invoking thread, and returns before
                // callOnCoroutineIO is called.
                beforeAction.invoke()
                callOnCoroutineIO(navigator, navState, afterAction)
            }
            1 -> {
                beforeAction.invoke()
                callOnCoroutineIO(navigator, navState, afterAction)
            }
            else -> {
                beforeAction.invoke()
                callOnCoroutineIO(navigator, navState, afterAction)
            }
        }
    }
}
