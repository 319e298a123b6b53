package com.jaltevio.gallery

import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import com.jaltevio.gallery.detail.PhotoDetailEntryPoint
import com.jaltevio.gallery.detail.PhotoDetailInjectors
import com.jaltevio.gallery.detail.PhotoPageFragment
import com.jaltevio.gallery.detail.PhotoPagerAdapter
import com.jaltevio.gallery.detail.VisibilityListener
import dagger.hilt.android.components.FragmentComponent
import dagger.hilt.android.internal.builders.FragmentComponentBuilder
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jaltevio.domain.model.ImageContentType
import com.jaltevio.gallery.detail.OnZoomChangedListener
import com.jaltevio.gallery.detail.PhotoDetailFragmentArgs
import com.jaltevio.gallery.detail.ZoomableImageView
import com.jaltevio.gallery.list.AccountCreatedContract
import com.jaltevio.gallery.list.ColumnMigrator
import com.jaltevio.gallery.list.DetailNavigationAction
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import placeholder.PlaceholderProvider

class PagerPage : Fragment() {
    override fun onCreateView(i: LayoutInflater, c: ViewGroup?, s: Bundle?) = ViewPager2(requireContext()).apply { id = 7 }
}

/** A host that injects the photo pages as the app's fragment component does: each page gets its placeholders. */
class GalleryHost : FragmentActivity(), GeneratedComponentManager<Any> {
    private val page = PagerPage()
    val pager: ViewPager2 get() = page.requireView() as ViewPager2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
    }

    fun show(photos: List<ImageContentType>) {
        pager.adapter = PhotoPagerAdapter(page, photos, object : VisibilityListener {
            override fun onZoomChanged(scale: Float) = Unit
            override fun showSystemUi() = Unit
            override fun hideSystemUi() = Unit
        })
    }

    override fun generatedComponent(): Any {
        val component = proxy(PhotoDetailEntryPoint::class.java, FragmentComponent::class.java) { _, _, args ->
            PhotoDetailInjectors.injectFragmentField(args!![0] as PhotoPageFragment, PlaceholderProvider())
        }
        val builder = proxy(FragmentComponentBuilder::class.java) { self, m, _ -> if (m.name == "fragment") self else component }
        return proxy(FragmentComponentManager.FragmentComponentBuilderEntryPoint::class.java, GeneratedComponent::class.java) { _, _, _ -> builder }
    }

    private fun proxy(vararg types: Class<*>, answer: (Any, Method, Array<Any?>?) -> Any?): Any =
        Proxy.newProxyInstance(javaClass.classLoader, types) { self, m, args ->
            if (m.declaringClass == Any::class.java) System.identityHashCode(self).let { if (m.name == "equals") self === args!![0] else it }
            else answer(self, m, args)
        }
}

/** The list shows the photos, a click opens the pager on that photo, the pager pages through them, and a photo zooms. */
@RunWith(RobolectricTestRunner::class)
class PhotoGalleryTest {
    private val context = RuntimeEnvironment.getApplication()
    private val photos = List(3) { ImageContentType("c$it", "alt $it", "credit", 40 + it, 30, "crop", "") }

    private fun exactly(size: Int) = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)

    @Test
    fun listOpensTheClickedPhotoWhichZooms() {
        var clicked = -1
        val list = ColumnMigrator(object : AccountCreatedContract {
            override fun onItemClicked(view: View, position: Int) { clicked = position }
        }, PlaceholderProvider())
        val rows = RecyclerView(context).apply { layoutManager = LinearLayoutManager(context); adapter = list }
        list.submitImages(photos)
        rows.measure(exactly(400), exactly(2000))
        rows.layout(0, 0, 400, 2000)
        val row = rows.findViewHolderForAdapterPosition(2)!!.itemView
        assertEquals("alt 2", row.contentDescription)
        row.performClick()
        assertEquals(2, clicked)

        val args = PhotoDetailFragmentArgs.fromBundle(DetailNavigationAction.create(2, photos.toTypedArray()).arguments)
        assertEquals(2, args.position)
        assertEquals(photos, args.photos.toList())

        val zooms = mutableListOf<Float>()
        val photo = ZoomableImageView(context, null).apply {
            onZoomChangedListener = object : OnZoomChangedListener {
                override fun onZoomChanged(zoom: Float) { zooms += zoom }
            }
        }
        photo.zoomTo(2f, 0f, 0f)
        photo.zoomTo(9f, 0f, 0f)
        photo.zoomTo(0.5f, 0f, 0f)
        assertEquals(listOf(2f, 4f, 1f), zooms)
    }

    @Test
    fun pagerPagesThroughThePhotos() {
        val host = Robolectric.buildActivity(GalleryHost::class.java).setup().get()
        host.show(photos)
        host.pager.measure(exactly(400), exactly(600))
        host.pager.layout(0, 0, 400, 600)
        host.pager.setCurrentItem(2, false)
        shadowOf(Looper.getMainLooper()).idle()
        val page = host.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<PhotoPageFragment>().single { it.isResumed }
        val photo = page.requireView().findViewById<ZoomableImageView>(com.mippin.android.bw.m1170.R.id.photoView)
        assertEquals(42, photo.drawable.intrinsicWidth) // the third photo's placeholder, at its size
        assertEquals(3, host.pager.adapter!!.itemCount)
    }
}
