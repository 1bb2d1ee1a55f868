/*
 * Supplies a ComponentCreator together with the Player2 that getSettings returns.
 */
package app.di2;

import player.Player2;

public interface ComponentHost {

    ComponentCreator getComponentCreator();

    Player2 getSettings();
}
