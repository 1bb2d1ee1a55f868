/*
 * Groups a node cache map with three nullable collaborators in one holder.
 */
package app.replay

internal class NodeCacheBundle(val root: DelegatingLogger?, val lookup: ViewMaskResolver?, val index: ReplayInitializer?,
                               val nodeCache: OrderedMap)
