/*
 * Saves a suspended AppInitScreenKt.loadAds call and keeps an h_2 in L$0 and three lists in L$1 to
 * L$3. Resuming stores the value, sets label's sign bit and calls loadAds statically with null and
 * itself.
 */
package ads.async;

import screens.AppInitScreenKt;

import androidx.dynamicanimation.animation.h_2;

import java.util.List;

import nd.ContinuationImpl;

import ld.Continuation;

public final class LoadAdsContinuation extends ContinuationImpl {
  public h_2 L$0;
  public List L$1;
  public List L$2;
  public List L$3;
  public Object result;
  public int label;

  public LoadAdsContinuation(Continuation continuation) {
    super(continuation);
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    this.result = obj;
    this.label |= Integer.MIN_VALUE;
    return AppInitScreenKt.loadAds(null, this);
  }
}
