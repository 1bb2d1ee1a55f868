/*
 * Keeps ContentPrefetcher.runPrefetch's working state between suspension points: the application
 * and configuration responses, the prefetch settings, a Context, an ImageLoader, a view-state flow
 * and the prefetcher. Resuming stores the value and sets the sign bit of label. It then calls
 * runPrefetch with five nulls and this object and returns the outcome unwrapped.
 */
package prefetch;

import android.content.Context;
import app1001.common.domain.model.cms.ApplicationConfiguration;
import app1001.common.domain.model.mika.MikaConfigurationResponse;
import app1001.common.domain.model.mika.PrefetchConfig;
import coroutines.ContinuationImpl;
import images.ImageLoader;
import viewstate.ViewStateFlow;

public final class PrefetchConfigContinuation extends ContinuationImpl {
  public ApplicationConfiguration appConfig;
  public Context context;
  public ImageLoader imageLoader;
  public MikaConfigurationResponse mikaConfig;
  public final ContentPrefetcher outer;
  public ContentPrefetcher prefetcher;
  public PrefetchConfig prefetchConfig;
  public Object result;
  public int label;
  public ViewStateFlow viewState;

  public PrefetchConfigContinuation(ContentPrefetcher contentPrefetcher, ContinuationImpl completion) {
    super(completion);
    outer = contentPrefetcher;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    result = obj;
    label |= Integer.MIN_VALUE;
    return outer.runPrefetch(null, null, null, null, null, this);
  }
}
