/*
 * Joins AdPosition and MarkerSource with no members of its own.
 */
package app.source;

import app.advertising.AdPosition;

public interface ExtendedSource extends AdPosition, MarkerSource {
}
