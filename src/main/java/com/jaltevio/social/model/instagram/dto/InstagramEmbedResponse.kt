package com.jaltevio.social.model.instagram.dto

/** The embed service's answer for one post: the HTML that shows it. */
data class InstagramEmbedResponse(val html: String?)
