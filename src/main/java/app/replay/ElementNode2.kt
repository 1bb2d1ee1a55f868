/*
 * Gson-serialized element node that passes node type 2 to SerializedNode, with its tag,
 * attributes, children and three optional flags under their JSON names.
 */
package app.replay

import com.google.gson.annotations.SerializedName

class ElementNode2 (
    id: Int,
    @SerializedName(value = "tagName") private var tagName: String,
    @SerializedName(value = "attributes") private var attributes: Map<String, Any?> = mapOf(),
    @SerializedName(value = "childNodes") private val childNodes: List<SerializedNode>,
) : SerializedNode(id, 2) {
    /**
     * Flags left null are skipped by Gson's default output.
     */
    @SerializedName("isSVG")
    private var isSVG: Boolean? = null

    @SerializedName("needBlock")
    private var needBlock: Boolean? = null

    @SerializedName("isCustom")
    private var isCustom: Boolean? = null
}
