/*
 * Holds an asset load on an ActivityDelegate across suspension, keeping a delegate, an asset and a
 * flag between steps. Resuming stores the value, sets the sign bit of label and returns
 * loadAsset's outcome without wrapping it.
 */
package prefetch;

import app1001.common.domain.model.Asset;
import activity.ActivityDelegate;
import coroutines.ContinuationImpl;

public final class AssetLoadContinuation extends ContinuationImpl {
  public boolean flag;
  public Object result;
  public final ActivityDelegate outer;
  public int label;
  public ActivityDelegate delegate;
  public Asset asset;

  public AssetLoadContinuation(ActivityDelegate delegate, ContinuationImpl completion) {
    super(completion);
    outer = delegate;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    result = obj;
    label |= Integer.MIN_VALUE;
    return outer.loadAsset(null, false, this);
  }
}
