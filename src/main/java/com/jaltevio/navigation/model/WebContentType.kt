/*
 * Names four kinds of web page: terms, privacy policy, about and help.
 */
package com.jaltevio.navigation.model

enum class WebContentType {
    TERMS_AND_CONDITIONS,
    PRIVACY_POLICY,
    ABOUT,
    HELP
}
