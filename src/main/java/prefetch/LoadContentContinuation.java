/*
 * Resumes ContentRepository.loadContent by saving the value, setting label's sign bit and calling
 * the static method with the repository and this object. The outcome is returned as is.
 */
package prefetch;

import coroutines.ContinuationImpl;

public final class LoadContentContinuation extends ContinuationImpl {
  public Object result;
  public final ContentRepository outer;
  public int label;

  public LoadContentContinuation(ContentRepository repository, ContinuationImpl completion) {
    super(completion);
    outer = repository;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    result = obj;
    label |= Integer.MIN_VALUE;
    return ContentRepository.loadContent(outer, this);
  }
}
