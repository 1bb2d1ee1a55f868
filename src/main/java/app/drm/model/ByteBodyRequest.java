/*
 * A BaseRequest that carries a raw byte array as its body, passing url, headers, body and
 * integration type unchanged to the parent constructor.
 */
package app.drm.model;

import java.util.Map;

import app.network.BaseRequest;

public final class ByteBodyRequest extends BaseRequest {
    public ByteBodyRequest(String url, Map headers, byte[] body, String integrationType) {
        super(url, headers, body, integrationType);
    }
}
