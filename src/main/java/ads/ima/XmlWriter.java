package ads.ima;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlSerializer;

import vast.VastAdData;
import vast.VastAttribute;

/**
 * Serialises a VastAdData tree through an XmlSerializer.
 */
public final class XmlWriter {

    /**
     * Writes start tag, attributes, optional text, children depth-first, then end tag, all without
     * a namespace.
     */
    public static void writeElement(VastAdData element, XmlSerializer xmlSerializer) throws IOException {

        // Attributes may only be written between startTag and any text or child content, so this
        // order is required.
        xmlSerializer.startTag(null, element.tagName);

        for (VastAttribute attribute : (Iterable<VastAttribute>) element.attributes) {
            xmlSerializer.attribute(null, attribute.name, attribute.value);
        }

        String text = element.text;
        // Empty text is skipped; text must be non-null, since length() is called on it.
        if (text.length() > 0) {
            xmlSerializer.text(text);
        }

        for (VastAdData child : (ArrayList<VastAdData>) element.children) {
            // Recursion depth equals tree depth, so very deep trees can overflow the stack.
            writeElement(child, xmlSerializer);
        }

        xmlSerializer.endTag(null, element.tagName);
    }
}
