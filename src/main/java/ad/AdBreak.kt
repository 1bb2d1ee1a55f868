package ad

/** An ad break of the schedule: its id, when it plays (seconds), its ads and the content time it replaces. */
interface AdBreak {
    val id: String
    val scheduleTime: Double
    val ads: List<Any>
    val replaceContentDuration: Double?
}
