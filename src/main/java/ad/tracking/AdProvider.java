package ad.tracking;

import ad.AdModel;

/**
 * Supplies the ad model a tracker works on.
 */
public interface AdProvider {
    AdModel getAdSource();
}
