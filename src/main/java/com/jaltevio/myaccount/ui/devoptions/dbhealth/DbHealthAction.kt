package com.jaltevio.myaccount.ui.devoptions.dbhealth

sealed class DbHealthAction {
    /** Loads the rows when the screen opens. */
    object Refresh : DbHealthAction()
}
