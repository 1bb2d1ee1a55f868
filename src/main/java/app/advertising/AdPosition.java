/*
 * Tagged, timed ad element that also reports a position string.
 */
package app.advertising;

public interface AdPosition extends AdTagged {
    String getPosition();
}
