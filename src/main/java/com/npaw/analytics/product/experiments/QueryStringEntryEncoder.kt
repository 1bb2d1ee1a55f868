/*
 * Encodes a map entry as key=value with both sides URL-encoded in UTF-8. For example, ("a b",
 * "x&y") becomes a+b=x%26y.
 */
package com.npaw.analytics.product.experiments

import java.net.URLEncoder

private object QueryStringEntryEncoder : (Map.Entry<String, String>) -> CharSequence {
    override fun invoke(entry: Map.Entry<String, String>): CharSequence {
        val key = "${URLEncoder.encode(entry.key, "UTF-8")}"
        val value = "${(URLEncoder.encode(entry.value, "UTF-8"))}"
        return "$key=$value"
    }
}
