/*
 * Extends AdTimed with a SourceInfo tag read through getTag.
 */
package app.advertising;

public interface AdTagged extends AdTimed {
    SourceInfo getTag();
}
