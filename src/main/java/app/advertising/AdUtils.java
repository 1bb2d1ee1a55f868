/*
 * Final class with no members, so it offers nothing to call.
 */
package app.advertising;

public final class AdUtils {
}
