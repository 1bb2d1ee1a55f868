/*
 * Ad source for a single URL, which also serves as its tag.
 */
package ad

data class Progressive(val url: String) : AdSource(url)
