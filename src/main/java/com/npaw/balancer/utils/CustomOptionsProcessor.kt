/*
 * Copies option values received from a backend map onto a mutable BalancerOptions instance, one
 * recognised key at a time. Each raw value goes through a private converter for the field's
 * expected type. A converted value, or an explicit null, is written to the field, while a non-null
 * value of the wrong type only produces a warning and leaves the field as it was. For the four
 * list fields the converted list also goes through processListWithAddFeature, which either
 * replaces the current list or, when the first item is "__add__", merges the remaining items into
 * it.
 */
package com.npaw.balancer.utils

import com.npaw.balancer.BalancerOptions
import com.npaw.balancer.utils.extensions.Log.balancer
import com.npaw.shared.extensions.Log
import com.npaw.shared.extensions.Logger

/**
 * Utility to process custom options received from backend customData.options
 * and apply them to BalancerOptions.
 *
 * Supports both __add__ feature for list fields and enhanced logging.
 */
object CustomOptionsProcessor {

    // Balancer logger, looked up on every use
    private val log: Logger
        get() = Log.balancer

    /**
     * Applies custom options from backend to BalancerOptions instance.
     *
     * Special feature: For list fields (domainWhitelist, stripPathForDomainRegex, urlBlacklistRegex, domainWhitelistRegex),
     * if the customData list starts with "__add__", the remaining elements are appended to the existing options,
     * otherwise the existing options are replaced.
     *
     * @param balancerOptions The BalancerOptions instance to apply options to (mutable)
     * @param customOptions Map of options from backend customData.options
     */
    fun applyCustomOptionsToBalancerOptions(
        balancerOptions: BalancerOptions,
        customOptions: Map<String, Any?>?
    ) {
        // A null or empty map returns before any field is touched, so every option keeps the value
        // it already had.
        if (customOptions.isNullOrEmpty()) {
            log.debug("No customData.options received from backend")
            return
        }

        // The count covers every entry, including unknown keys that are later only logged.
        log.debug("Processing ${customOptions.size} customData.options from backend")

        // Entries are handled independently in the map's iteration order, so a rejected or unknown
        // key never stops the keys after it, and because map keys are unique no field is written
        // twice in one call.
        customOptions.forEach { (key, value) ->
            when (key) {
                "bucketName" -> {
                    val stringValue = convertToString(value)
                    // A field is written when conversion succeeded or when the raw value is null,
                    // so an explicit null clears bucketName to null; a non-null value that fails
                    // conversion, such as the number 5, falls to the warning branch and changes
                    // nothing.
                    if (stringValue != null || value == null) {
                        balancerOptions.bucketName = stringValue
                        log.debug("Applied backend option $key: $stringValue")
                    } else if (value != null) {
                        // The name comes from the runtime class of the boxed value, so a number 5
                        // is reported as Integer.
                        log.warn("Invalid type for $key: expected String, got ${value::class.java.simpleName}")
                    }
                }

                "balanceManifests" -> {
                    val booleanValue = convertToBoolean(value)
                    if (booleanValue != null || value == null) {
                        // An explicit null resets this flag to false. A string "true" is not a
                        // Boolean, so convertToBoolean returns null and the warning branch runs
                        // instead.
                        balancerOptions.balanceManifests = booleanValue ?: false
                        // The log shows the converted value, so a null reset appears as null
                        // rather than the false actually stored.
                        log.debug("Applied backend option $key: $booleanValue")
                    } else if (value != null) {
                        log.warn("Invalid type for $key: expected Boolean, got ${value::class.java.simpleName}")
                    }
                }

                "balanceAudio" -> {
                    val booleanValue = convertToBoolean(value)
                    if (booleanValue != null || value == null) {
                        // Unlike balanceManifests, an explicit null resets this flag to true.
                        balancerOptions.balanceAudio = booleanValue ?: true
                        log.debug("Applied backend option $key: $booleanValue")
                    } else if (value != null) {
                        log.warn("Invalid type for $key: expected Boolean, got ${value::class.java.simpleName}")
                    }
                }

                "balanceSubtitles" -> {
                    val booleanValue = convertToBoolean(value)
                    if (booleanValue != null || value == null) {
                        // An explicit null also resets this flag to true.
                        balancerOptions.balanceSubtitles = booleanValue ?: true
                        log.debug("Applied backend option $key: $booleanValue")
                    } else if (value != null) {
                        log.warn("Invalid type for $key: expected Boolean, got ${value::class.java.simpleName}")
                    }
                }

                "stripPathRegex" -> {
                    val stringValue = convertToString(value)
                    if (stringValue != null || value == null) {
                        balancerOptions.stripPathRegex = stringValue
                        log.debug("Applied backend option $key: $stringValue")
                    } else if (value != null) {
                        log.warn("Invalid type for $key: expected String, got ${value::class.java.simpleName}")
                    }
                }

                "urlBlacklistRegex" -> {
                    // Non-string items are dropped inside convertToStringList rather than
                    // rejecting the key, so ["a", 1] is applied as ["a"].
                    val listValue = convertToStringList(value)
                    if (listValue != null || value == null) {
                        // The current list is passed in so that an "__add__" list can extend it; a
                        // null value reaches processListWithAddFeature as null and clears the
                        // field.
                        balancerOptions.urlBlacklistRegex = processListWithAddFeature(
                            customDataList = listValue,
                            existingList = balancerOptions.urlBlacklistRegex
                        )
                        // The field is read back after assignment so the log shows the merged or
                        // replaced result rather than the raw input.
                        log.debug("Applied backend option $key: ${balancerOptions.urlBlacklistRegex}")
                    } else if (value != null) {
                        log.warn("Invalid type for $key: expected List<String>, got ${value::class.java.simpleName}")
                    }
                }

                "domainWhitelist" -> {
                    val listValue = convertToStringList(value)
                    if (listValue != null || value == null) {
                        // Same replace-or-append handling as urlBlacklistRegex, using the current
                        // domainWhitelist as the base.
                        balancerOptions.domainWhitelist = processListWithAddFeature(
                            customDataList = listValue,
                            existingList = balancerOptions.domainWhitelist
                        )
                        log.debug("Applied backend option $key: ${balancerOptions.domainWhitelist}")
                    } else if (value != null) {
                        log.warn("Invalid type for $key: expected List<String>, got ${value::class.java.simpleName}")
                    }
                }

                "domainWhitelistRegex" -> {
                    val listValue = convertToStringList(value)
                    if (listValue != null || value == null) {
                        // Same replace-or-append handling, based on the current
                        // domainWhitelistRegex.
                        balancerOptions.domainWhitelistRegex = processListWithAddFeature(
                            customDataList = listValue,
                            existingList = balancerOptions.domainWhitelistRegex
                        )
                        log.debug("Applied backend option $key: ${balancerOptions.domainWhitelistRegex}")
                    } else if (value != null) {
                        log.warn("Invalid type for $key: expected List<String>, got ${value::class.java.simpleName}")
                    }
                }

                "stripPathForDomainRegex" -> {
                    val listValue = convertToStringList(value)
                    if (listValue != null || value == null) {
                        // Same replace-or-append handling, based on the current
                        // stripPathForDomainRegex.
                        balancerOptions.stripPathForDomainRegex = processListWithAddFeature(
                            customDataList = listValue,
                            existingList = balancerOptions.stripPathForDomainRegex
                        )
                        log.debug("Applied backend option $key: ${balancerOptions.stripPathForDomainRegex}")
                    } else if (value != null) {
                        log.warn("Invalid type for $key: expected List<String>, got ${value::class.java.simpleName}")
                    }
                }

                "isDev" -> {
                    val booleanValue = convertToBoolean(value)
                    if (booleanValue != null || value == null) {
                        // An explicit null resets this flag to false.
                        balancerOptions.isDev = booleanValue ?: false
                        log.debug("Applied backend option $key: $booleanValue")
                    } else if (value != null) {
                        log.warn("Invalid type for $key: expected Boolean, got ${value::class.java.simpleName}")
                    }
                }

                "isLive" -> {
                    val booleanValue = convertToBoolean(value)
                    if (booleanValue != null || value == null) {
                        balancerOptions.isLive = booleanValue ?: false
                        log.debug("Applied backend option $key: $booleanValue")
                    } else if (value != null) {
                        log.warn("Invalid type for $key: expected Boolean, got ${value::class.java.simpleName}")
                    }
                }

                "authData" -> {
                    val mapValue = convertToMap(value)
                    if (mapValue != null || value == null) {
                        // The cast in convertToMap does not copy, so the field holds the same map
                        // instance that came in with the options; a null value clears it.
                        balancerOptions.authData = mapValue
                        // Only the keys are logged, the values may hold credentials
                        log.debug("Applied backend option $key: ${mapValue?.keys}")
                    } else if (value != null) {
                        log.warn("Invalid type for $key: expected Map, got ${value::class.java.simpleName}")
                    }
                }

                "videoId" -> {
                    val stringValue = convertToString(value)
                    if (stringValue != null || value == null) {
                        balancerOptions.videoId = stringValue
                        log.debug("Applied backend option $key: $stringValue")
                    } else if (value != null) {
                        log.warn("Invalid type for $key: expected String, got ${value::class.java.simpleName}")
                    }
                }

                "updateTime" -> {
                    // Accepts a Long, an Int or a numeric String, so "1500" becomes 1500L, while a
                    // fractional number such as 1.5 is rejected with a warning; an explicit null
                    // stores 0L.
                    val longValue = convertToLong(value)
                    if (longValue != null || value == null) {
                        balancerOptions.updateTime = longValue ?: 0L
                        log.debug("Applied backend option $key: $longValue")
                    } else if (value != null) {
                        log.warn("Invalid type for $key: expected Long, got ${value::class.java.simpleName}")
                    }
                }

                "jwtToken" -> {
                    val stringValue = convertToString(value)
                    if (stringValue != null || value == null) {
                        balancerOptions.jwtToken = stringValue
                        // The token itself is never logged
                        log.debug("Applied backend option $key: ${if (stringValue != null) "***" else null}")
                    } else if (value != null) {
                        log.warn("Invalid type for $key: expected String, got ${value::class.java.simpleName}")
                    }
                }

                "jwtAuthType" -> {
                    val stringValue = convertToString(value)
                    if (stringValue != null || value == null) {
                        // An explicit null restores "Bearer" instead of storing null.
                        balancerOptions.jwtAuthType = stringValue ?: "Bearer"
                        log.debug("Applied backend option $key: $stringValue")
                    } else if (value != null) {
                        log.warn("Invalid type for $key: expected String, got ${value::class.java.simpleName}")
                    }
                }

                "forceDecisionCall" -> {
                    val booleanValue = convertToBoolean(value)
                    if (booleanValue != null || value == null) {
                        // An explicit null resets this flag to false.
                        balancerOptions.forceDecisionCall = booleanValue ?: false
                        log.debug("Applied backend option $key: $booleanValue")
                    } else if (value != null) {
                        log.warn("Invalid type for $key: expected Boolean, got ${value::class.java.simpleName}")
                    }
                }

                "probeOnlyOnBanned" -> {
                    val booleanValue = convertToBoolean(value)
                    if (booleanValue != null || value == null) {
                        // An explicit null resets this flag to false.
                        balancerOptions.probeOnlyOnBanned = booleanValue ?: false
                        log.debug("Applied backend option $key: $booleanValue")
                    } else if (value != null) {
                        log.warn("Invalid type for $key: expected Boolean, got ${value::class.java.simpleName}")
                    }
                }

                "chunkExpirationProbingMs" -> {
                    val intValue = convertToInt(value)
                    if (intValue != null || value == null) {
                        // An explicit null restores 30000. A String "45000" is parsed to 45000,
                        // but a Long value is rejected because convertToInt only accepts Int or
                        // String.
                        balancerOptions.chunkExpirationProbingMs = intValue ?: 30000
                        log.debug("Applied backend option $key: $intValue")
                    } else if (value != null) {
                        log.warn("Invalid type for $key: expected Int, got ${value::class.java.simpleName}")
                    }
                }

                "noProbing" -> {
                    val booleanValue = convertToBoolean(value)
                    if (booleanValue != null || value == null) {
                        // An explicit null resets this flag to false.
                        balancerOptions.noProbing = booleanValue ?: false
                        log.debug("Applied backend option $key: $booleanValue")
                    } else if (value != null) {
                        log.warn("Invalid type for $key: expected Boolean, got ${value::class.java.simpleName}")
                    }
                }

                "allowSpecialDelimitersInUrl" -> {
                    val booleanValue = convertToBoolean(value)
                    if (booleanValue != null || value == null) {
                        // An explicit null resets this flag to false.
                        balancerOptions.allowSpecialDelimitersInUrl = booleanValue ?: false
                        log.debug("Applied backend option $key: $booleanValue")
                    } else if (value != null) {
                        log.warn("Invalid type for $key: expected Boolean, got ${value::class.java.simpleName}")
                    }
                }

                "profileName" -> {
                    val stringValue = convertToString(value)
                    if (stringValue != null || value == null) {
                        // An explicit null clears the profile name.
                        balancerOptions.profileName = stringValue
                        log.debug("Applied backend option $key: $stringValue")
                    } else if (value != null) {
                        log.warn("Invalid type for $key: expected String, got ${value::class.java.simpleName}")
                    }
                }

                "signManifestUsingApi" -> {
                    val booleanValue = convertToBoolean(value)
                    if (booleanValue != null || value == null) {
                        // An explicit null resets this flag to false.
                        balancerOptions.signManifestUsingApi = booleanValue ?: false
                        log.debug("Applied backend option $key: $booleanValue")
                    } else if (value != null) {
                        log.warn("Invalid type for $key: expected Boolean, got ${value::class.java.simpleName}")
                    }
                }

                else -> {
                    // Unknown keys are neither stored nor treated as errors, and the loop
                    // continues with the next entry.
                    log.warn("Unknown custom option received from backend: $key = $value")
                }
            }
        }
    }

