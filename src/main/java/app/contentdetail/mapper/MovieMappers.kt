package app.contentdetail.mapper

import app1001.common.domain.model.Movie

/** The movie's genres, shown as tags under its title. */
fun movieTags(movie: Movie): List<String> = movie.genres.map { it.name }

/** The movie's length in minutes, its parental ratings and its country. */
fun movieMetadata(movie: Movie): List<String> =
    listOf("${movie.duration / 60} min") + movie.parentalRatings.map { it.rating } + listOf(movie.country).filter { it.isNotEmpty() }

/** The movie's directors and producers. */
fun movieCredits(movie: Movie): List<String> = movie.directors + movie.producers
