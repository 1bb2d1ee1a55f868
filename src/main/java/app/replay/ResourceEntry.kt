/*
 * Pairs an optional tagged resource value with its string id.
 */
package app.replay

import app.util.TaggedPair

class ResourceEntry(
    internal val resourceData: TaggedPair?,
    internal val resourceId: String,
)
