/*
 * Wraps a layout node with its owner, index and packed constraints as a MeasureScope.
 */
package app.replay

import node.LayoutNodeBase

public class LayoutNodeHolder(val layoutNode: LayoutNodeBase, val owner: ElementNode?, val index: Int,
                              val constraints: Long) : MeasureScope