    /**
     * Safely converts Any? to Boolean?
     */
    private fun convertToBoolean(value: Any?): Boolean? {
        return when {
            value == null -> null
            // Only a real Boolean is accepted; the strings "true" or "false" and the numbers 0 or
            // 1 all return null.
            value is Boolean -> value
            else -> null
        }
    }

    /**
     * Safely converts Any? to Int?
     */
    private fun convertToInt(value: Any?): Int? {
        return when {
            value == null -> null
            value is Int -> value
            // Strings are parsed, so "30" gives 30 and "abc" gives null. A Long or Double is not
            // narrowed and returns null.
            value is String -> value.toIntOrNull()
            else -> null
        }
    }

    /**
     * Safely converts Any? to Long?
     */
    private fun convertToLong(value: Any?): Long? {
        return when {
            value == null -> null
            value is Long -> value
            // An Int is widened, so backend values that were parsed as Int still fit a Long field.
            value is Int -> value.toLong()
            value is String -> value.toLongOrNull()
            else -> null
        }
    }

    /**
     * Safely converts Any? to String?
     */
    private fun convertToString(value: Any?): String? {
        return when {
            value == null -> null
            // Other types are not stringified, so the number 42 returns null instead of "42", and
            // the caller logs a type warning.
            value is String -> value
            else -> null
        }
    }

