/*
 * Contract for one fetch step: fetch takes a continuation and returns its result as an Object.
 */
package app.image.fetch;

public interface Fetcher {
    Object fetch(kotlin.coroutines.Continuation continuation);
}
