/*
 * Holds one BaseBitmovinPlayer reference that is fixed at construction.
 */
package app.player3;

public final class PlayerHolder {
    public final BaseBitmovinPlayer player;

    public PlayerHolder(BaseBitmovinPlayer baseBitmovinPlayer) {
        this.player = baseBitmovinPlayer;
    }
}
