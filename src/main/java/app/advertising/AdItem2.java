/*
 * Ad item contract exposing size, click URL, media details, skippability and start().
 */
package app.advertising;

public interface AdItem2 {
    String getClickUrl();

    AdMediaDetails getData();

    int getHeight();

    String getId();

    String getTitle();

    int getWidth();

    boolean isSkippable();

    void start();
}
