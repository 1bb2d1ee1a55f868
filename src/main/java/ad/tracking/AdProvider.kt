/*
 * Lets an implementer expose the ad model it belongs to.
 */
package ad.tracking

import ad.AdModel

interface AdProvider {
    val adSource: AdModel
}
