/*
 * Getters for bitrate, codec and dimensions, with the numbers boxed so they may be null.
 */
package app.advertising;

public interface AdMediaDetails {
    Integer getBitrate();

    String getCodec();

    Integer getHeight();

    Integer getWidth();
}
