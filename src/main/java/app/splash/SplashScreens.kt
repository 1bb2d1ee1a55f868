package app.splash

import android.media.MediaPlayer
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.theme2.LocalColors
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition

/**
 * The branded splash: the intro Lottie (its audio alongside) on the background. [onAnimationEnd] runs once the
 * data is loaded and the intro has played to its end, or at once when there is none to play.
 */
@Composable
fun SplashScreen(state: SplashState, onAnimationEnd: () -> Unit) {
    val playing = state.isCustomIntroEnabled && state.showSplashAnimation
    val composition by rememberLottieComposition(LottieCompositionSpec.Url(state.introLottieUrl))
    val progress by animateLottieCompositionAsState(composition, isPlaying = playing)
    val ended = state.isDataLoaded && (!playing || progress == 1f)
    LaunchedEffect(ended) { if (ended) onAnimationEnd() }
    if (state.isIncludeAudio) DisposableEffect(state.introAudioUrl) {
        val player = MediaPlayer()
        runCatching {
            player.setDataSource(state.introAudioUrl)
            player.setOnPreparedListener(PreparedListener())
            player.prepareAsync()
        }
        onDispose { player.release() }
    }
    Box(Modifier.fillMaxSize().background(LocalColors.current.background), contentAlignment = Alignment.Center) {
        if (state.isCustomIntroEnabled) LottieAnimation(composition, { progress })
    }
}

/** The splash over the navigation, driven by [viewModel], until its SplashEvent; then [onDone]. */
@Composable
fun SplashOverlay(viewModel: SplashViewModel, onDone: () -> Unit) {
    val done = remember { mutableStateOf(false) }
    LaunchedEffect(viewModel) { SplashEventCoroutine(viewModel, done)(this) }
    LaunchedEffect(done.value) { if (done.value) onDone() }
    val state by viewModel.state.collectAsState()
    if (!done.value) SplashScreen(state) { viewModel.handle(SplashAction) }
}
