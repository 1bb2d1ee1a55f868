package gateway

import androidx.lifecycle.ViewModel
import app.content.pipeline.AccountGateway

/** The view model the graph builds as id 5; no screen in the tree obtains it, so it only holds what the graph gives. */
class GatewayViewModel(val accountGateway: AccountGateway) : ViewModel()
