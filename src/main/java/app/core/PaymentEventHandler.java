/*
 * Reports activeness and maps an AdConfig event to an ImaAdLoaderProvider.
 */
package app.core;

public interface PaymentEventHandler {
	public boolean isActive();

	ImaAdLoaderProvider handle(AdConfig event);
}
