/*
 * Pairs a parsed metadata sample with the type label it is reported under.
 */
package app.dispatch2

import app.metadata.MetadataSample

data class MetadataHolder(
    val metadata: MetadataSample,
    val type: String,
)
