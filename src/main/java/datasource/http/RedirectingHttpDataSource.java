/*
 * Follows HTTP redirects itself instead of leaving them to the superclass, making one connection
 * per hop until a non-redirect answer arrives. Each followed redirect is recorded in
 * redirectedUris, and open consults that map first, so a later open of an already-redirected URI
 * starts at the last known target. The status of the most recent connection is kept and returned
 * by getResponseCode.
 */
package datasource.http;

import app.fragment.helpers.FragmentUtils;

import me.RequestProperties;

import android.net.Uri;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.NoRouteToHostException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

import t2.DataSpec;
import t2.DefaultHttpDataSource;
import t2.HttpDataSource;

public final class RedirectingHttpDataSource extends DefaultHttpDataSource {
  /**
   * The last status seen in makeConnection, including redirect statuses; 0 until the first
   * connection.
   */
  public int responseCode;
  /**
   * Maps a requested URI to its latest known target; chains are collapsed so each key points
   * straight at the newest hop recorded for it.
   */
  public final HashMap redirectedUris = new HashMap();

  public RedirectingHttpDataSource(
      RequestProperties defaultRequestProperties,
      boolean crossProtocolRedirectEnabled) {
    super(
        null,
        8000,
        8000,
        crossProtocolRedirectEnabled,
        defaultRequestProperties);
    this.responseCode = 0;
  }

  @Override
  public HttpURLConnection makeConnection(DataSpec dataSpec) throws IOException {
    // isRedirectLoop holds the URL of the current hop and is replaced by each followed redirect.
    URL isRedirectLoop = new URL(dataSpec.uri.toString());
    boolean allowGzip = dataSpec.isFlagSet(1);
    byte[] body = dataSpec.httpBody;
    int httpMethod = dataSpec.httpMethod;
    int redirectCount = 0;
    while (true) {
      int count = redirectCount + 1;
      // redirectCount is checked before connecting, so requests go out for counts 0 through 20 (21
      // in all); a redirect from the 21st leaves redirectCount at 21, and the next pass throws
      // NoRouteToHostException.
      if (redirectCount <= 20) {
        Map requestProperties = dataSpec.httpRequestHeaders;
        // Position, length, gzip flag and headers from dataSpec are reused unchanged on every hop.
        HttpURLConnection connection =
            makeConnection(
                isRedirectLoop,
                httpMethod,
                body,
                dataSpec.position,
                dataSpec.length,
                allowGzip,
                false,
                requestProperties);
        int responseCode = connection.getResponseCode();
        this.responseCode = responseCode;
        // Codes 300 to 303 are always followed; 307 and 308 are followed only without a body, so
        // with a body they come back as the final connection.
        if (responseCode == 300
            || responseCode == 301
            || responseCode == 302
            || responseCode == 303
            || (body == null && (responseCode == 307 || responseCode == 308))) {
          String locationProperty = connection.getHeaderField("Location");
          // Disconnected before any check, so a redirect that is then rejected has already
          // released its connection.
          connection.disconnect();
          if (locationProperty == null) {
            throw new ProtocolException("Null location redirect");
          }
          URL redirectUrl = new URL(isRedirectLoop, locationProperty);
          String protocol = redirectUrl.getProtocol();
          if ("https".equals(protocol) || "http".equals(protocol)) {
            // Switching between http and https needs allowCrossProtocolRedirects, which the
            // constructor flag sets.
            if (this.allowCrossProtocolRedirects || protocol.equals(isRedirectLoop.getProtocol())) {
              Uri originalUri = Uri.parse(isRedirectLoop.toString());
              Uri uri = Uri.parse(redirectUrl.toString());
              HashMap hashMap = this.redirectedUris;
              Iterator it = hashMap.entrySet().iterator();
              // Point an existing redirect chain at the new target, or record a new redirect.
              while (true) {
                if (it.hasNext()) {
                  Map.Entry entry = (Map.Entry) it.next();
                  Object value = entry.getValue();
                  int ignored = q2.w_2.a;
                  // For example, if A→B was recorded earlier and now B→C arrives, the A entry
                  // becomes C and no B entry is added.
                  if (Objects.equals(value, originalUri)) {
                    entry.setValue(uri);
                    break;
                  }
                } else {
                  // Otherwise this URI's first redirect is stored; an existing key keeps its older
                  // target.
                  if (!hashMap.containsKey(originalUri)) {
                    hashMap.put(originalUri, uri);
                  }
                  break;
                }
              }
              isRedirectLoop = redirectUrl;
              redirectCount = count;
              // The body is dropped after the first redirect, so later 307 or 308 responses are
              // followed as well.
              body = null;
              // Only 301, 302 and 303 turn a POST into a GET; 300, 307 and 308 keep the method.
              if (httpMethod == DataSpec.HTTP_METHOD_POST
                  && (responseCode == 301 || responseCode == 302 || responseCode == 303)) {
                httpMethod = DataSpec.HTTP_METHOD_GET;
              }
            } else {
              throw new ProtocolException(
                  "Disallowed cross-protocol redirect ("
                      + isRedirectLoop.getProtocol()
                      + " to "
                      + protocol
                      + ")");
            }
          } else {
            throw new ProtocolException(
                FragmentUtils.concatStrings("Unsupported protocol redirect: ", protocol));
          }
        } else {
          return connection;
        }
      } else {
        throw new NoRouteToHostException(FragmentUtils.appendInt(count, "Too many redirects: "));
      }
    }
  }

  @Override
  public long open(DataSpec dataSpec) throws HttpDataSource.HttpDataSourceException {
    Uri uri = dataSpec.uri;
    // One lookup is enough because chains are collapsed; after A→B and then B→C, opening A goes
    // straight to C.
    Uri redirectUri = (Uri) this.redirectedUris.get(uri);
    if (redirectUri != null) {
      DataSpec.Builder builder = dataSpec.buildUpon();
      builder.uri = redirectUri;
      dataSpec = builder.build();
    }
    return super.open(dataSpec);
  }

  @Override
  public int getResponseCode() {
    // Returns the status of the last connection made, which is a redirect code if makeConnection
    // threw while following a redirect.
    return this.responseCode;
  }
}
