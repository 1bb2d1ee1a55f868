/*
 * Serializes a text node of type 3 whose textContent is written by Gson with an isStyle flag that
 * starts as true.
 */
package app.replay

import com.google.gson.annotations.SerializedName

class TextNode(
    nodeId: Int,
    textContent: String,
) : SerializedNode(nodeId, 3) {

    @SerializedName("textContent")
    private var textContent: String = textContent

    @SerializedName("isStyle")
    private var isStyle: Boolean? = true
}
