/*
 * Two nullable DRM license URL strings; implementations decide which are set.
 */
package app1001.common.domain.model.playback

interface DrmConfiguration {
    val starzplayWidevineLicenseUrl: String?
    val wideWidevineLicenseUrl: String?
}
