package ads

/**
 * Stops asking for in-read ads on a placement that had none to give: after a no-fill, that
 * placement is not requested again while the app runs.
 */
class TeadsLimiter {
    private val exhausted = mutableSetOf<Int>()

    @Synchronized
    fun allows(placementId: Int): Boolean = placementId !in exhausted

    @Synchronized
    fun onNoFill(placementId: Int) {
        exhausted += placementId
    }
}
