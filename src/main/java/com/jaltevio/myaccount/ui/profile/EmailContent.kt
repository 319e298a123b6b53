package com.jaltevio.myaccount.ui.profile

/** An e-mail to write: to whom, its subject and its text. */
data class EmailContent(
    val receiverEmailAddress: String,
    val subject: String,
    val content: String
)