    /**
     * Safely converts Any? to List<String>?
     * Handles both List<String> and List<Any> where items are strings
     */
    private fun convertToStringList(value: Any?): List<String>? {
        return when {
            value == null -> null
            // Any List is accepted whatever its declared element type; null items are dropped
            // silently and other non-strings with a warning. For example, [1, 2] becomes an empty
            // list, which then replaces the existing list.
            value is List<*> -> value.mapNotNull {
                when {
                    it is String -> it
                    it != null -> {
                        log.warn("Ignoring non-string item in list: $it (${it::class.java.simpleName})")
                        null
                    }
                    else -> null
                }
            }
            else -> null
        }
    }

    /**
     * Safely converts Any? to Map<String, Any?>?
     */
    private fun convertToMap(value: Any?): Map<String, Any?>? {
        return when {
            value == null -> null
            // Only the keys are checked here; the values may be of any type, including null.
            value is Map<*, *> -> {
                // Ensure all keys are Strings
                if (value.keys.all { it is String }) {
                    // The unchecked cast is backed by the key check just above, and it returns the
                    // same map object rather than a copy.
                    @Suppress("UNCHECKED_CAST")
                    value as Map<String, Any?>
                } else {
                    // A single non-string key rejects the whole map, and the caller then leaves
                    // authData unchanged.
                    log.warn("Map contains non-string keys, rejecting: ${value.keys}")
                    null
                }
            }
            else -> null
        }
    }

