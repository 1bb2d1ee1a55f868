/*
 * Click handler that forwards Action.Login to onAction and returns Unit.
 */
package app.details.actions

import app1001.common.domain.model.Action
import kotlin.jvm.internal.Lambda

class LoginActionLambda(val onAction: (Action) -> Unit) : Lambda<Any>(0), () -> Any {

    override fun invoke(): Any {
        onAction.invoke(Action.Login)
        return Unit
    }
}
