/*
 * Single-method interface that decides whether two AdsBindingsFactory values count as equal.
 */
package model;

import app.core.AdsBindingsFactory;

public interface EqualityCheck {
    boolean areEqual(AdsBindingsFactory x, AdsBindingsFactory y);
}