    /**
     * Processes list fields with __add__ feature.
     *
     * If the first element of customDataList is "__add__", the remaining elements are appended
     * to the existing list instead of replacing it.
     *
     * @param customDataList The list from backend customData.options
     * @param existingList The current list in BalancerOptions (may be null)
     * @return The processed list
     */
    private fun processListWithAddFeature(
        customDataList: List<String>?,
        existingList: List<String>?
    ): List<String>? {
        // A null list is passed through, so the caller sets the field to null in both replace and
        // add mode.
        if (customDataList == null) {
            return null
        }

        // "__add__" is only recognised as the first item. An empty list takes the replace path and
        // empties the field, and "__add__" found at a later position is kept as an ordinary entry.
        return if (customDataList.isNotEmpty() && customDataList.first() == "__add__") {
            // __add__ feature: append remaining elements to existing list
            log.debug("Processing list with __add__ feature")
            // Only the marker itself is removed; the remaining items keep their order.
            val elementsToAdd = customDataList.drop(1)

            // Create mutable copy of existing list or empty list
            val result = existingList?.toMutableList() ?: mutableListOf()

            // Add new elements, avoiding duplicates
            elementsToAdd.forEach { element ->
                if (element !in result) {
                    // The duplicate check runs against the growing result, so existing [a, b] with
                    // [__add__, b, c, c] yields [a, b, c]. Duplicates already present in the
                    // existing list are kept.
                    result.add(element)
                    log.debug("Added item to list: $element")
                } else {
                    log.debug("Skipped duplicate item: $element")
                }
            }

            // A read-only list is returned, and the mutable working copy does not leave this
            // method.
            result.toList()  // Return immutable copy
        } else {
            // Normal behavior: replace entire list
            log.debug("Replacing list with customData values")
            // In replace mode the list is returned as given, with no removal of duplicates.
            customDataList
        }
    }
}
