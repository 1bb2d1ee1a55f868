package deficiencies;

import errors.SourceErrorCode;

/**
 * Same shape as EventCallback, but keyed by SourceErrorCode.
 */
public interface NoticeCallback {
    void onEvent(SourceErrorCode sourceErrorCode, String str);
}
