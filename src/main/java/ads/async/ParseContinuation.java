/*
 * Saves a suspended InputFieldKt.parse call and keeps a WrapperChain, a Collection and an Iterator
 * in L$0 to L$2. Resuming stores the value, sets label's sign bit and calls parse statically with
 * itself.
 */
package ads.async;

import input.InputFieldKt;

import java.util.Collection;
import java.util.Iterator;

import ld.Continuation;

import nd.ContinuationImpl;

public final class ParseContinuation extends ContinuationImpl {
  public WrapperChain L$0;
  public Collection L$1;
  public Iterator L$2;
  public Object result;
  public int label;

  public ParseContinuation(Continuation continuation) {
    super(continuation);
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    this.result = obj;
    this.label |= Integer.MIN_VALUE;
    return InputFieldKt.parse(null, null, this);
  }
}
