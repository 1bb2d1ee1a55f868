/*
 * Groups a player with a title and subtitle. The constructor takes the title before the subtitle,
 * unlike the field order.
 */
package app.player3;

public final class TitledPlayerInfo {
    public final BaseBitmovinPlayer player;
    public final String subtitle;
    public final String title;

    public TitledPlayerInfo(BaseBitmovinPlayer baseBitmovinPlayer, String title, String subtitle) {
        this.player = baseBitmovinPlayer;
        this.title = title;
        this.subtitle = subtitle;
    }
}
