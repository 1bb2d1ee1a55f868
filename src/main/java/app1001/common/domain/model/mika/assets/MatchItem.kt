/*
 * Holds one match's club codes, date and time, and builds logo URLs and a shortened time from
 * them; every field defaults to empty, so missing keys still decode.
 */
package app1001.common.domain.model.mika.assets

import extensions.runCatchingWithLog
import kotlinx.serialization.Serializable

@Serializable
data class MatchItem(
    val id: String = "",
    val documentId: String = "",
    val club_code_1: String = "",
    val club_code_2: String = "",
    val date: String = "",
    val time: String = "",
){

    fun getTeam1Icon(cloudinaryUrl: String): String {
        // An empty club code still yields a URL, ending in "/_club_logo.png".
        return "$cloudinaryUrl/v1766927615/sport_team_logos/${club_code_1}_club_logo.png"
    }

    fun getTeam2Icon(cloudinaryUrl: String): String {
        return "$cloudinaryUrl/v1766927615/sport_team_logos/${club_code_2}_club_logo.png"
    }

    // 17:30:30 -> 17:30; falls back to the raw time when it has fewer than two parts
    fun displayDate(): String {
        return runCatchingWithLog {
            // For "17:30:30", parts is [17, 30, 30], giving "17:30".
            val parts = time.split(":")
            parts[0] + ":" + parts[1]
        }.getOrDefault(time)
    }
}
