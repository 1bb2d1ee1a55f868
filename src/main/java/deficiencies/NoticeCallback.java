/*
 * Single-method callback taking the player API's SourceErrorCode and a message string.
 */
package deficiencies;

import com.bitmovin.player.api.deficiency.SourceErrorCode;

public interface NoticeCallback {
    void onEvent(SourceErrorCode sourceErrorCode, String message);
}
