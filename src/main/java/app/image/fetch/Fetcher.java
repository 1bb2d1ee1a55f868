package app.image.fetch;

/**
 * Single contract every fetcher implements. The result type is left as Object.
 */
public interface Fetcher {
    Object fetch(ld.e_2 continuation);
}
