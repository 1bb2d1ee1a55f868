/*
 * Writes a VastAdData tree to an XmlSerializer depth first, handling one element per call and
 * recursing into its children.
 */
package ads.ima;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

import app.xml.VastAdData;
import app.xml.VastAttribute;

public final class XmlWriter {

    public static void writeElement(VastAdData element, XmlSerializer xmlSerializer) throws IOException {

        xmlSerializer.startTag(null, element.getName());

        // Attributes go right after startTag because XmlSerializer accepts attribute calls only
        // before any text or child content.
        for (VastAttribute attribute : element.getAttributes()) {
            xmlSerializer.attribute(null, attribute.getName(), attribute.getValue());
        }

        String text = element.getValue();
        if (text.length() > 0) {
            xmlSerializer.text(text);
        }

        for (VastAdData child : element.getChildren()) {
            writeElement(child, xmlSerializer);
        }

        xmlSerializer.endTag(null, element.getName());
    }
}
