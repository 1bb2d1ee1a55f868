package player.module;

public interface VideoQualityService extends b8.a_2 {
    /**
     * Shared "auto" entry whose id and label are both "auto". Every numeric field holds -1, and
     * the nullable one holds null.
     */
    L7.a_2 AUTO_TRACK_FORMAT = new L7.a_2("auto", "auto", -1, -1, -1, null, -1.0F, -1, -1);

}
