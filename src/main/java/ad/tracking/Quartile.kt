package ad.tracking

/** The progress marks of a linear ad that QuartileTracker reports: 25, 50, 75 and 100 percent. */
enum class Quartile { First, Second, Third, Completed }
