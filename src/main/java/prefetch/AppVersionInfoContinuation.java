/*
 * Resumes an app-version lookup on an AuthRepositoryImpl. The resume value is stored and label
 * gets its sign bit, then getAppVersionInfo is re-entered with null and this object. The
 * suspension marker passes through unchanged, and anything else comes back inside a Result.
 */
package prefetch;

import coroutines.ContinuationImpl;
import app.player.ui.CoroutineSingletons;
import java.io.Serializable;
import runtime.Result;

public final class AppVersionInfoContinuation extends ContinuationImpl {
  public Object result;
  public final AuthRepositoryImpl outer;
  public int label;

  public AppVersionInfoContinuation(AuthRepositoryImpl repository, ContinuationImpl completion) {
    super(completion);
    outer = repository;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    result = obj;
    label |= Integer.MIN_VALUE;
    Serializable appVersionInfo = outer.getAppVersionInfo(null, this);
    if (appVersionInfo == CoroutineSingletons.COROUTINE_SUSPENDED) {
      return appVersionInfo;
    }
    return new Result(appVersionInfo);
  }
}
