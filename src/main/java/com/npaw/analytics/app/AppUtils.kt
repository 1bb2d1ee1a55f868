/*
 * Adds optional fields to a string parameter map for analytics requests. Each helper writes its
 * entry only when the value is non-null or non-empty, then returns the same map. Passing one
 * result into the next call therefore builds a single map. When no map is given, a fresh
 * insertion-ordered map is created.
 */
package com.npaw.analytics.app

import com.npaw.core.util.StringUtil

import java.util.LinkedHashMap

class AppUtils {
    companion object{
            @JvmStatic
            fun populateDimensionsParams(
                dimensions: Map<String, String>,
                params: MutableMap<String, String> = LinkedHashMap(),
            ): MutableMap<String, String> {

                // Empty dimensions add nothing, so any existing "dimensions" entry in params stays
                // as it was.
                if (dimensions.isNotEmpty()) {
                    params.put("dimensions", StringUtil.toString(dimensions))
                }

                return params
            }

            @JvmStatic
            fun populateEventNameParams(
                eventName: String?,
                params: MutableMap<String, String> = LinkedHashMap(),
            ): MutableMap<String, String> {
                // A null name leaves params unchanged and does not remove an earlier "name".
                if (eventName != null) {
                    params.put("name", eventName)
                }

                return params
            }

            @JvmStatic
            fun populateMetricsParams(
                metrics: Map<String, Double>,
                params: MutableMap<String, String> = LinkedHashMap(),
            ): MutableMap<String, String> {
                if (metrics.isNotEmpty()) {
                    params.put("values", StringUtil.toString(metrics))
                }

                return params
            }

            @JvmStatic
            fun populateScreenNameParams(
                screenName: String?,
                params: MutableMap<String, String> = LinkedHashMap(),
            ): MutableMap<String, String> {
                if (screenName != null) {
                    // One screen name fills both the "page" and "route" keys.
                    params.put("page", screenName)
                    params.put("route", screenName)
                }

                return params
            }
        }

}
