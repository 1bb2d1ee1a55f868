/*
 * Serializes a node with the ids of its parent and next node under the JSON names node, parentId
 * and nextId.
 */
package app.replay

import com.google.gson.annotations.SerializedName

class NodeLink(
    @SerializedName("node")
    private val node: SerializedNode,
    @SerializedName("parentId")
    private val parentId: Int?,
    @SerializedName("nextId")
    private val nextId: Int?,
)
