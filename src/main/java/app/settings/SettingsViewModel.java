/*
 * uiState starts at ResourceHandle.INITIAL and is what createState returns. The constructor wraps
 * the config's pages source in a FlowAdapter and combines it with the repository flow through a
 * SuspendActionHandler bound to this model. It then passes the combined flow and U_2.j(this) to
 * h0_2.u.
 */
package app.settings;

import androidx.lifecycle.U_2;
import app.cms.navigation.ConfigRepository;
import app.content.pipeline.RepositoryGateway;
import app.coroutines.flow.FlowCombiner;
import app.utils.TaggedHolder;
import app.screens.BaseViewModel;
import app.show.detail.SuspendActionHandler;
import app.splash.FlowAdapter;
import prefetch.ContentRepositoryFactory;
import Ue.X_2;
import Ue.a0_2;
import Ue.h0_2;
import Ue.u0_2;

public final class SettingsViewModel extends BaseViewModel {
   public final u0_2 uiState;
   public final ContentRepositoryFactory repository;
   public final RepositoryGateway preferences;

   public SettingsViewModel(ContentRepositoryFactory repository, TaggedHolder holder, RepositoryGateway preferences) {
      this.repository = repository;
      this.preferences = preferences;
      this.uiState = h0_2.c(ResourceHandle.INITIAL);
      // holder.payload must be a ConfigRepository, or this cast throws ClassCastException.
      ConfigRepository config = (ConfigRepository)holder.payload;
      FlowAdapter pages = new FlowAdapter(config.pagesSource, 8);
      SuspendActionHandler handler = new SuspendActionHandler(this, null, 1);
      h0_2.u(new FlowCombiner(pages, (X_2)repository.flow, handler), U_2.j(this));
   }

   @Override
   public final a0_2 createState() {
      return this.uiState;
   }
}
