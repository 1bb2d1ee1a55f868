package app.replay;

/**
 * ReplayEvent with no added fields or behaviour.
 */
public final class TimedSessionEvent extends ReplayEvent {
   public TimedSessionEvent(int type, long timestamp, Object data, long seqId) {
      super(type, timestamp, data, seqId);
   }
}
