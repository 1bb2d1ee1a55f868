package app.core;

/**
 * Marker type with a single shared instance.
 */
public final class Sentinel
{
	/**
	 * The only instance; code can compare against it by identity.
	 */
	public static final Sentinel instance = new Sentinel();
}
