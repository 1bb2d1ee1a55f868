package player.serializers

import com.bitmovin.player.api.advertising.AdItem
import kotlinx.serialization.Serializable

/**
 * The ad schedule of an advertising config as it is written: one element per ad item, named by
 * its position.
 */
@Serializable(with = ScheduleSurrogateSerializer::class)
class ScheduleSurrogate(val adItems: List<AdItem>)
