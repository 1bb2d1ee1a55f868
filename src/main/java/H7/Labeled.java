/*
 * Declares one accessor for a string label, the type VideoRendererAdapter creates and relabels.
 */
package H7;

public interface Labeled {
    String getLabel();
}
