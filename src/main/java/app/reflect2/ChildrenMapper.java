/*
 * Maps a node object to an Iterable of its children, with kind choosing the branch. Kind 0 treats
 * the input as a TreeNode and returns each child's original. Any other kind treats it as a
 * NodeHolder and returns its children as they are. childrenOf is a shared kind-0 instance.
 */
package app.reflect2;

import app.collections.CollectionSizes;
import app.collections.EmptyList;
import app.nodes.NodeHolder;
import app.tree.TreeNode;

import filter.Mapper;

import java.util.ArrayList;
import java.util.Collection;

public final class ChildrenMapper implements Mapper {

    public static final ChildrenMapper childrenOf = new ChildrenMapper(0);
    public final int kind;

    public ChildrenMapper(int i) {
        this.kind = i;
    }

    @Override
    public final Iterable apply(Object obj) {
        Collection collection;
        switch (this.kind) {
            case 0:
                // Maps every child node to its original node.
                TreeNode node = (TreeNode) obj;
                int state = ReflectionHelper.STATE;
                Collection children = node.getChildren();
                // The list is presized from the children collection, with 10 as the helper's
                // default argument.
                ArrayList list = new ArrayList<>(CollectionSizes.collectionSizeOrDefault(children, 10));
                // The children must actually be an ArrayList of TreeNode, or the cast throws
                // ClassCastException.
                for (TreeNode child : (ArrayList<TreeNode>) children) {
                    list.add(child.getOriginal());
                }
                return list;
            default:
                NodeHolder nodeHolder = (NodeHolder) obj;
                // Both a null holder and a holder with null children end in EmptyList.INSTANCE, so
                // this branch never returns null.
                if (nodeHolder != null) {
                    collection = nodeHolder.getChildren();
                } else {
                    collection = null;
                }
                if (collection == null) {
                    return EmptyList.INSTANCE;
                }
                return (Iterable) collection;
        }
    }
}
