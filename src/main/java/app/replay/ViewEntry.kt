/*
 * Pairs a view with its element node and serves as a snapshot callback.
 */
package app.replay

import android.view.View

internal class ViewEntry(val view: View, val node: ElementNode) :
    SnapshotCallback
