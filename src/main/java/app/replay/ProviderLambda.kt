/*
 * On each call builds a node helper from the shared parts of a HierarchyMapper: classId 0 gives a
 * NodeCacheBundle that also receives the web view coordinator, and any other id gives a NodeLookup
 * without it.
 */
package app.replay

internal class ProviderLambda(
    private val owner: HierarchyMapper,
    private val classId: Int,
) : Function0<Any?> {

    override fun invoke(): Any? {
        when (classId) {
            0 -> {
                return NodeCacheBundle(
                    owner.eventSink,
                    owner.viewMapper,
                    owner.webViewCoordinator,
                    owner.nodeCache,
                )
            }

            else -> {
                return NodeLookup(
                    owner.eventSink,
                    owner.viewMapper,
                    owner.nodeCache,
                )
            }
        }
    }
}
