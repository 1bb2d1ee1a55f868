package app.attrs;

/**
 * Attribute resource identifiers of a styleable.
 */
public abstract class AttributeIds {

  /**
   * Entries are in ascending numeric order; inserting one shifts every later index.
   */
  public static final int [] attributeIds = { 16842948, 16842987, 16842993, 2130969080, 2130969081, 2130969082, 2130969083, 2130969084, 2130969250, 2130969610, 2130969684, 2130969700 };

}
