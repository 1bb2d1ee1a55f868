/*
 * Joins Disposable and AdsBindingsFactory into one type without adding members.
 */
package ads.ima;

import ads.AdsBindingsFactory;

import lifecycle.Disposable;

public interface ImaAdsComponent extends Disposable, AdsBindingsFactory {}
