package ad.tracking;

/**
 * Exposes a display label for an item.
 */
public interface Labeled {
    String getLabel();
}
