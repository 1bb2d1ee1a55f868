/*
 * Holds a single field; equality uses the reference identity of the stored request type, and
 * hashing delegates to that value.
 */
package datasource.http;

import config.ApplicationConfigurationDataSource;

/** Custom data that stores the HTTP request type of a {@code DataSpec}. */
public final class CustomData2 {
  public final ApplicationConfigurationDataSource httpRequestType;

  public CustomData2(ApplicationConfigurationDataSource httpRequestType) {
    this.httpRequestType = httpRequestType;
  }

  @Override
  public final boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof CustomData2)) return false;
    CustomData2 that = (CustomData2) o;
    // Uses == rather than equals, so two instances match only when they hold the very same
    // httpRequestType object.
    return httpRequestType == that.httpRequestType;
  }

  @Override
  public final int hashCode() {
    // Throws NullPointerException when httpRequestType is null, although equals and toString still
    // work in that case.
    return httpRequestType.hashCode();
  }

  @Override
  public final String toString() {
    return "DataSpecCustomData(httpRequestType=" + httpRequestType + ")";
  }
}
