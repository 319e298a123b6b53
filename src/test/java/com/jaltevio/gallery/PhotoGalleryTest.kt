/*
 * Opens an article served by the local news server, taps its cover to reach the gallery in the
 * main screen, and checks the two-photo list, the detail pager's title, zoom turning off paging,
 * and the state after going back and after recreation. openSecondPhoto carries out the shared path
 * up to the second photo's detail screen and returns the main activity's controller. One test uses
 * that controller as is; the other recreates the activity first, as a turned device would.
 */
package com.jaltevio.gallery

import android.app.Activity
import android.os.Looper
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.article.content.all
import app.article.content.openArticle
import app.article.content.rows
import app.article.content.waitFor
import app.article.cover.ArticleContentCoverView
import com.jaltevio.gallery.detail.PhotoDetailFragment
import com.jaltevio.gallery.detail.ZoomableImageView
import com.jaltevio.main.ui.main.MainActivity
import com.jaltevio.main.ui.main.follow
import com.jaltevio.main.ui.main.nav
import com.jaltevio.main.ui.main.withNewsServer
import com.mippin.android.bw.m1170.R
import newsserver.NewsServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/** An article's gallery opens the gallery screen, which lists its photos, opens one, pages to the other and zooms, also after the device turns. */
@RunWith(RobolectricTestRunner::class)
class PhotoGalleryTest {
    @Test
    fun galleryListsOpensSwipesAndZooms() = withNewsServer { server ->
        val main = openSecondPhoto(server).get() as MainActivity
        val host = main.supportFragmentManager.findFragmentById(R.id.frMainNavHost) as NavHostFragment
        // The primary navigation fragment is the photo detail screen that openSecondPhoto opened.
        val detail = host.childFragmentManager.primaryNavigationFragment!!.requireView()
        val pager = detail.findViewById<ViewPager2>(R.id.viewPager)
        val title = detail.findViewById<TextView>(R.id.title)
        // The title counts from one, so the photo tapped at adapter position 1 reads "Photo 2 of
        // 2".
        assertEquals("Photo 2 of 2", title.text.toString())
        pager.currentItem = 0
        // Setting currentItem pages back, but the title updates only after the page change is
        // dispatched, hence the wait.
        waitFor { title.text.toString() == "Photo 1 of 2" }
        assertEquals("Photo 1 of 2", title.text.toString())

        // all(pager) may hold the views of several pages, so the shown ZoomableImageView is picked
        // as the current page's photo.
        all(pager).filterIsInstance<ZoomableImageView>().first { it.isShown }.zoomTo(2f, 0f, 0f)
        assertFalse(pager.isUserInputEnabled) // zoomed in, the photo pans instead of paging

        // Back on the list, the window regaining focus later leaves the closed photo screen alone.
        main.nav.popBackStack()
        // Waits until the detail fragment has left the fragment manager, not just the back stack.
        waitFor { host.childFragmentManager.fragments.none { it is PhotoDetailFragment } }
        // ViewTreeObserver's focus dispatch is hidden, so it is called by reflection to tell focus
        // listeners that the window regained focus.
        ViewTreeObserver::class.java.getDeclaredMethod("dispatchOnWindowFocusChange", Boolean::class.javaPrimitiveType)
            .apply { isAccessible = true }.invoke(main.window.decorView.viewTreeObserver, true)
        // Runs four seconds of delayed posts, so anything that focus schedules has run before the
        // destination is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        assertEquals(R.id.photoGalleryFragment, main.nav.currentDestination?.id)
    }

    @Test
    fun aPhotoPageRestoredAfterTurningTheDeviceStillZooms() = withNewsServer { server ->
        val turned = openSecondPhoto(server).recreate().get() as MainActivity
        val host = turned.supportFragmentManager.findFragmentById(R.id.frMainNavHost) as NavHostFragment
        // Back on the photo (the main screen opens its link again as it is made), its pages are the restored ones.
        turned.nav.popBackStack(R.id.photoDetailFragment, false)
        waitFor { host.childFragmentManager.primaryNavigationFragment is PhotoDetailFragment }
        val pager = host.childFragmentManager.primaryNavigationFragment!!.requireView().findViewById<ViewPager2>(R.id.viewPager)
        all(pager).filterIsInstance<ZoomableImageView>().first { it.isShown }.zoomTo(2f, 0f, 0f)
        assertFalse(pager.isUserInputEnabled)
    }

    /** Opens the article's gallery and its second photo; the main screen's controller. */
    private fun openSecondPhoto(server: NewsServer): ActivityController<out Activity> {
        // Returns the reader activity, its content page and the deque of screen controllers that
        // follow updates.
        val (reader, page, screens) = openArticle(server, "1003")
        page.rows().first { it is ArticleContentCoverView }.performClick()
        // Waits until the reader has started an activity, which follow then opens on the deque.
        waitFor { shadowOf(reader).peekNextStartedActivity() != null }
        val main = screens.follow() as MainActivity
        val host = main.supportFragmentManager.findFragmentById(R.id.frMainNavHost) as NavHostFragment
        var list: RecyclerView? = null
        // The captured var keeps the latest list so it can be used after the wait. The wait ends
        // only once a holder exists for position 1, the second photo.
        waitFor {
            list = host.view?.findViewById(R.id.recyclerView)
            list?.rows()?.let { list!!.findViewHolderForAdapterPosition(1) } != null
        }
        assertEquals(R.id.photoGalleryFragment, main.nav.currentDestination?.id)
        // The gallery of article 1003 lists exactly two photos, matching the "of 2" titles.
        assertEquals(2, list!!.adapter!!.itemCount)
        list!!.findViewHolderForAdapterPosition(1)!!.itemView.performClick()

        waitFor { host.childFragmentManager.primaryNavigationFragment is PhotoDetailFragment }
        // After follow, the main screen's controller is on top of the deque.
        return screens.peek()!!
    }
}
