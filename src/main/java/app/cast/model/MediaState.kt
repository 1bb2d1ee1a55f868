/*
 * Holds the displayed identity of a cast item: its id, media type, title, subtitle and image URL.
 * Equality compares all five fields, and EMPTY is the placeholder that ProgressState.DEFAULT uses.
 */
package app.cast.model

import media.MediaType2

class MediaState(
    val id: String,
    val type: MediaType2,
    val title: String,
    val subtitle: String,
    val imageUrl: String,
) {

    companion object {
        val EMPTY: MediaState = MediaState("", MediaType2.GENERIC, "", "", "")
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MediaState) return false

        if (id != other.id) return false
        if (type != other.type) return false
        if (title != other.title) return false
        if (subtitle != other.subtitle) return false
        if (imageUrl != other.imageUrl) return false

        return true
    }

    /**
     * Folds the five fields with the usual multiplier of 31 in declaration order, covering the
     * same fields that equals compares.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + subtitle.hashCode()
        result = 31 * result + imageUrl.hashCode()
        return result
    }

    override fun toString(): String {
        return "CastMediaData(id=$id, type=$type, title=$title, subtitle=$subtitle, imageUrl=$imageUrl)"
    }


}
