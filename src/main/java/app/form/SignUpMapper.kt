/*
 * Converts sign-up field values into a registration request, and a registration request into a
 * UserInfo for an email sign-up.
 */
package app.form

import app.auth.LoginRadiusRegistrationObject as RegistrationRequest
import app.auth.model.FieldValue
import app.auth.model.SocialProvider
import app.auth.model.UserInfo

class SignUpMapper : ResponseMapper<RegistrationRequest> {
    override fun toModel(response: RegistrationRequest): UserInfo {
        // Values the request lacks are filled with empty strings. The provider set holds only
        // EmailProvider, and the last flag is false.
        return UserInfo(
            "", response.firstName,
            response.lastName, response.email,
            "", "",
            setOf(SocialProvider.EmailProvider),
            false)
    }

    override fun fromFieldValues(fieldValues: Map<String, FieldValue>): RegistrationRequest {
        // Each of the four keys must be present. A missing one throws NullPointerException from
        // the !! assertion before the request is built.
        val firstName = fieldValues["name"]!!.value
        val lastName = fieldValues["last_name"]!!.value
        val email = fieldValues["email"]!!.value
        val password = fieldValues["password"]!!.value

        return RegistrationRequest(firstName, lastName, email, password)
    }
}
