/*
 * Callback that turns player events into ad tracking events for the owning QuartileTracker,
 * choosing its behaviour by the mode given at construction. Mode 0 emits AdLoaded and mode 1 emits
 * AdPaused. Mode 2 maps an ErrorEvent's category, and any other mode maps a SourceErrorEvent's
 * code, to a LinearErrorCode and emits LinearAdError. Every branch first asks the tracker for its
 * current ad and does nothing when that is null, and all branches return Unit.INSTANCE. Error
 * mapping goes through the ordinal tables in ErrorMappingSwitchMaps.
 */
package ad.tracking;

import ad.AdModel;

import exceptions.IllegalStateFailure;

import lang.Unit;

import vast.LinearErrorCode;

import player.events.ErrorEvent;
import player.events.EventPayload;
import player.events.PausedEvent;
import player.events.SourceErrorEvent;

import http.HttpResponseException;

import java.io.Serializable;

import functions.ValueCallback;

public final class IndexedSubscriber implements ValueCallback {

    /**
     * Selects the branch in invoke and is final, so a subscriber handles one kind of event for its
     * whole life.
     */
    public final int mode;
    public final QuartileTracker owner;

    public IndexedSubscriber(QuartileTracker owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object event) {
        // The default label sits before case 0, but Java matches labels by value, so mode 0 still
        // reaches the AdLoaded branch.
        switch (mode) {
            case 1: {
                QuartileTracker tracker = this.owner;
                AdModel ad = tracker.getAd();
                if (ad != null) {
                    // The cast only runs when an ad is present, so a wrong event type fails with
                    // ClassCastException only in that case.
                    PausedEvent pe = (PausedEvent) event;
                    AdPaused pausedEvent = new AdPaused(ad);
                    tracker.emitter.invoke(pausedEvent);
                }
                return Unit.INSTANCE;
            }
            case 2: {
                QuartileTracker tracker = this.owner;
                AdModel ad = tracker.getAd();
                if (ad != null) {
                    ErrorEvent ee = (ErrorEvent) event;
                    LinearErrorCode errorCode;
                    // For example a category with ordinal 8 reads label 8 and yields
                    // UnsupportedMediaFileLinearError, while ordinal 4 reads 10 and yields
                    // UndefinedError.
                    switch (ErrorMappingSwitchMaps.errorCategoryCases[ee.category.ordinal()]) {
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                            errorCode = LinearErrorCode.GeneralLinearError;
                            break;
                        case 8:
                        case 9:
                            errorCode = LinearErrorCode.UnsupportedMediaFileLinearError;
                            break;
                        case 10:
                            errorCode = LinearErrorCode.UndefinedError;
                            break;
                        default:
                            // Reached when the table slot is 0, meaning the category's ordinal was
                            // never written in ErrorMappingSwitchMaps.
                            throw new IllegalStateFailure(0);
                    }
                    LinearAdError errorEvent = new LinearAdError(ad, errorCode);
                    tracker.emitter.invoke(errorEvent);
                }
                return Unit.INSTANCE;
            }
            default: {
                QuartileTracker tracker = this.owner;
                AdModel ad = tracker.getAd();
                if (ad != null) {
                    SourceErrorEvent see = (SourceErrorEvent) event;
                    LinearErrorCode errorCode;
                    // For example code ordinal 4 reads label 12 and yields TimeoutLinearError;
                    // ordinal 5 reads 13 and goes on to the HTTP status check.
                    switch (ErrorMappingSwitchMaps.errorCodeCases[see.code.ordinal()]) {
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                        case 8:
                        case 9:
                        case 10:
                        case 11:
                            errorCode = LinearErrorCode.GeneralLinearError;
                            break;
                        case 12:
                            errorCode = LinearErrorCode.TimeoutLinearError;
                            break;
                        case 13:
                            // An HTTP 404 in the source error data means the media file is missing
                            Serializable detail = see.data;
                            // Any other detail, including null or a status other than 404, falls
                            // back to GeneralLinearError.
                            errorCode = (detail instanceof HttpResponseException
                                    && ((HttpResponseException) detail).responseCode == 404)
                                    ? LinearErrorCode.FileNotFoundLinearError
                                    : LinearErrorCode.GeneralLinearError;
                            break;
                        default:
                            throw new IllegalStateFailure(0);
                    }
                    LinearAdError errorEvent = new LinearAdError(ad, errorCode);
                    tracker.emitter.invoke(errorEvent);
                }
                return Unit.INSTANCE;
            }
            case 0: {
                QuartileTracker tracker = this.owner;
                AdModel ad = tracker.getAd();
                if (ad != null) {
                    EventPayload ep = (EventPayload) event;
                    AdLoaded loadedEvent = new AdLoaded(ad);
                    tracker.emitter.invoke(loadedEvent);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
