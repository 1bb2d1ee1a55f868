/*
 * Lists the states a download item can report; Idle is the default state.
 */
package app1001.common.domain.model.download

enum class DownloadState{
    Idle,
    Paused,
    Queued,
    Downloading,
    Failed,
    Expired,
    Completed
}
