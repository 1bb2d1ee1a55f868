/*
 * Creates one shared ComposableLambda wrapping CancelTextButtonContent, built once when the class
 * loads.
 */
package app.subscription;

import composables.ComposableLambda;

public abstract class ComposableCache {
	public static final ComposableLambda content;

	static {
		CancelTextButtonContent it = CancelTextButtonContent.INSTANCE;
		content = new ComposableLambda(-1565277118, it, false);
	}
}
