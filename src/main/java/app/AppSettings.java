/*
 * Declares a final settings type that adds nothing to ModifierNode.
 */
package app;

import ui.ModifierNode;

public final class AppSettings extends ModifierNode {
}
