/*
 * Defines the intents, states and effects for showing database health rows: a clean or refresh
 * request, or a share of the shown rows. The screen shows either a loading state or a loaded list,
 * and sharing yields an email effect.
 */
package com.jaltevio.myaccount.ui.devoptions.dbhealth

import com.jaltevio.myaccount.ui.devoptions.dbhealth.DbHealthContract.DbHealthEffect
import com.jaltevio.myaccount.ui.devoptions.dbhealth.DbHealthContract.DbHealthIntent
import com.jaltevio.myaccount.ui.devoptions.dbhealth.DbHealthContract.DbHealthState
import qb.DbHealthRow
import viewmodel.BaseViewModel

interface DbHealthContract :
    BaseViewModel<DbHealthIntent, DbHealthState, DbHealthEffect> {

    sealed class DbHealthIntent {
        object CleanDbIntent : DbHealthIntent()
        object RefreshIntent : DbHealthIntent()
        /**
         * Carries the rows to share from the caller, so the executor serializes exactly what was
         * passed in rather than reading its own state.
         */
        data class ShareClicked(val dbHealthRows: List<DbHealthRow>) : DbHealthIntent()
    }

    sealed class DbHealthState {
        object LoadingState : DbHealthState()
        class LoadedState(val dbHealthRows: List<DbHealthRow>) : DbHealthState()
    }

    sealed class DbHealthEffect {
        data class SendEmail(val content: String) : DbHealthEffect()
    }
}
