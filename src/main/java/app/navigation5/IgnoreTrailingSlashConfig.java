/*
 * Holds the ktor AttributeKey under which trailing-slash settings are stored in attributes.
 */
package app.navigation5;

import io.ktor.util.AttributeKey;

public abstract class IgnoreTrailingSlashConfig {
    public static final AttributeKey ignoreTrailingSlashKey = new AttributeKey("IgnoreTrailingSlashAttributeKey");

    static {
        new AttributeKey("IgnoreTrailingSlash");
    }
}
