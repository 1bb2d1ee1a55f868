/*
 * Declares a final ComposeHook implementation that adds no members.
 */
package app.navigation2;

import app.hook.ComposeHook;

public final class DefaultPageHandler implements ComposeHook {}
