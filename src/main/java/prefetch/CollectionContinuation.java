/*
 * Keeps ContentPrefetcher.prefetchNavigationContent's state between suspension points: two
 * configs, a first-item flag, the query lists and the prefetcher. Resuming stores the value, sets
 * the sign bit of label and calls the static method with nulls and this object. Its outcome is
 * returned without wrapping.
 */
package prefetch;

import coroutines.ContinuationImpl;
import java.util.ArrayList;
import java.util.List;

public final class CollectionContinuation extends ContinuationImpl {
  public Object appConfig;
  public boolean isFirst;
  public Object mikaConfig;
  public final ContentPrefetcher outer;
  public ContentPrefetcher prefetcher;
  public List queries;
  public ArrayList queryList;
  public Object result;
  public int label;

  public CollectionContinuation(ContentPrefetcher contentPrefetcher, ContinuationImpl completion) {
    super(completion);
    outer = contentPrefetcher;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    result = obj;
    label |= Integer.MIN_VALUE;
    return ContentPrefetcher.prefetchNavigationContent(outer, null, null, this);
  }
}
