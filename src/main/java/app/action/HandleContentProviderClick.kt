/*
 * Event that carries the metadata of the content provider the user clicked.
 */
package app.action

import app1001.common.domain.model.isp.ContentProviderMetadata

data class HandleContentProviderClick(
    val contentProviderMetadata: ContentProviderMetadata
) : FlowEvent
