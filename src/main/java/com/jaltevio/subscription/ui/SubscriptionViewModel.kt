/*
 * Runs the paywall through a single StateFlow. At creation it asks StoreBilling for the offerings
 * and replaces Loading with Loaded or Failed. Purchases reported by the bound view move the state
 * to Success, after marking the repository subscribed, or to Failed. bind feeds the view's events
 * into onEvent and pushes every state to the view until the given lifecycle is destroyed.
 */
package com.jaltevio.subscription.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.observer.Observer2
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.arkivanov.essenty.lifecycle.doOnDestroy
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import mvi.Consumer
import mvi.Observable
import standin.billing.StoreBilling
import subscription.SubscriptionRepository
import subscription.error.PurchaseFailure
import subscription.ui.ColumnMigrator
import subscription.ui.SubscriptionEvent
import tracking.SubscriptionTracker
import tracking.TrackingEvent

/** Loads the offerings for the paywall and runs its purchases. */
class SubscriptionViewModel @Inject constructor(
    private val subscriptionRepository: SubscriptionRepository
) : ViewModel() {

    /**
     * Starts as Loading until the offerings request answers.
     */
    private val mutableState = MutableStateFlow<ColumnMigrator>(ColumnMigrator.Loading)
    val state: StateFlow<ColumnMigrator> = mutableState

    init {
        // Asked once per ViewModel; offerings win over an error, and only a null result becomes
        // Failed.
        StoreBilling.getOfferings { offerings, error ->
            mutableState.value = if (offerings != null) ColumnMigrator.Loaded(offerings)
            else ColumnMigrator.Failed(PurchaseFailure(error))
        }
    }

    /**
     * The view must both render states and emit events.
     */
    fun <V> bind(view: V, lifecycle: Lifecycle) where V : Consumer<ColumnMigrator>, V : Observable<SubscriptionEvent> {
        val events = view.observe(object : Observer2<SubscriptionEvent> {
            override fun onNext(value: SubscriptionEvent) = onEvent(value)
            override fun onComplete() = Unit
        })
        // A StateFlow hands the current value to each new collector, so a rebound view shows the
        // latest state at once.
        val rendering = viewModelScope.launch { state.collect(view::accept) }
        lifecycle.doOnDestroy {
            events.dispose()
            rendering.cancel()
        }
    }

    fun onEvent(event: SubscriptionEvent) {
        when (event) {
            is SubscriptionEvent.Purchase -> StoreBilling.purchase(event.activity, event.pkg) { completed, error ->
                if (completed) {
                    // Marked subscribed before Success is published, so anything reacting to
                    // Success already sees the subscription.
                    subscriptionRepository.setSubscribed(true)
                    mutableState.value = ColumnMigrator.Success
                } else {
                    mutableState.value = ColumnMigrator.Failed(PurchaseFailure(error))
                }
            }
            // Runs in viewModelScope and records whether the user was subscribed when the paywall
            // was dismissed.
            SubscriptionEvent.Dismiss -> viewModelScope.launch {
                SubscriptionTracker.track(TrackingEvent.Dismissed(isActive = subscriptionRepository.isSubscribed()))
            }
        }
    }
}
