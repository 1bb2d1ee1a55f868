/*
 * Holds one base URL exclusion list as a read-only property.
 */
package dash.chunk

import androidx.media3.exoplayer.dash.BaseUrlExclusionList as PlayerStore

class ExclusionListHolder(val baseUrlExclusionList: PlayerStore)
