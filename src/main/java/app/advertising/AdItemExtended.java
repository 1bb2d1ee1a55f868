/*
 * Marker subtype of AdItem2 that declares no members of its own.
 */
package app.advertising;

public interface AdItemExtended extends AdItem2 {
}
