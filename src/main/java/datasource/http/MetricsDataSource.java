/*
 * Delegates every call to upstream and fills in one RequestMetrics per open-to-close cycle. open
 * creates the record and stamps the type, URI and start time; read adds bytes; close stamps the
 * end time and hands the record to the listener. Any exception on these paths marks the record
 * failed and is rethrown unchanged. open must run before read or close, because those two
 * dereference currentMetrics.
 */
package datasource.http;

import android.net.Uri;

import app.adapter.TaggedCallbackAdapter;

import config.ApplicationConfigurationDataSource;

import java.io.IOException;
import java.util.Map;

import t2.C_2;
import t2.DataSpec;
import t2.HttpDataSource;
import t2.TransferListener;
import t2.a_2;
import t2.d_2;
import t2.s_2;

/** A {@link HttpDataSource} wrapper that collects metrics about HTTP requests. */
public final class MetricsDataSource implements HttpDataSource {
  public final HttpDataSource upstream;
  public final TaggedCallbackAdapter listener;
  public final ApplicationConfigurationDataSource httpRequestType;
  /**
   * Replaced by each open; read and close update whichever record the latest open created.
   */
  public RequestMetrics currentMetrics;

  public MetricsDataSource(
      ApplicationConfigurationDataSource httpRequestType,
      HttpDataSource upstream,
      TaggedCallbackAdapter listener) {
    this.httpRequestType = httpRequestType;
    this.upstream = upstream;
    this.listener = listener;
  }

  @Override
  public void addTransferListener(TransferListener transferListener) {
    upstream.addTransferListener(transferListener);
  }

  @Override
  public long open(DataSpec dataSpec) throws IOException {
    RequestMetrics requestMetrics = new RequestMetrics();
    requestMetrics.httpRequestType = httpRequestType;
    requestMetrics.requestUri = dataSpec.uri.toString();
    requestMetrics.requestStartTimeMs = System.currentTimeMillis();
    // Starts as true; each catch block below clears it, so it stays true only if no step threw.
    requestMetrics.success = true;
    currentMetrics = requestMetrics;
    try {
      long bytes = upstream.open(dataSpec);
      currentMetrics.responseUri = upstream.getUri().toString();
      // A negative code from upstream is stored as 0.
      currentMetrics.responseCode = Math.max(0, upstream.getResponseCode());
      return bytes;
    } catch (HttpDataSource.InvalidResponseCodeException e) {
      // A failed open leaves responseUri null, since the line that sets it is skipped.
      currentMetrics.success = false;
      // Record the response code carried by the exception before re-throwing it.
      currentMetrics.responseCode = e.responseCode;
      throw e;
    } catch (Exception e) {
      currentMetrics.success = false;
      throw e;
    }
  }

  @Override
  public int read(byte[] buffer, int offset, int length) throws IOException {
    try {
      int bytes = upstream.read(buffer, offset, length);
      // Negative results from read add nothing; for example, reads returning 100, 50 and -1 total
      // 150 bytes.
      currentMetrics.bytesTransferred += Math.max(bytes, 0);
      return bytes;
    } catch (Exception e) {
      currentMetrics.success = false;
      throw e;
    }
  }

  @Override
  public void close()
      throws C_2,
          a_2,
          d_2,
          s_2,
          HttpDataSource.HttpDataSourceException {
    // The listener may be null, in which case the metrics are finished but never reported.
    TaggedCallbackAdapter taggedCallbackAdapter = this.listener;
    try {
      upstream.close();
    } catch (Exception e) {
      currentMetrics.success = false;
      throw e;
    } finally {
      // Runs whether or not upstream.close throws, so failed requests are also reported with an
      // end time.
      currentMetrics.requestEndTimeMs = System.currentTimeMillis();
      if (taggedCallbackAdapter != null) {
        taggedCallbackAdapter.reportMediaRequest(currentMetrics);
      }
    }
  }

  @Override
  public Map getResponseHeaders() {
    return this.upstream.getResponseHeaders();
  }

  @Override
  public int getResponseCode() {
    return this.upstream.getResponseCode();
  }

  @Override
  public Uri getUri() {
    return this.upstream.getUri();
  }
}
