/*
 * Checks that getOrNull reads only an Ok's value and getErrorOrNull only an Err's error, in both
 * call forms of the latter.
 */
package result

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class ResultAccessTest {
    @Test
    fun valueAndErrorAreReadFromTheirSideOnly() {
        val ok: Result2<Int, String> = Ok(1)
        val err: Result2<Int, String> = Err("e")
        assertEquals(1, getOrNull(ok))
        assertNull(getOrNull(err))
        assertEquals("e", getErrorOrNull(err))
        assertEquals("e", err.getErrorOrNull())
        assertNull(ok.getErrorOrNull())
    }
}
