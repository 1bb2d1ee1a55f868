package app1001.common.domain.model.rating

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import tv.app1001.android.R

/**
 * A content rating the user can give after watching; index is the score sent to the API.
 */
enum class Rating(val index: Int, @DrawableRes val icon: Int, @StringRes val label: Int) {
    Angry(1, R.drawable.ic_rating_angry, R.string.ratingAngry),
    Sad(2, R.drawable.ic_rating_sad, R.string.ratingSad),
    Neutral(3, R.drawable.ic_rating_neutral, R.string.ratingNeutral),
    Happy(4, R.drawable.ic_rating_happy, R.string.ratingHappy),
    Excited(5, R.drawable.ic_rating_excited, R.string.ratingExcited),
    ;

    companion object {
        val ratings: List<Rating> by lazy { RatingsProvider() }
    }
}
