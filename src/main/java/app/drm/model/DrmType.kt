package app.drm.model

/** Kind of DRM data a source reports; PSSH boxes are the only kind the player parses. */
enum class DrmType {
    PsshBox,
}
