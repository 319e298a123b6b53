/*
 * Sends Firebase events and user properties, and keeps the shared state that event parameters are
 * built from. The constructor reads the advertising id source, creates one session
 * AnalyticsBundle, sets the debug and test user properties to "0", and starts comScore and
 * lifecycle tracking when the config enables them. createEventData stamps that session bundle with
 * the previous page, advertising id and login state. fillScreenData then adds page name and
 * section and records the new page, so the next event reports it as previous. Topic selection
 * updates topicName, which later events use as their section.
 */
package app.analytics2

import android.app.Application
import android.content.Context
import android.os.Bundle
import androidx.annotation.Size
import app.analytics.AnalyticsBundle
import app.analytics.EventParams
import app.auth4.AuthService
import app.config2.FlavorConfig
import com.comscore.Analytics
import com.comscore.PublisherConfiguration
import com.google.firebase.analytics.FirebaseAnalytics
import converters.BoolIntConverter
import analyticsdata.UserIdentityProvider
import logging.Logger
import result.getOrNull
import app.advertising.AdvertisingIdHelper
import analytics.AnalyticsConfig
import tracking.StringProvider
import lifecycle.LifecycleTracker
import io.reactivex.subjects.AsyncSubject as ObservableValue

class FirebaseAnalyticsRepositoryImpl(
    private val context: Context,
    private val analyticsConfig: AnalyticsConfig,
    private val firebaseAnalytics: FirebaseAnalytics,
    private val flavorConfig: FlavorConfig,
    advertisingIdRepository: AdvertisingIdHelper,
    val ssoRepository: AuthService,
) : FirebaseAnalyticsRepository {
    /**
     * Last page name given to setPageName; createEventData sends it as the previous page.
     */
    private var pageName: String? = null
    private val advertisingIdFlow: ObservableValue<String>
    internal var sessionData: AnalyticsBundle? = null
    /**
     * Stays false until the first onTopicSelected call, which sets it and logs nothing.
     */
    private var hasTrackedTopic = false

    override var topicName: String = ""

    /**
     * Flavor prefix used in page names
     */
    override val flavorPrefix: String
        get() = flavorConfig.applicationId


    init {
        Logger.log("Setting up analytics...")
        advertisingIdFlow = advertisingIdRepository.observeUserId()
        sessionData = AnalyticsBundle(analyticsConfig.googleAnalyticsSite, analyticsConfig.googleAnalyticsAppName)
        setDebugProperties()
        startComscore()
        startLifecycleTracking()
    }

    private fun startComscore() {
        if (!analyticsConfig.isComscoreEnabled)
            return

        val publisherConfig = PublisherConfiguration.Builder()
            .publisherId("YOUR_COMSCORE_PUBLISHER_ID")
            .build()

        Analytics.getConfiguration().addClient(publisherConfig)
        Analytics.start(context)
    }
    private fun startLifecycleTracking() {
        if (!analyticsConfig.isDotmetricsEnabled)
            return
        // The context given to the constructor must be the Application, since it is cast to one
        // here.
        LifecycleTracker.start(context as Application)
    }

    override fun setUserLogin(userID: String?, isLoggedIn: Boolean) {
        firebaseAnalytics.setUserId(userID)
        firebaseAnalytics.setUserProperty("logged_user_id", userID)
        // The flag is sent as the string form of the Int that BoolIntConverter returns.
        firebaseAnalytics.setUserProperty("is_logged_in", BoolIntConverter.toInt(isLoggedIn).toString())
    }

    override fun getFirstTag(allTags: String?): String {
        var trimmed = ""
        if (allTags != null) {
            // dropLastWhile removes trailing empty pieces, so "" or null give "", " news, sport"
            // gives "news", and a leading comma as in ",news" gives "" because the first piece is
            // empty.
            val tagList = allTags.split(",".toRegex()).dropLastWhile { it.isEmpty() }
                .toTypedArray()
            if (tagList.isNotEmpty()) trimmed = tagList[0].trim()
        }
        return trimmed
    }

    override fun fillScreenData(stateName: String, data: EventParams) {
        // With flavorPrefix "app" and stateName "Home" the page name is "app:Home".
        data.setPageName(flavorPrefix + ":" + stateName)
        data.setSection(topicName)
        updatePageName(stateName)
    }

    private fun updatePageName(stateName: String) {
        setPageName(stateName)
    }

    override fun createEventData(): EventParams {
        // Returns parameters over an empty Bundle when sessionData has been set to null.
        if (sessionData == null) return EventParams(Bundle())
        var eventBundle: Bundle? = null
        sessionData?.apply {
            setPreviousPage(pageName)
            // An AsyncSubject exposes a value only after it completes, so until then null is
            // passed as the uid.
            setNativeAppUid(advertisingIdFlow.value)

            setUserLoggedIn(createUserProvider().isLoggedIn)
            setUserLoginRadiusId(createUserProvider().userId.get())

            // Every call writes onto the same sessionData instance.
            eventBundle = this.bundle
        }
        return EventParams(eventBundle!!)
    }


    override fun onTopicSelected(topicName: String) {
        val eventString = topicName

        // Only the second and later selections log main_selected_taco; the first one does not
        // update topicName either.
        if(!hasTrackedTopic){
            hasTrackedTopic = true
        }else{
            logMainMenuSelection("main_selected_taco", eventString, topicName)
        }
    }

    fun setDebugProperties() {
        firebaseAnalytics.setUserProperty("debug_enabled", "0")
        firebaseAnalytics.setUserProperty("test_enabled", "0")
    }

    fun logMainMenuSelection(
        firebaseEventKey: String,
        eventString: String,
        topicName: String,
    ) {
        // Set before fillScreenData so the event's section is the newly selected topic.
        this.topicName = topicName

        // Built before fillScreenData, so its previous page is the page that was current before
        // eventString.
        val eventdata = createEventData()
        eventdata.setObjectType("Menu")
        fillScreenData(eventString, eventdata)
        firebaseAnalytics.logEvent(
            firebaseEventKey,
            eventdata.bundle
        )
    }


    override fun logEvent(
        @Size(max = 40L, min = 1L) name: String,
        bundle: Bundle?,
    ) {
        firebaseAnalytics.logEvent(name, bundle)
    }

    fun createUserProvider() = object : UserIdentityProvider {
        // Read on each access, so it reflects the login state at that moment.
        override val isLoggedIn: Boolean get() = ssoRepository.isLoggedIn()
        private fun userIdOrEmpty(): String {
            // Uses the user stream's current value; no value or a failed result gives an empty id.
            ssoRepository.observeUser().value?.let { result ->
                getOrNull(result)?.let { userInfo ->
                    return userInfo.uid!!
                }
            }
            return ""
        }
        override val userId: StringProvider<String> get() = StringProvider { userIdOrEmpty() }
    }

    fun getPageName(): String? = pageName

    override fun setPageName(pageName: String?) {
       this.pageName = pageName
    }

    companion object
}
