/*
 * Nickname, else first name, else empty; a null user gives empty.
 */
package app.auth.model

val UserInfo?.displayName: String get() = this?.takeIf { it.nickName.isNotEmpty() }?.nickName ?: this?.takeIf { it.name.isNotEmpty() }?.name.orEmpty()
