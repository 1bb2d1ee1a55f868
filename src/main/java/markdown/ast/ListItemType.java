/*
 * Two kinds of list item, BULLET and ORDERED; the explicit constructor does nothing.
 */
package markdown.ast;

public enum ListItemType {
    BULLET,
    ORDERED;

    ListItemType() {
    }
}
