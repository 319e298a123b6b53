/*
 * Carries first and last name, email and password for a registration request.
 */
package app.auth

data class LoginRadiusRegistrationObject(
	val firstName: String, val lastName: String,
	val email: String, val password: String
)
