package app.api

/** Whether the player is on screen and whether it plays in picture-in-picture. */
data class PlayerVisibilityStatus(val isVisible: Boolean = false, val isInPictureInPicture: Boolean = false)
