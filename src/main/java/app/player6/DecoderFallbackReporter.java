/*
 * Coroutine body that builds a text warning about a decoder whose setup failed and the decoder to
 * be tried next, then emits that warning on the event emitter of the owner's deficiency reporter.
 * create copies the three captured values into a new instance bound to the given continuation.
 * invoke runs create and then invokeSuspend. invokeSuspend does all the work in one step without
 * suspending and returns Unit.
 */
package app.player6;

import app.player.metadata.DecoderFallbackInfo;
import app.player.ui.CoroutineSingletons;
import warnings.ErrorCategory2;
import deficiencies.DeficiencyReporter;
import eventbus.EventBusBase;
import player.events.Warning;

import coroutines.CoroutineScope;

import stdlib.Unit;

import kotlin.jvm.functions.Function2;

import continuations.Continuation2;
import lambdas.SuspendLambda;
import results.ResultKt;

public final class DecoderFallbackReporter extends SuspendLambda implements Function2 {
   public final String decoderName;
   public final DecoderFallbackInfo decoderInfo;
   public final RendererReportProcessor owner;

   public DecoderFallbackReporter(String decoderName, DecoderFallbackInfo decoderInfo, RendererReportProcessor owner, Continuation2 continuation) {
      super(2, continuation);
      this.decoderName = decoderName;
      this.decoderInfo = decoderInfo;
      this.owner = owner;
   }

   @Override
   public final Continuation2 create(Object value, Continuation2 continuation) {
      DecoderFallbackInfo decoderInfo = this.decoderInfo;
      RendererReportProcessor owner = this.owner;
      return new DecoderFallbackReporter(this.decoderName, decoderInfo, owner, continuation);
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      // The scope argument is cast but create ignores its value, so each call starts a fresh
      // instance built only from the captured fields.
      return ((DecoderFallbackReporter)this.create((CoroutineScope)scope, (Continuation2)continuation)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      // A failure passed in as the result is rethrown here, before any message is built, so no
      // warning is emitted in that case.
      ResultKt.throwOnFailure(result);
      String decoderName = this.decoderName;
      DecoderFallbackInfo decoderInfo = this.decoderInfo;
      // Example: decoderName "video", failed decoder named A, error message "x" and fallback named
      // B give "Decoder init of video decoder A failed with x.", a line break, then "Try fallback
      // to B". A null error message shows up as the text null.
      String message = "Decoder init of " + decoderName + " decoder " + decoderInfo.failedDecoder.name + " failed with " + decoderInfo.error.getMessage() + ".\nTry fallback to " + decoderInfo.fallbackDecoder.name;
      DeficiencyReporter reporter = this.owner.playerDeficiencyService;
      Warning warning = new Warning(ErrorCategory2.DecoderInitializationFallback, message);
      EventBusBase eventEmitter = reporter.eventEmitter;
      eventEmitter.emit(warning);
      return Unit.INSTANCE;
   }
}
