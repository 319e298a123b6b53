package consent

import android.app.Activity
import android.content.DialogInterface
import app.mirror.cache.MirrorPreferences
import com.google.android.ump.ConsentInformation.ConsentStatus
import com.google.android.ump.UserMessagingPlatform
import com.jaltevio.main.ui.main.launchMain
import com.jaltevio.main.ui.main.settle
import com.jaltevio.main.ui.main.withNewsServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** The main screen asks for consent at its bootstrap and records the answer; the update follows Play's answers. */
@RunWith(RobolectricTestRunner::class)
class ConsentAndUpdateTest {
    @Test
    fun consentIsAskedAndRecordedAndCancelledUpdatesAreFollowed() = withNewsServer {
        val app = RuntimeEnvironment.getApplication()
        MirrorPreferences(app).markTutorialShown()
        val main = launchMain()
        // The consent request's debug geography is the EEA: consent is required and the form shows.
        val consent = UserMessagingPlatform.getConsentInformation(app)
        assertEquals(ConsentStatus.REQUIRED, consent.consentStatus)
        val form = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(form.isShowing)
        form.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle { false }
        assertEquals(ConsentStatus.OBTAINED, consent.consentStatus)
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing)
        // Asked for while an unasked load runs, the form still shows.
        main.umpNavigatable.loadForm()
        main.umpNavigatable.loadForm(true)
        settle { false }
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing)
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle { false }

        // Play finds no store here, so no update starts; a cancelled flexible update keeps the app,
        // a cancelled immediate one closes it.
        shadowOf(main).callOnActivityResult(501, Activity.RESULT_CANCELED, null)
        assertFalse(main.isFinishing)
        shadowOf(main).callOnActivityResult(502, Activity.RESULT_CANCELED, null)
        assertTrue(main.isFinishing)
    }
}
