/*
 * Hands out the static PagedResponseEpisodeCacheSerializer.instance, typed as ef.b_2, from
 * serializer().
 */
package app.cache.paged;

public final class PagedResponseEpisodeCacheCompanion {
    public final ef.b_2 serializer() {
        return PagedResponseEpisodeCacheSerializer.instance;
    }
}
