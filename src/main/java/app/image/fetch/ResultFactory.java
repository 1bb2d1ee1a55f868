/*
 * Creates the Fetcher for a data object, given the request's AdPlayerOwner options.
 */
package app.image.fetch;

import app.image.request.AdPlayerOwner;

public interface ResultFactory {
    Fetcher create(Object data, AdPlayerOwner adPlayerOwner);
}
