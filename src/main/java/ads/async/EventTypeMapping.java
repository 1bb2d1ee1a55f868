/*
 * Holds one int slot per EventType constant, all zero when created.
 */
package ads.async;

import vast.model.EventType;

public abstract class EventTypeMapping {
  public static final int[] $SwitchMap$vast$model$EventType = new int[EventType.values().length];
}
