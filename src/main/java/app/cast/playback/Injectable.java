/*
 * Empty marker interface that BaseComponent implements alongside Hilt's component interfaces.
 */
package app.cast.playback;

public interface Injectable {}
