/*
 * Root of all player actions; unless overridden, an action has no effects and returns Kotlin's
 * shared empty list.
 */
package app.player.actions;

import kotlin.collections.EmptyList;

import java.util.List;

public abstract class PlayerAction {
    public List getEffects() {
        return EmptyList.INSTANCE;
    }
}
