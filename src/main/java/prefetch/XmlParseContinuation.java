/*
 * Keeps ActivityDelegate.parseXml's state across suspension, holding two XmlPullParser references
 * between steps. Resuming records the value, sets the sign bit of label and calls parseXml with
 * null and this object. The suspension marker is returned bare, and any other outcome is wrapped
 * in a Result.
 */
package prefetch;

import activity.ActivityDelegate;
import coroutines.ContinuationImpl;
import app.player.ui.CoroutineSingletons;
import java.io.Serializable;
import org.xmlpull.v1.XmlPullParser;
import runtime.Result;

public final class XmlParseContinuation extends ContinuationImpl {
  public Object result;
  public XmlPullParser savedParser;
  public final ActivityDelegate outer;
  public int label;
  public XmlPullParser parser;

  public XmlParseContinuation(ActivityDelegate delegate, ContinuationImpl completion) {
    super(completion);
    outer = delegate;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    result = obj;
    label |= Integer.MIN_VALUE;
    Serializable outcome = outer.parseXml(null, this);
    if (outcome == CoroutineSingletons.COROUTINE_SUSPENDED) {
      return outcome;
    }
    return new Result(outcome);
  }
}
