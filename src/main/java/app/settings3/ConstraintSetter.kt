/*
 * Pins an element to its parent's start, top and end edges, leaving the bottom unconstrained;
 * CONSTRAIN_AS shares one instance.
 */
package app.settings3

import androidx.constraintlayout.compose.ConstrainScope

class ConstraintSetter : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.start.linkTo(scope.parent.start)
        scope.top.linkTo(scope.parent.top)
        scope.end.linkTo(scope.parent.end)
    }

    companion object {
        val CONSTRAIN_AS = ConstraintSetter()
    }
}
