/*
 * Holds a value object with a version number and two lists, ads and errors; all three fields take
 * part in equality, hashing and the printed form.
 */
package ads.async;

import java.util.ArrayList;

public final class ParserResult {
  public final double version;
  public final ArrayList ads;
  public final ArrayList errors;

  public ParserResult(double version, ArrayList ads, ArrayList errors) {
    this.version = version;
    this.ads = ads;
    this.errors = errors;
  }

  public final boolean equals(Object obj) {
    if (this != obj) {
      if (obj instanceof ParserResult) {
        ParserResult parserResult = (ParserResult) obj;
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0; ads and errors
        // must be non-null here.
        if (Double.compare(this.version, parserResult.version) != 0 || !this.ads.equals(parserResult.ads) || !this.errors.equals(parserResult.errors)) {
          return false;
        }
        return true;
      }
      return false;
    }
    return true;
  }

  public final int hashCode() {
    // Combines the hashes as (version*31 + ads)*31 + errors; for example, hashes 1, 2 and 3 give
    // (31+2)*31+3 = 1026.
    return this.errors.hashCode() + (this.ads.hashCode() + Double.hashCode(this.version) * 31) * 31;
  }

  public final String toString() {
    return new StringBuilder("ParserResult(version=").append(this.version).append(", ads=").append(this.ads).append(", errors=").append(this.errors).append(')').toString();
  }
}
