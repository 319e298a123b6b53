/*
 * A sealed hierarchy of load states split into Pending and Resolved, so when expressions over
 * either branch can be exhaustive.
 */
package app.state

sealed class Outcome {

    sealed class Pending : Outcome() {
        object Idle : Pending()
        object Loading : Pending()
        object Cancelled : Pending()
        object Retrying : Pending()
    }

    sealed class Resolved : Outcome() {
        object Failed : Resolved()
        object Empty : Resolved()
    }
}
