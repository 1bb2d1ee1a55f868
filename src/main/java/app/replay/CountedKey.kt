/*
 * Pairs a string key with a mutable count that starts at one.
 */
package app.replay

internal class CountedKey(val key: String) {
    var count = 1
}
