/*
 * Single-method interface for anything that can report a module identifier string.
 */
package ads.module;

public interface AdModuleIdentifier {
    String getModuleId();
}
