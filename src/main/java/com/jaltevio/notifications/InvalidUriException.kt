/*
 * Exception whose message embeds the rejected Uri's string form.
 */
package com.jaltevio.notifications

import android.net.Uri

class InvalidUriException(uri: Uri) : Exception("Invalid uri: $uri")
