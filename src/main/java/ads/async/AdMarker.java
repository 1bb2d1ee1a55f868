/*
 * Declares an empty interface with no methods for classes to implement.
 */
package ads.async;

public interface AdMarker {}
