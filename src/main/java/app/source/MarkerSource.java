/*
 * AdTagged subtype that adds no members.
 */
package app.source;

import app.advertising.AdTagged;

public interface MarkerSource extends AdTagged {
}
