/*
 * Combines AdMediaFile and ExtendedSource and adds a boxed Integer count.
 */
package app.source;

import app.advertising.AdMediaFile;

public interface CountedSource extends AdMediaFile, ExtendedSource {
    Integer getCount();
}
