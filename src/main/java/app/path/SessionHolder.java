/*
 * Holds a serializer and ads manager for one session, with a count, a timestamp and a state that
 * starts at DEFAULT.
 */
package app.path;

public final class SessionHolder {
    public final SourceErrorCodeSerializer context;
    public final AdsManager2 options;
    public int count;
    public long timestamp;
    public CastEvent state;

    public SessionHolder(SourceErrorCodeSerializer sourceErrorCodeSerializer, AdsManager2 adsManager2) {
        this.context = sourceErrorCodeSerializer;
        this.options = adsManager2;
        this.state = CastEvent.DEFAULT;
    }
}
