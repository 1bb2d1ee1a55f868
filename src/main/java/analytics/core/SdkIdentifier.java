/*
 * Base for SDK identifiers, holding the identifier string given at construction.
 */
package analytics.core;

public abstract class SdkIdentifier {
    public final String identifier;

    public SdkIdentifier(String identifier) {
        this.identifier = identifier;
    }
}
