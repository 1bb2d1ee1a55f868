/*
 * Converts a tree of Android views and Compose layout nodes into ElementNode trees, one node per
 * call, using a queue that the caller owns and drains. Each call pops a ViewEntry or
 * LayoutNodeHolder and gives it a node id kept in the resolver's settings map under the object's
 * identity hash. It then works out the mask tag inherited from the parent, links the new
 * ElementNode under that parent and enqueues the children, each wrapped with the new node as its
 * parent. A layout node that has an interop view leads back into a ViewEntry. WebViews tagged
 * amp-unmask get a script injected, and their injection state is tracked on the ReplayInitializer.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.replay

import F0.h0_2
import I0.L0_2
import android.graphics.Matrix
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.LayoutNode
import androidx.core.view.children
import androidx.core.view.doOnAttach
import androidx.core.view.doOnDetach
import com.amplitude.android.sessionreplay.config.MaskLevel
import com.amplitude.d2_2
import dispatch.DispatchLambda
import util.hasTag
import util.isMasked
import java.lang.ref.WeakReference
import java.util.LinkedHashMap

/**
 * The mappers below are built lazily on first use and then kept, so their id maps, modifier cache
 * and renderer cache live as long as this instance.
 */
class HierarchyMapper(
    val appContext: AppContext,
    val viewMaskResolver: ViewMaskResolver,
    val replayInitializer: ReplayInitializer,
) {
    val reflectionLookupLazy = lazy { ReflectionLookup.instance() }
    /**
     * View-branch state: the app context used for logging, the mask resolver and the initializer
     * that owns WebView injection state.
     */
    val viewMapperLazy: Lazy<NodeCacheBundle> = lazy {
        NodeCacheBundle(
            root = appContext,
            lookup = viewMaskResolver,
            replayInitializer = replayInitializer,
        )
    }
    /**
     * Compose-branch state: it wraps the same resolver, so views and layout nodes share one id
     * map, and it holds the modifier cache.
     */
    val composeMapperLazy = lazy { NodeLookup(source = viewMaskResolver) }

    /**
     * Takes the next node from [queue], maps it to an [ElementNode] and appends the nodes to visit next.
     * Taking from the front and appending at the back keeps the traversal breadth-first.
     */
    fun processNode(queue: ArrayDeque<HierarchyNode>): ElementNode {
        // queue is used as a FIFO: removeFirst() together with addAll() preserves the children's order inside their parent
        val node = queue.removeFirst()
        // Each branch yields the mapped node plus the entries to enqueue; a dropped node yields
        // EMPTY_RESULT, which adds nothing to the queue.
        val result: Pair<ElementNode, List<HierarchyNode>> = when (node) {
            is ViewEntry -> {
                val mapper = viewMapperLazy.value
                val viewNode = node.view
                // Only views for which isMasked returns true are mapped; for any other view
                // nothing is enqueued, so its whole subtree is dropped.
                if (isMasked(viewNode)) {
                    val location = IntArray(2)
                    // Only a root view, whose parent is not a View, reads its screen position; for
                    // every other view location stays 0,0, so x and y are relative to the parent.
                    // Example: a root at screen (0, 63) with left 0 and top 0 maps to y = 63.
                    if (viewNode.parent !is View) {
                        viewNode.getLocationOnScreen(location)
                    }
                    // Density is used only to convert WebView geometry to dp; other views keep raw
                    // pixels.
                    val density = viewNode.context.resources.displayMetrics.density

                    val setNodeId = fun (nodeId: Int) {
                        mapper.lookup.getSettings()[System.identityHashCode(viewNode)] = nodeId
                    }

                    // On first sight a view gets a fresh id stored under its identity hash; later
                    // passes find and reuse it, so a view keeps its node id across snapshots.
                    val nodeCacheSettings = mapper.lookup.getSettings()
                    val identity = System.identityHashCode(viewNode)
                    var existingIdCompute = nodeCacheSettings[identity]
                    if (existingIdCompute == null) {
                        val generatedId = IdGenerator.nextId()
                        setNodeId(generatedId)
                        nodeCacheSettings[identity] = generatedId
                        existingIdCompute = generatedId
                    }
                    val nodeId = existingIdCompute
                    val parent = node.node
                    // Null for a root entry, which then has no tag to inherit.
                    val parentMaskTag = parent?.textValue

                    // A view carrying both tags counts as amp-mask, because that check comes
                    // first.
                    val nodeMaskTag = when {
                        hasTag(viewNode, "amp-mask") -> "amp-mask"
                        hasTag(viewNode, "amp-unmask") -> "amp-unmask"
                        else -> null
                    }

                    // A parent's amp-mask overrides anything the child sets; otherwise the child's
                    // own tag wins, else the parent's tag is inherited. Example: parent amp-unmask
                    // with an untagged child gives amp-unmask; parent amp-mask with a child tagged
                    // amp-unmask gives amp-mask.
                    val value = if (parentMaskTag == "amp-mask") {
                        parentMaskTag
                    } else if (nodeMaskTag != null) {
                        nodeMaskTag
                    } else {
                        parentMaskTag
                    }

                    // A WebView becomes an iframe node with coordinates divided by density and
                    // scroll fixed at 0. Example: left 300 px at density 2.0 gives x = 150.
                    val newNode = if (viewNode is WebView) {
                        ElementNode(
                            nodeId = nodeId,
                            viewClassName = viewNode.javaClass.name,
                            isBlock = hasTag(viewNode, "amp-block"),
                            tagName = "iframe",
                            x = (viewNode.left / density).toInt(),
                            y = (viewNode.top / density).toInt(),
                            zIndex = viewNode.z,
                            width = (viewNode.width / density).toInt(),
                            height = (viewNode.height / density).toInt(),
                            scrollX = 0,
                            scrollY = 0,
                            matrix = Matrix(viewNode.matrix),
                            textValue = value,
                            clipChildren = false,
                            density = density
                        )
                    } else {
                        // Any other view becomes a div in pixels, shifted by the root's screen
                        // location, with its scroll offsets; clipChildren is read only from
                        // ViewGroups.
                        ElementNode(
                            nodeId = nodeId,
                            viewClassName = viewNode.javaClass.name,
                            isBlock = hasTag(viewNode, "amp-block"),
                            tagName = "div",
                            x = viewNode.left + location[0],
                            y = viewNode.top + location[1],
                            zIndex = viewNode.z,
                            width = viewNode.width,
                            height = viewNode.height,
                            scrollX = viewNode.scrollX,
                            scrollY = viewNode.scrollY,
                            matrix = Matrix(viewNode.matrix),
                            textValue = value,
                            clipChildren = if (viewNode is ViewGroup) viewNode.clipChildren else false
                        )
                    }
                    // The node is linked before its children are enqueued, so each child finds its
                    // parent already in the tree when it is processed.
                    parent?.addChild(newNode)
                    // An interactive node enqueues nothing, so its subtree is never mapped.
                    if (newNode.isInteractive) {
                        newNode to emptyList()
                    } else if (viewNode is WebView && newNode.textValue == "amp-unmask") {
                        // Only unmasked WebViews get script injection; the state for a node id is
                        // created once and stays in webViewStates until the view detaches.
                        val initializer = mapper.replayInitializer
                        val state = initializer.webViewStates.getOrPut(newNode.nodeId) {
                            // Removing the entry on detach means a later pass for the same id
                            // builds a fresh state and registers the listeners again.
                            val onDetached = { initializer.webViewStates.remove(newNode.nodeId) }
                            val newState = JsInjectionState()
                            // On attach, the bridge is registered and JavaScript is enabled;
                            // attached is cleared so the next pass injects the script.
                            viewNode.doOnAttach {
                                val bridge = WebViewBridge(newState, DispatchLambda(initializer))
                                viewNode.settings.javaScriptEnabled = true
                                viewNode.addJavascriptInterface(bridge, "AmplitudeNativeNorlaVo")
                                newState.attached = false
                            }
                            // On detach, the bridge is removed and the state is dropped from the
                            // map.
                            viewNode.doOnDetach {
                                viewNode.removeJavascriptInterface("AmplitudeNativeNorlaVo")
                                newState.attached = false
                                onDetached()
                            }
                            newState
                        }
                        // A new page needs the script injected again
                        if (state.url != viewNode.url) {
                            // A URL change clears attached, so the new page gets the script.
                            state.url = viewNode.url
                            state.attached = false
                        }
                        // attached is set before the asynchronous evaluation so that passes
                        // running while it is pending don't inject again; JsEvaluationCallback
                        // later sets it from the script's result.
                        if (!state.attached) {
                            initializer.logger.dispatch { "Injecting replay script into ${viewNode.url}" }
                            state.attached = true
                            viewNode.evaluateJavascript(
                                initializer.script.value,
                                JsEvaluationCallback(initializer, state, viewNode)
                            )
                        }
                        // The page content is not walked as views.
                        newNode to emptyList()
                    } else if (viewNode is ViewGroup) {
                        // A ViewGroup with a ColorDrawable background records only its color; any
                        // other background is handed to resolveMaskedView with the node's mask
                        // tag.
                        val bg = viewNode.background as? ColorDrawable
                        val color = bg?.color
                        if (color != null) {
                            newNode.backgroundColor = color
                        } else {
                            newNode.bitmapPath.value =
                                mapper.lookup.resolveMaskedView(viewNode, newNode.nodeId, newNode.textValue)
                        }
                        // Children are enqueued in their layout order, each with newNode as
                        // parent.
                        val parentQueue = viewNode.children
                            .map { child -> ViewEntry(child, newNode) }
                            .toList()
                        newNode to parentQueue
                    } else {
                        // A leaf view is always rendered through resolveMaskedView.
                        newNode.bitmapPath.value =
                            mapper.lookup.resolveMaskedView(viewNode, newNode.nodeId, newNode.textValue)
                        newNode to emptyList()
                    }
                } else {
                    // The view is logged and dropped.
                    mapper.root.dispatch { "Skipping view ${node.view.javaClass.name}" }
                    EMPTY_RESULT
                }
            }
            is LayoutNodeHolder -> {
                // Compose branch.
                val lookup = composeMapperLazy.value
                val layoutNode = node.layoutNode
                // Only attached, placed nodes with positive width and height are mapped; any other
                // node drops its subtree.
                if (layoutNode.isAttached && layoutNode.isPlaced && layoutNode.width > 0 && layoutNode.height > 0) {
                    val processorLookup = lookup.source
                    // The same identity-hash id scheme as views, shared through the same settings
                    // map.
                    val nodeId = processorLookup.getSettings().getOrPut(System.identityHashCode(layoutNode)) {
                        IdGenerator.nextId()
                    }

                    // bounds are the node's own; parentDeltaPos is the first modifier's bounds
                    // when any exist. offset is the gap between them and is passed down to the
                    // children. The node itself is placed at the first-modifier bounds, shifted by
                    // node.bounds. Example: node at (40, 100) with its first modifier at (30, 90)
                    // gives offset (10, 10).
                    val modifierInfo = layoutNode.getModifierInfo()
                    val bounds = h0_2.e(layoutNode.coordinates)
                    val parentDeltaPos = modifierInfo.firstOrNull()?.let { h0_2.e(it.coordinates) } ?: bounds
                    val offset = bounds.topLeft - parentDeltaPos.topLeft
                    val newBounds = if (modifierInfo.isEmpty()) bounds else parentDeltaPos
                    val actualBounds = newBounds.translate(node.bounds)

                    // The modifier node chain isn't public, so it is read reflectively
                    val reflectLayoutUnproxied = try {
                        Providers.nodesField.value?.get(layoutNode)
                    } catch (e: Throwable) {
                        null
                    }

                    var testTag: String? = null
                    var layoutId: String? = null
                    // The hash list detects modifier changes between passes. If several modifiers
                    // set a test tag or layout id, the last one wins.
                    val hashes = modifierInfo.map { infoEntry ->
                        val modifier = infoEntry.modifier
                        if (modifier is d2_2) {
                            testTag = modifier.a
                        } else if (modifier.javaClass.simpleName == "LayoutIdElement") {
                            layoutId = (modifier as L0_2).valueOverride as? String
                        }
                        modifier.hashCode()
                    }

                    val parent = node.parent
                    val parentMaskTag = parent.textValue
                    // A parent's amp-mask overrides; otherwise the node's test tag acts as its
                    // mask tag, else the parent's tag is inherited. isBlock holds only when the
                    // result is amp-block.
                    val what = if (parentMaskTag != "amp-mask") testTag ?: parentMaskTag else parentMaskTag
                    val isBlock = what == "amp-block"
                    // When the node hosts an Android view, that view is enqueued in place of the
                    // Compose children.
                    val owner = (layoutNode as? LayoutNode)?.getInteropView()
                    // With no layout id, viewClassName falls back to "unknown".
                    val composeParameters = layoutId ?: run {
                        "unknown"
                    }
                    val newNode = ElementNode(
                        nodeId = nodeId,
                        viewClassName = composeParameters,
                        isBlock = isBlock,
                        x = actualBounds.left.toInt(),
                        y = actualBounds.top.toInt(),
                        width = (actualBounds.right - actualBounds.left).toInt(),
                        height = (actualBounds.bottom - actualBounds.top).toInt(),
                        textValue = what,
                        clipChildren = false,
                    )
                    parent.addChild(newNode)
                    // An interactive node enqueues nothing.
                    if (newNode.isInteractive) {
                        newNode to emptyList()
                    } else if (owner == null) {
                        // A new cache entry holds the current children weakly, so the cache does
                        // not keep them in memory.
                        val createEntry = {
                            ModifierCacheEntry(hashes, WeakReference((layoutNode as LayoutNode).zSortedChildren))
                        }
                        // The cache is keyed first by the holder's index, then by node id.
                        val cache = lookup.modifierCache.entries
                        val cachedEntry = cache.getOrPut(node.index) { LinkedHashMap() }.getOrPut(nodeId, createEntry)
                        // If the modifier hashes differ from the cached ones, the entry is
                        // replaced with the new hashes but keeps the children reference stored
                        // when it was first made.
                        val unchanged = cachedEntry.hashes == hashes
                        val childrenRef = cachedEntry.children
                        if (!unchanged) {
                            cache.getOrPut(node.index) { LinkedHashMap() }[nodeId] = ModifierCacheEntry(hashes, childrenRef)
                        }

                        // Reads the head of the modifier node chain reflectively; any failure
                        // gives null.
                        val composeCompositionData = if (reflectLayoutUnproxied != null) {
                            try {
                                Providers.logger.value?.get(reflectLayoutUnproxied) as? Modifier.Node
                            } catch (e: Throwable) {
                                null
                            }
                        } else {
                            null
                        }
                        // Walk the modifier node chain starting at its head
                        val compositionData = generateSequence(composeCompositionData) { it.child }.toList()
                        // zip pairs the i-th chain node with the i-th modifier's coordinates and
                        // stops at the shorter list; only pairs that unwrapCompatNode resolves are
                        // kept.
                        val modifiersNodeCoordinate = modifierInfo.map { it.coordinates }
                        val nodeCoordinatorMap = compositionData.zip(modifiersNodeCoordinate).mapNotNull { (compositionGroup, coordinates) ->
                            val compatNode = NodeLookup.unwrapCompatNode(compositionGroup)
                            if (compatNode != null) compatNode to coordinates else null
                        }
                        // A renderer is set only when at least one pair survives.
                        if (nodeCoordinatorMap.isNotEmpty()) {
                            val nodeId = newNode.nodeId
                            val bounds = parentDeltaPos.topLeft

                            val dd = ElementNode2(
                                nodes = nodeCoordinatorMap,
                                offset = bounds
                            )

                            val key = CompositionDataInfo(
                                viewClassName = newNode.viewClassName,
                                width = newNode.width,
                                height = newNode.height,
                                density = layoutNode.density,
                                layoutDirection = layoutNode.layoutDirection,
                            )
                            val processor = processorLookup.getViewCache().get(nodeId) as? PictureBitmapRenderer
                            // A cached renderer is reused only if its key (class name, size,
                            // density, direction) matches and the modifiers are unchanged;
                            // otherwise a new one replaces it in the view cache. The mask level
                            // falls back to LIGHT when unset.
                            val value = if (processor == null || processor.renderSource != key || !unchanged) {
                                PictureBitmapRenderer(
                                    source = key,
                                    additionalInfo = dd,
                                    maskLevel = processorLookup.privacyConfig.maskLevel ?: MaskLevel.LIGHT,
                                    logger = processorLookup.logger,
                                ).also {
                                    processorLookup.getViewCache().put(nodeId, it)
                                }
                            } else {
                                processor
                            }
                            newNode.bitmapPath.value = value
                        }

                        // If the weak reference was cleared, no children are enqueued this pass.
                        // Each child carries the same index and this node's offset.
                        val children = childrenRef.get()
                        val viewEntries = if (children != null) {
                            Array(children.size) { i ->
                                LayoutNodeHolder(children[i], newNode, node.index, offset)
                            }.toList()
                        } else {
                            emptyList()
                        }

                        newNode to viewEntries
                    } else {
                        // The hosted view is mapped through the view branch under newNode.
                        newNode to listOf(ViewEntry(owner, newNode))
                    }
                } else {
                    // The node is not ready or has no size, so it and its subtree are skipped.
                    EMPTY_RESULT
                }
            }
        }

        val nodeOut = result.first
        val nextNodes = result.second
        // Children go to the back of the queue; the caller keeps calling until the queue is empty.
        queue.addAll(nextNodes)

        return nodeOut
    }
}
