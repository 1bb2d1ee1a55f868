// Stand-in for com.npaw.core.util.StringUtil (NPAW/Youbora SDK), which Maven does not serve.
package com.npaw.core.util

import org.json.JSONObject

object StringUtil {
    /** The map as a JSON object string, e.g. {"a":"1"}. */
    @JvmStatic
    fun toString(map: Map<String, *>): String = JSONObject(map).toString()
}
