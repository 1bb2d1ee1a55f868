/*
 * Turns a String and two Boolean inputs into an ApplicationPreferences value, as a four-argument
 * suspend lambda that never suspends. Each invoke builds a fresh mapper, copies the inputs into
 * its fields and runs invokeSuspend at once with Unit. invokeSuspend checks the resume value for
 * failure and then builds the result from those fields.
 */
package prefetch;

import app1001.common.domain.model.ApplicationPreferences;
import continuation.Continuation;
import coroutines.SuspendLambda;
import functions.ActionFourArg;
import app.player.ui.CoroutineSingletons;
import runtime.Unit;
import support.ResultChecks;

public final class ApplicationPreferencesMapper extends SuspendLambda implements ActionFourArg {
  public boolean debug;
  public boolean enabled;
  public String url;

  public ApplicationPreferencesMapper(int arity, Continuation completion) {
    super(arity, completion);
  }

  @Override
  public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
    // The casts and unboxing throw if the second or third argument is null or not a Boolean. The
    // first argument may be any String or null.
    boolean enabledValue = ((Boolean) obj2).booleanValue();
    boolean debugValue = ((Boolean) obj3).booleanValue();
    Continuation completion = (Continuation) obj4;
    ApplicationPreferencesMapper applicationPreferencesMapper = new ApplicationPreferencesMapper(4, completion);
    applicationPreferencesMapper.url = (String) obj;
    applicationPreferencesMapper.enabled = enabledValue;
    applicationPreferencesMapper.debug = debugValue;
    return applicationPreferencesMapper.invokeSuspend(Unit.INSTANCE);
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
    ResultChecks.throwOnFailure(obj);
    return new ApplicationPreferences(url, enabled, debug);
  }
}
