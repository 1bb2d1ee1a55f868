/*
 * Holds a two-argument suspend lambda bound to a SourceProvider, a String and a Set. create makes
 * a fresh copy that holds the given coroutine scope. invoke runs that copy at once, and its body
 * passes the scope and a new Phase, built from the same three values, to J_2.D.
 */
package ads.async;

import Re.CoroutineScope;
import Re.J_2;

import source.SourceProvider;

import app.player.ui.CoroutineSingletons;

import g4.ResultKt;

import hd.Unit;

import kotlin.jvm.functions.Function2;

import ld.Continuation;

import nd.SuspendLambda;

import java.util.Set;

public final class LoadLambda extends SuspendLambda implements Function2 {
  public Object scope;
  public final SourceProvider this$0;
  public final String this$0$1;
  public final Set this$0$2;

  public LoadLambda(SourceProvider sourceProvider, String str, Set set, Continuation continuation) {
    super(2, continuation);
    this.this$0 = sourceProvider;
    this.this$0$1 = str;
    this.this$0$2 = set;
  }

  @Override
  public final Continuation create(Object obj, Continuation continuation) {
    SourceProvider sourceProvider = this.this$0;
    String str = this.this$0$1;
    Set set = this.this$0$2;
    LoadLambda loadLambda = new LoadLambda(sourceProvider, str, set, continuation);
    // The scope is kept on the copy, because invokeSuspend reads it back and passes it to J_2.D.
    loadLambda.scope = obj;
    return loadLambda;
  }

  @Override
  public final Object invoke(Object obj, Object obj2) {
    // The first argument must be a CoroutineScope or this cast throws ClassCastException; the
    // result of invokeSuspend is discarded and Unit is returned every time.
    LoadLambda loadLambda = (LoadLambda) create((CoroutineScope) obj, (Continuation) obj2);
    Unit unit = Unit.INSTANCE;
    loadLambda.invokeSuspend(unit);
    return unit;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
    ResultKt.throwOnFailure(obj);
    // The Phase receives the same provider, string and set that this lambda captured; a null is
    // passed where a continuation could go.
    J_2.D((CoroutineScope) this.scope, null, null, new Phase(this.this$0, this.this$0$1, this.this$0$2, null), 3);
    return Unit.INSTANCE;
  }
}
