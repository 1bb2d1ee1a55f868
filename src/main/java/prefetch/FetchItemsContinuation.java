/*
 * Resumes ContentRepository.fetchItems by storing the value, setting the sign bit of label and
 * calling fetchItems with this object. The result is returned unwrapped.
 */
package prefetch;

import coroutines.ContinuationImpl;

public final class FetchItemsContinuation extends ContinuationImpl {
  public Object result;
  public final ContentRepository outer;
  public int label;

  public FetchItemsContinuation(ContentRepository repository, ContinuationImpl completion) {
    super(completion);
    outer = repository;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    result = obj;
    label |= Integer.MIN_VALUE;
    return outer.fetchItems(this);
  }
}
