package app.moviedetail

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.content.pipeline.AccountGateway
import app.content.pipeline.TrailerSource
import app1001.common.domain.model.Movie
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** The movie detail screen's state: the movie the route's assetId names, with the sign-in state. */
data class MovieDetailViewState(val movie: Movie, val isLoggedIn: Boolean, val hasTrailer: Boolean = false)

/**
 * The movie detail screen's view model (the graph's id 0): loads the movie of the route's assetId
 * (stored copy first, then the backend's) and follows the sign-in state.
 */
class MovieDetailViewModel(
    private val ioDispatcher: CoroutineDispatcher,
    savedStateHandle: SavedStateHandle,
    accountGateway: AccountGateway,
    private val trailerSource: TrailerSource,
) : ViewModel() {

    private val movieId: String = savedStateHandle["assetId"] ?: ""

    private val mutableViewState = MutableStateFlow(MovieDetailViewState(Movie(movieId), accountGateway.authState.isLoggedIn))
    val viewState: StateFlow<MovieDetailViewState> = mutableViewState.asStateFlow()

    /** The running load; refresh and cancel stop it. */
    var pendingJob: Job? = null

    init {
        accountGateway.getStateFlow().onEach { loggedIn -> mutableViewState.update { it.copy(isLoggedIn = loggedIn) } }
            .launchIn(viewModelScope)
        refresh()
    }

    fun refresh() {
        pendingJob?.cancel()
        pendingJob = viewModelScope.launch(ioDispatcher) {
            trailerSource.contentRepository.fetchMovie(movieId).collect { movie ->
                if (movie != null) mutableViewState.update { it.copy(movie = movie, hasTrailer = movie.trailer.isNotEmpty()) }
            }
        }
    }
}
