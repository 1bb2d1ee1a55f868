/*
 * Flow collector that applies each emitted value to a BufferController, with index choosing the
 * setting. Index 0 ignores the value and dispatches ClearPlaybackUpdate; 1 sets playWhenReady; 2
 * and 3 set the min and max buffer; 4 sets both buffer targets and resets per-track state; any
 * other index sets targetBuffer. Numeric values pass through PlaybackUtils.toMicros before being
 * stored.
 */
package app.playback;

import app.player.actions.ClearPlaybackUpdate;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

import app.player6.ScopedSetSource;

import loading.TrackState;

import players.TrackKey;

import app.playback3.PlaybackUtils;

public final class BufferStateSink implements FlowCollector {
    public final BufferController target;
    /**
     * Fixed at construction, so one sink instance always updates the same setting.
     */
    public final int index;

    public BufferStateSink(BufferController controller, int index) {
        this.index = index;
        this.target = controller;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        BufferController bufferController = this.target;
        switch (this.index) {
            case 0:
                bufferController.store.dispatch(ClearPlaybackUpdate.INSTANCE);
                break;
            case 1:
                // The casts throw if the emitted type does not fit the index, e.g. a Number sent
                // to index 1.
                bufferController.loadControl.playWhenReady = ((Boolean) obj).booleanValue();
                break;
            case 2:
                bufferController.loadControl.minBuffer = PlaybackUtils.toMicros(((Number) obj).doubleValue());
                break;
            case 3:
                bufferController.loadControl.maxBuffer = PlaybackUtils.toMicros(((Number) obj).doubleValue());
                break;
            case 4:
                double doubleValue = ((Number) obj).doubleValue();
                ScopedSetSource scopedSetSource = bufferController.loadControl;
                scopedSetSource.bufferTargetMin = PlaybackUtils.toMicros(doubleValue);
                scopedSetSource.bufferTargetMax = PlaybackUtils.toMicros(doubleValue);
                // Each active track gets its byte limit reset and is disabled, whatever its
                // earlier state.
                for (Object item : (Iterable) scopedSetSource.activeSet) {
                    TrackKey trackKey = (TrackKey) item;
                    TrackState trackState = (TrackState) scopedSetSource.states.get(trackKey);
                    // Throws NullPointerException when an active key has no entry in states.
                    trackState.getClass();
                    int limit = scopedSetSource.limit;
                    // -1 means no limit was set; fall back to the default size
                    if (limit == -1) {
                        limit = 13107200;
                    }
                    trackState.maxBytes = limit;
                    trackState.enabled = false;
                }
                break;
            default:
                bufferController.loadControl.targetBuffer = PlaybackUtils.toMicros(((Number) obj).doubleValue());
                break;
        }
        return Unit.INSTANCE;
    }
}
