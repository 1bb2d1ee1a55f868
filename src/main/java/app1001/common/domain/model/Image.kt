/*
 * Describes one image of a given kind with its aspect ratio and two URLs, and moves it through a
 * Parcel field by field. `imagesFromUrls` builds the poster, backdrop and banner images from a
 * resizer base URL and a path for each. The list extensions pick the first image of a kind, and
 * `lastSegment` and `urlsFromImages` keep only the text after the last slash. `writeToParcel` and
 * `CREATOR` must use the same field order: type name, ratio, template URL, URL.
 */
package app1001.common.domain.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class Image(
    val type: Type = Type.Poster,
    val aspectRatio: Float = 0f,
    val templateUrl: String = "",
    val url: String = ""
) : Parcelable, java.io.Serializable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The type is stored by enum name; `createFromParcel` restores it with `valueOf`, which
        // throws if no constant has that name.
        parcel.writeString(type.name)
        parcel.writeFloat(aspectRatio)
        parcel.writeString(templateUrl)
        parcel.writeString(url)
    }

    enum class Type {
        Poster, PosterClean,
        Backdrop, BackdropClean,
        Logo, FullWidth, Banner
    }

    companion object {
        /**
         * This placeholder sits between the base URL and the path in each `templateUrl`; nothing
         * shown here replaces it.
         */
        private const val TRANSFORM = "{transforms}"

        fun imagesFromUrls(
            imageResizerServiceUrl: String,
            imagePortrait: String,
            imageLandscape: String,
            imageBanner: String
        ): List<Image> {
            // Example: base "b/" and portrait "p.jpg" give templateUrl "b/{transforms}/p.jpg" and
            // url "b/p.jpg", with no slash added in the plain URL. The ratios are about 0.667 for
            // the poster, about 1.778 for the backdrop and 1 for the banner.
            return listOf(
                Image(
                    type = Type.Poster,
                    aspectRatio = 20f / 30f,
                    templateUrl = "$imageResizerServiceUrl$TRANSFORM/$imagePortrait",
                    url = imageResizerServiceUrl + imagePortrait
                ),
                Image(
                    type = Type.Backdrop,
                    aspectRatio = 32f / 18f,
                    templateUrl = "$imageResizerServiceUrl$TRANSFORM/$imageLandscape",
                    url = imageResizerServiceUrl + imageLandscape
                ),
                Image(
                    type = Type.Banner,
                    aspectRatio = 1f,
                    templateUrl = "$imageResizerServiceUrl$TRANSFORM/$imageBanner",
                    url = imageResizerServiceUrl + imageBanner
                )
            )
        }

        /**
         * Matches only `Poster`, not `PosterClean`, and returns null when the list has none.
         */
        fun List<Image>.portraitImage(): Image? {
            return firstOrNull { it.type == Type.Poster }
        }

        fun List<Image>.landscapeImage(): Image? {
            return firstOrNull {
                it.type == Type.Backdrop
            }
        }

        fun List<Image>.bannerImage(): Image? {
            return firstOrNull { it.type == Type.Banner }
        }

        /**
         * For example, "a/b/c.png" gives "c.png", a URL with no slash is returned whole, a URL
         * ending in "/" gives "", and a null image gives "".
         */
        fun Image?.lastSegment(): String {
            return this?.url?.split("/")?.lastOrNull() ?: ""
        }

        /**
         * Pairs each image's last URL segment with its type, keeping the order of the list.
         */
        fun urlsFromImages(images: List<Image>): List<Pair<String, Type>> {
            return images
                .map { it.url.split("/").lastOrNull() to it.type }
                .filter { it.first != null }
                .map { it.first!! to it.second }
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Image> = object : Parcelable.Creator<Image> {
            // Reads the fields back in the order `writeToParcel` wrote them.
            override fun createFromParcel(source: Parcel): Image {
                return Image(
                    type = Type.valueOf(source.readString()!!),
                    aspectRatio = source.readFloat(),
                    templateUrl = source.readString()!!,
                    url = source.readString()!!
                )
            }

            override fun newArray(size: Int): Array<Image?> {
                return arrayOfNulls(size)
            }
        }
    }
}
