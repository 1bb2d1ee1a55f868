/*
 * Declares one contract for catalog content: reads by id or query for shows, episodes, movies,
 * trailers and recommendations, matching insert-or-update writes for the same kinds of records,
 * observers for favorite and watched items, and calls that change or delete user data.
 */
package app.local;

import Ue.h_2;

import app.cache.paged.PagedResponseAssetCache;
import app.cache.paged.PagedResponseEpisodeCache;
import ld.e_2;

import app1001.common.domain.model.Asset;
import app1001.common.domain.model.Episode;
import app1001.common.domain.model.Movie;
import app1001.common.domain.model.Season;
import app1001.common.domain.model.Show;
import app1001.common.domain.model.Trailer;

import java.util.List;

public interface LocalContentStore {

    h_2 getTvShow(String showId);

    /**
     * Pages the episodes of a season: descending is a flag, and limit comes before offset in the
     * argument list.
     */
    h_2 episodesBySeasonId(
            String seasonId,
            String showId,
            boolean descending,
            int limit,
            int offset

    );

    Object insertEpisodesPage(PagedResponseEpisodeCache episodes, e_2 continuation);

    Object insertOrUpdateTvSeason(Season season, e_2 continuation);

    Object insertOrUpdateContentFromQuery(PagedResponseAssetCache content,
                                          e_2 continuation);

    Object deleteUserData( e_2 continuation);

    h_2 getTrailer(String trailerId);

    h_2 getRecommendations(String id, String type);

    h_2 getEpisode(String episodeId);

    h_2 getMovie(String movieId);

    /**
     * Arguments run offset then limit, the reverse of episodesBySeasonId, so callers moving
     * between the two must swap them.
     */
    h_2 getContentFromQuery(String query, int offset, int limit);

    Object insertOrUpdateTrailer(Trailer trailer, e_2 continuation);

    Object insertRecommendations(List recommendations, e_2 continuation);

    Object insertOrUpdateEpisode(Episode episode, e_2 continuation);

    Object insertOrUpdateTvShow(Show show, e_2 continuation);

    Object insertOrUpdateMovie(Movie movie, e_2 continuation);

    h_2 observeFavoriteContent(String userId);

    h_2 observeFavoriteAssets();

    h_2 observeWatchedAssets();

    h_2 observeWatchedEpisodes(String showId);

    h_2 observeWatchedMovie(String movieId);

    /**
     * The new favorite state is passed explicitly as a boolean, together with the asset it applies
     * to.
     */
    Object updateFavorite(Asset asset, boolean isFavorite, e_2 continuation);

    Object updateList(List favList, e_2 continuation);

    h_2 getAssetRecommendations(String id, String type);
}
