/*
 * Anything with a text label; tracking events use their URL.
 */
package ad.tracking

interface Labeled {
    val label: String
}
