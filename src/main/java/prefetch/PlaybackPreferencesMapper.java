/*
 * Builds a PlaybackPreferences value from a String, a number and a Boolean, as a four-argument
 * suspend lambda that never suspends. Each invoke creates a fresh mapper, copies the inputs into
 * its fields and runs invokeSuspend at once with Unit. That checks for a failed resume value and
 * then constructs the result.
 */
package prefetch;

import app1001.common.domain.model.PlaybackPreferences;
import continuation.Continuation;
import coroutines.SuspendLambda;
import functions.ActionFourArg;
import app.player.ui.CoroutineSingletons;
import runtime.Unit;
import support.ResultChecks;

public final class PlaybackPreferencesMapper extends SuspendLambda implements ActionFourArg {
  public boolean autoPlay;
  public int position;
  public String url;

  public PlaybackPreferencesMapper(int arity, Continuation completion) {
    super(arity, completion);
  }

  @Override
  public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
    // A non-integer Number is truncated by intValue, so 2.9 becomes 2. A null or a non-Number
    // second argument throws here.
    int positionValue = ((Number) obj2).intValue();
    boolean autoPlayValue = ((Boolean) obj3).booleanValue();
    Continuation completion = (Continuation) obj4;
    PlaybackPreferencesMapper playbackPreferencesMapper = new PlaybackPreferencesMapper(4, completion);
    playbackPreferencesMapper.url = (String) obj;
    playbackPreferencesMapper.position = positionValue;
    playbackPreferencesMapper.autoPlay = autoPlayValue;
    return playbackPreferencesMapper.invokeSuspend(Unit.INSTANCE);
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
    ResultChecks.throwOnFailure(obj);
    return new PlaybackPreferences(url, position, autoPlay);
  }
}
