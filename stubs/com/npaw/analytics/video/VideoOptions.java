// Stand-in for com.npaw.analytics.video.VideoOptions (NPAW/Youbora SDK), which Maven does not
// serve: the content values reported with one view.
package com.npaw.analytics.video;

public class VideoOptions {
    /** When set, errors are reported with code and message in NPAW's older order. */
    private Boolean legacyErrorNames;
    private String title;
    private String contentEpisodeTitle;
    private String contentGenre;
    private String contentSeason;
    private Double contentDuration;
    private String contentType;
    private Boolean contentIsLiveNoSeek;
    private String contentLanguage;
    private String contentChannel;
    private String contentId;
    private String contentDrm;
    private String contentPackage;
    private String contentPlaybackType;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getContentEpisodeTitle() { return contentEpisodeTitle; }
    public void setContentEpisodeTitle(String v) { this.contentEpisodeTitle = v; }
    public String getContentGenre() { return contentGenre; }
    public void setContentGenre(String v) { this.contentGenre = v; }
    public String getContentSeason() { return contentSeason; }
    public void setContentSeason(String v) { this.contentSeason = v; }
    public Double getContentDuration() { return contentDuration; }
    public void setContentDuration(Double v) { this.contentDuration = v; }
    public String getContentType() { return contentType; }
    public void setContentType(String v) { this.contentType = v; }
    public Boolean getContentIsLiveNoSeek() { return contentIsLiveNoSeek; }
    public void setContentIsLiveNoSeek(Boolean v) { this.contentIsLiveNoSeek = v; }
    public String getContentLanguage() { return contentLanguage; }
    public void setContentLanguage(String v) { this.contentLanguage = v; }
    public String getContentChannel() { return contentChannel; }
    public void setContentChannel(String v) { this.contentChannel = v; }
    public String getContentId() { return contentId; }
    public void setContentId(String v) { this.contentId = v; }
    public String getContentDrm() { return contentDrm; }
    public void setContentDrm(String v) { this.contentDrm = v; }
    public String getContentPackage() { return contentPackage; }
    public void setContentPackage(String v) { this.contentPackage = v; }
    public String getContentPlaybackType() { return contentPlaybackType; }
    public void setContentPlaybackType(String v) { this.contentPlaybackType = v; }

    public Boolean getLegacyErrorNames() { return legacyErrorNames; }
    public void setLegacyErrorNames(Boolean legacyErrorNames) { this.legacyErrorNames = legacyErrorNames; }

    public static class Builder<T> {
        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
