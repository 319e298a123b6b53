package tracking

/** Paywall events for analytics. */
sealed class TrackingEvent {
    data class Dismissed(val isActive: Boolean) : TrackingEvent()
}
