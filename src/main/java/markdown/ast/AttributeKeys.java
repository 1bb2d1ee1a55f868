/*
 * Defines shared AttributeKey constants, each made from a fixed hyphenated name, for markdown list
 * item, heading, link, paragraph and code block properties. Any code that tags or reads these
 * attributes refers to these static instances.
 */
package markdown.ast;

import document.AttributeKey;

public abstract class AttributeKeys {
    public static final AttributeKey listItemType = new AttributeKey("list-item-type");

    public static final AttributeKey bulletListItemLevel = new AttributeKey("bullet-list-item-level");

    public static final AttributeKey orderedListItemNumber = new AttributeKey("ordered-list-item-number");

    public static final AttributeKey headingLevel = new AttributeKey("heading-level");

    public static final AttributeKey linkDestination = new AttributeKey("link-destination");

    public static final AttributeKey paragraphIsInTightList = new AttributeKey("paragraph-is-in-tight-list");

    public static final AttributeKey codeBlockInfo = new AttributeKey("code-block-info");
}
