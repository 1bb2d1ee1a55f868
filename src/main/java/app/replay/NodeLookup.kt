/*
 * Reduces a modifier to an n_2 or null by type checks and reflection. An n_2 is returned as is
 * unless its node's simple class name is BackwardsCompatNode, in which case a reflected field
 * decides. An l is unwrapped by reading a reflected r_2 field from it and recursing on that value.
 * Any other type gives null.
 */
package app.replay

import H0.l
import H0.n_2
import i0.r_2
import java.lang.reflect.Field

internal class NodeLookup(
    context: AppContext,
    val source: ViewMaskResolver,
    val nodeCache: NodeCache,
) {
    companion object {
        fun unwrapCompatNode(modifier: r_2): n_2? {
            if (modifier is n_2) {
                return if (!modifier.node.javaClass.getSimpleName().equals("BackwardsCompatNode")) {
                    modifier
                } else {
                    // a compat node is only kept when its reflected value is 4
                    val kind = try {
                        (Providers.frameCache as Field?)?.get(modifier.node) as? Int
                    } catch (e: Throwable) {
                        null
                    }

                    if (kind == 4) {
                        modifier
                    } else {
                        null
                    }
                }
            }

            // Reached only for a modifier that is not an n_2, because the n_2 branch always
            // returns.
            if (modifier is l) {
                val masks = try {
                    (Providers.networkClient as Field?)?.get(modifier) as? r_2
                } catch (e: Throwable) {
                    null
                }
                if (masks != null) {
                    return unwrapCompatNode(masks)
                }
            }

            return null
        }
    }
}
