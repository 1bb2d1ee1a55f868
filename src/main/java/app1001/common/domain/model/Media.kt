package app1001.common.domain.model

import android.os.Parcelable

sealed class Media : Parcelable {
    abstract val asset: MediaAsset
    abstract val progressInSeconds: Int

    /**
     * Defaults describe a single item with no neighbours; subclasses override to allow navigation.
     */
    open fun hasNext(): Boolean {
        return false
    }

    open fun next(): Media? {
        return null
    }

    open fun previous(): Media? {
        return null
    }
}
