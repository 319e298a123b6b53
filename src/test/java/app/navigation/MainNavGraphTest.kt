package app.navigation

import android.net.Uri
import androidx.fragment.app.FragmentActivity
import androidx.navigation.ActivityNavigator
import androidx.navigation.NavDeepLinkRequest
import androidx.navigation.NavGraphNavigator
import androidx.navigation.NavInflater
import androidx.navigation.NavigatorProvider
import androidx.navigation.fragment.FragmentNavigator
import app.deeplink.DeepLink
import com.jaltevio.navigation.model.WebContentType
import com.mippin.android.bw.m1170.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainNavGraphTest {
    @Test
    fun everyDeepLinkRouteHasItsDestination() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val provider = NavigatorProvider().apply {
            addNavigator(NavGraphNavigator(this))
            addNavigator(ActivityNavigator(activity))
            addNavigator(FragmentNavigator(activity, activity.supportFragmentManager, android.R.id.content))
        }
        val graph = NavInflater(activity, provider).inflate(R.navigation.main_nav_graph)
        fun target(link: DeepLink) = graph.matchDeepLink(NavDeepLinkRequest.Builder.fromUri(Uri.parse(link.url)).build())
            ?.destination?.id

        assertEquals(R.id.singleTopicFragment, target(DeepLink.SingleTopic("news", "News")))
        assertEquals(R.id.webContentFragment, target(DeepLink.WebContent(WebContentType.PRIVACY_POLICY)))
        assertEquals(R.id.emailVerificationFlow, target(DeepLink.EmailVerification("t")))
        assertEquals(R.id.updatePasswordFlow, target(DeepLink.UpdatePassword("t")))
        assertEquals(R.id.photoGalleryFragment, target(DeepLink.GalleryFlow("{}", "News")))
        assertEquals(R.id.jwPlayerFragment, target(DeepLink.VideoFlowJw("{}", null, "{}")))
        assertEquals(R.id.youtubeFragment, target(DeepLink.VideoFlowYoutube("{}", null, "{}")))
    }
}
