package app.auth

import app.auth.model.AuthException
import app.auth.model.AuthExceptionType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import result.Err

/** The auth repository against the LoginRadius stand-in: a server refusal is mapped to the field it names. */
@RunWith(RobolectricTestRunner::class)
class AuthFlowsTest {
    private val standIn = SignInStandIn()

    @After
    fun stop() = standIn.close()

    @Test
    fun shortPasswordIsMappedToItsField() {
        val result = standIn.await(standIn.repo.register2(LoginRadiusRegistrationObject("Ann", "Lee", "ann@example.com", "abc")))
        val error = (result as Err).error as AuthException
        assertEquals(AuthExceptionType.INVALID_ARGUMENT, error.exceptionType)
        assertEquals(listOf("password"), error.fieldsRelated)
    }
}
