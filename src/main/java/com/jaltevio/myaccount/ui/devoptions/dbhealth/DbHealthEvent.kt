package com.jaltevio.myaccount.ui.devoptions.dbhealth

import qb.DbHealthRow

/** What the executor posts to change the screen's state. */
sealed class DbHealthEvent {
    data class Loaded(val rows: List<DbHealthRow>) : DbHealthEvent()
}
