/*
 * Runs the User Messaging Platform consent flow for one activity and reports form loading to a
 * FormView.FormCallbacks parent. resetForm gets ConsentInformation and requests a consent info
 * update, and that request's success callback requests a second one. If the second update reports
 * a form as available, loadForm loads it. A loaded form is shown when consent is REQUIRED or the
 * load was forced, and dismissing it starts another load. resetForm must run before loadForm. The
 * loadingForm flag, shared by loadForm and its callbacks, keeps unforced loads from overlapping.
 */
package consent

import android.app.Activity
import app.views.FormView
import com.google.android.ump.ConsentDebugSettings
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import mo.a_2

class ConsentManager(
    private val activity: Activity,
    private val parentView: FormView.FormCallbacks,
) : FormView {

    /**
     * Replaced by each successful load before that form is shown.
     */
    private lateinit var consentForm: ConsentForm
    /**
     * Assigned by resetForm; until then loadForm throws IllegalStateException.
     */
    private lateinit var consentInformation: ConsentInformation
    private var formAvailable: Boolean = false
    /**
     * True from the start of a load until its success or failure callback clears it.
     */
    private var loadingForm: Boolean = false

    /**
     * @param force If true it will always show the form even if the consent status is not
     * [ConsentInformation.ConsentStatus.REQUIRED]
     */
    override fun loadForm(force: Boolean) {

        if (!::consentInformation.isInitialized) {
            throw IllegalStateException("Cannot loadForm before calling #showIfNeeded")
        }

        // Only unforced requests are dropped while a load runs; forced ones start another load.
        if (!force && loadingForm) {
            a_2.a("Already loading a form, ignoring request")
            return
        }

        // Set before the asynchronous call, so an unforced loadForm made in the meantime is
        // dropped.
        loadingForm = true
        // Success and failure both call hideFormProgress, so the parent's busy state is cleared either
        // way.
        if (force) {
            parentView.showFormProgress()
        }
        UserMessagingPlatform.loadConsentForm(
            activity,
            { onConsentFormLoadSuccess(force, it) },
            { onConsentFormLoadFailure(it) },
        )
    }


    private fun onConsentFormLoadSuccess(force: Boolean, consentForm: ConsentForm) {
        a_2.a("#onConsentFormLoadSuccess: force=$force, status=${consentInformation.consentStatus}")
        this.consentForm = consentForm
        loadingForm = false
        parentView.hideFormProgress()
        // Example: with status REQUIRED the form is shown even when unforced; with any other
        // status it is shown only when force is true.
        if (consentInformation.consentStatus == ConsentInformation.ConsentStatus.REQUIRED ||
            force
        ) {
            consentForm.show(activity) { onConsentFormDismissed(it) }
        }
    }

    private fun onConsentFormDismissed(formError: FormError?) {
        // Handle dismissal by reloading form.
        a_2.a("#onConsentFormDismissed: %s, %s", formError?.errorCode, formError?.message)
        // Each dismissal loads a fresh form. If the status is still REQUIRED, that form is shown
        // again; formError is only passed to a_2.a.
        loadForm()
    }

    private fun onConsentFormLoadFailure(formError: FormError) {
        // Clearing the flag lets a later unforced loadForm proceed. No retry is made from here.
        loadingForm = false
        parentView.hideFormProgress()
        a_2.a(
            "#onConsentInfoUpdateFailure (3): %s, %s",
            formError.errorCode,
            formError.message,
        )
    }

    /**
     * Second info update, run from resetForm's first success callback with the same parameters.
     * Its success can lead to loadForm.
     */
    private fun requestConsentInfoUpdate(parameters: ConsentRequestParameters) {
        consentInformation.requestConsentInfoUpdate(
            activity,
            parameters,
            { onConsentInfoUpdateSuccess() },
            { onConsentInfoRetryFailure(it) }
        )
    }

    private fun onConsentInfoUpdateSuccess() {
        formAvailable = consentInformation.isConsentFormAvailable
        if (formAvailable) {
            loadForm()
        } else {
            a_2.a("#onConsentInfoUpdateSuccess: Form not available")
        }
    }

    /**
     * Failure callback passed to
     * [com.google.android.ump.ConsentInformation#requestConsentInfoUpdate(android.app.Activity, ConsentRequestParameters, ConsentInformation.OnConsentInfoUpdateSuccessListener, ConsentInformation.OnConsentInfoUpdateFailureListener)]
     */
    private fun onConsentInfoRetryFailure(formError: FormError) {
        // The message tag tells the stages apart: (1) is the first info update, (2) is this second
        // one, and (3) is a form load failure.
        a_2.a(
            "#onConsentInfoUpdateFailure (2): %s, %s",
            formError.errorCode,
            formError.message,
        )
    }

    /**
     * Failure callback passed to [ConsentInformation.requestConsentInfoUpdate]
     */
    private fun onConsentInfoRequestFailure(formError: FormError) {
        a_2.a(
            "#onConsentInfoUpdateFailure (1): %s, %s",
            formError.errorCode,
            formError.message,
        )
    }

    override fun resetForm() {

        // Every reset builds the same parameters. They are not tagged as under age of consent, and
        // their debug settings request EEA geography for one test device hashed id.
        val params = ConsentRequestParameters
            .Builder()
            .setTagForUnderAgeOfConsent(false)
            .setConsentDebugSettings(
                ConsentDebugSettings.Builder(activity)
                    .setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA)
                    .addTestDeviceHashedId("YOUR_TEST_DEVICE_HASHED_ID")
                    .build()
            )
            .build()
        consentInformation = UserMessagingPlatform.getConsentInformation(activity)
        consentInformation.requestConsentInfoUpdate(
            activity,
            params,
            { requestConsentInfoUpdate(params) },
            { onConsentInfoRequestFailure(it) })
    }
}
