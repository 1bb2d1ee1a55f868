/*
 * View model whose state starts as CreatePasswordState.INITIAL and is what createState hands to
 * BaseViewModel. The constructor launches LoadPasswordRulesCoroutine. It then joins observeState()
 * with a c0_2 over the base class's loadingState through FlowCombiner and a ShowFilterFunction.
 * The combined flow, wrapped in OperatorFlow, goes to h0_2.u together with U_2.j(this).
 */
package app.password;

import app.coroutines.flow.FlowCombiner;

import app.subscription.OperatorFlow;

import app.content.pipeline.ShowFilterFunction;
import app.content.pipeline.AccountGateway;
import app.content.pipeline.RepositoryGateway;

import app.screens.BaseViewModel;

import Ue.a0_2;
import Ue.c0_2;
import Ue.h0_2;
import Ue.h_2;
import Ue.u0_2;

import androidx.lifecycle.U_2;

public final class PasswordViewModel extends BaseViewModel {

    public final AccountGateway repository;
    public final RepositoryGateway settings;
    public final u0_2 state;

    public PasswordViewModel(AccountGateway accountGateway, RepositoryGateway repositoryGateway) {
        this.repository = accountGateway;
        this.settings = repositoryGateway;
        this.state = h0_2.c(CreatePasswordState.INITIAL);
        launchBlock(new LoadPasswordRulesCoroutine(this, null));
        c0_2 currentState = observeState();
        u0_2 stateFlow = this.loadingState;
        c0_2 loadingFlow = new c0_2(stateFlow);
        ShowFilterFunction showFilterFunction = new ShowFilterFunction(3, 1, null);
        h_2 contentFlow = h0_2.m(new FlowCombiner(currentState, loadingFlow, showFilterFunction));
        h0_2.u(new OperatorFlow(6, contentFlow, this), U_2.j(this));
    }

    @Override // app.screens.BaseViewModel
    public final a0_2 createState() {
        return this.state;
    }
}
