/*
 * Extends AdMediaDetails with metadata getters; several return ad-description types, for example
 * getEncoding gives an AdSystem and getStatus a Creative, and duration is a boxed Double.
 */
package app.source;

import com.bitmovin.player.api.advertising.vast.AdSurvey;
import com.bitmovin.player.api.advertising.vast.AdSystem;
import com.bitmovin.player.api.advertising.vast.Advertiser;
import com.bitmovin.player.api.advertising.vast.Creative;
import app.advertising.AdMediaDetails;

public interface SourceMetadata2 extends AdMediaDetails {
    AdSurvey getAudioInfo();
    Double getDuration();
    String[] getTags();
    AdSystem getEncoding();
    String getTitle();
    Advertiser getQuality();
    String getUrl();
    String getLabel();
    String getMimeType();
    Creative getStatus();
    String getSourceId();
}
