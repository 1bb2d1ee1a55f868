package datasource.http;

import config.ApplicationConfigurationDataSource;

/**
 * Holds mutable record fields for one HTTP request: type, request and response URIs, byte count,
 * start and end times in milliseconds, status, and success.
 */
public final class RequestMetrics {
  public ApplicationConfigurationDataSource httpRequestType;
  public String requestUri;
  public String responseUri;
  public long bytesTransferred;
  public long requestStartTimeMs;
  public long requestEndTimeMs;
  public int responseCode;
  public boolean success;
}
