package app.replay;

/**
 * SessionEvent2 with no added fields or behaviour.
 */
public final class TimedSessionEvent extends SessionEvent2 {
   public TimedSessionEvent(int type, long timestamp, Object data, long seqId) {
      super(type, timestamp, data, seqId);
   }
}
