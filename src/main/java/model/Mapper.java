/*
 * Declares a broad lookup contract over the ad model. Given a Key, Entry, Handle, Tag, Slot,
 * Snapshot, Source or ImaAdsComponents, it returns related bindings factories, states, error
 * callbacks, loader providers, components, counts or flags. A few methods act rather than query:
 * release, bind, unbind and dispose. No implementation appears here, so results for unknown or
 * null arguments depend on the implementing class. Error callbacks can be reached from a Key, a
 * Handle, an AdsState or a DateRangeMetadataSurrogate.
 */
package model;

import app.core.AdErrorCallback;
import app.core.AdsBindingsFactory;
import app.core.AdsState;
import app.core.ContentState;
import app.core.DateRangeMetadataSurrogate;
import app.core.ImaAdLoaderProvider;
import app.core.ImaAdsComponents;

import nodes.Entry;
import nodes.Handle;
import nodes.Info;
import nodes.Key;
import nodes.Meta;
import nodes.Slot;
import nodes.Tag;

import snapshots.Snapshot;

import sources.Source;

import java.util.ArrayList;
import java.util.Collection;

public interface Mapper {
  AdsBindingsFactory getBindingsFactory(Key key);

  int getCountFor(Key key);

  Collection collectFor(Entry entry);

  DateRangeMetadataSurrogate resolveSurrogate(Handle handle);

  boolean isReleased(Handle handle);

  AdsState findState(Key key);

  boolean sameEntry(Entry entry, Entry other);

  boolean isPinned(Entry entry);

  boolean isLocked(Entry entry);

  boolean isHidden(Entry entry);

  AdErrorCallback errorCallbackFor(AdsState adsState);

  int indexOf(Entry entry);

  void release(Key key);

  AdErrorCallback errorCallbackOf(Key key);

  Key parentOf(Key key);

  boolean isReady(ImaAdsComponents imaAdsComponents);

  boolean applies(Snapshot snapshot, Entry entry);

  Collection childrenOf(Handle handle);

  boolean canRelease(Key key);

  /**
   * snapshotAt, componentsAt, componentAt and componentOf each take an int index whose valid range
   * this contract does not state.
   */
  Snapshot snapshotAt(Entry entry, int index);

  AdErrorCallback errorCallbackForSurrogate(DateRangeMetadataSurrogate surrogate);

  Info infoFor(ImaAdsComponents imaAdsComponents);

  boolean isAttached(Entry entry);

  int countSlots(Slot slot);

  Slot slotOf(Handle handle);

  boolean isOpen(Handle handle);

  boolean matches(Tag tag);

  boolean isClosed(Handle handle);

  /**
   * Nothing in this contract enforces calling bind and unbind as a pair or in order. Callers that
   * depend on pairing must keep it themselves.
   */
  void bind(Handle handle, Entry entry);

  boolean supports(ImaAdLoaderProvider imaAdLoaderProvider);

  PlayerStore storeOf(Handle handle);

  ImaAdsComponents componentsAt(Slot slot, int index);

  ImaAdLoaderProvider loaderFor(Handle handle, Handle handle2);

  void dispose(Handle handle);

  Info infoOf(Snapshot snapshot);

  AdErrorCallback errorCallbackOfHandle(Handle handle);

  AdErrorCallback fallbackCallbackOf(Key key);

  Meta metaFor(Tag tag);

  AdsBindingsFactory factoryOf(Handle handle);

  void unbind(Handle handle);

  ContentState stateOf(Key key);

  boolean isVisible(Handle handle);

  ImaAdsComponents componentAt(Handle handle, int index);

  ImaAdLoaderProvider loaderForTag(Tag tag);

  boolean sameHandle(Handle handle, Handle other);

  ImaAdsComponents componentOf(Key key, int index);

  boolean isEmpty(Handle handle);

  ImaAdsComponents componentOfSource(Source source);

  AdErrorCallback secondaryCallbackOf(Key key);

  ImaAdLoaderProvider loaderOf(ImaAdsComponents imaAdsComponents);

  AdErrorCallback callbackFor(Handle handle, boolean z);

  AdErrorCallback callbackOf(AdsState adsState);

  boolean isActive(Handle handle);

  boolean isAvailable(Key key);

  ImaAdLoaderProvider loaderOfKey(Key key);

  boolean isStale(Entry entry);

  Tag tagOf(Handle handle);

  boolean isTagged(Tag tag);

  ImaAdLoaderProvider loaderForList(ArrayList arrayList);

  boolean hasEntry(Entry entry);

  DigestHolder digestOf(Tag tag);

  boolean contains(Entry entry);

  Handle parentHandle(Handle handle);
}
