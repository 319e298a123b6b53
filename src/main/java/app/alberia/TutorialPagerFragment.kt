/*
 * Shows the tutorial pages in a pager with dot tabs, then moves to the sign-in offer through
 * navigation; page order and count come from one list of constructors.
 */
package app.alberia

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

/**
 * The first-run tutorial: three pages (welcome, discover, tap a tag), then the sign-in offer.
 * Next turns the page, and on the last one opens the offer; Skip opens the offer at once.
 */
class TutorialPagerFragment : Fragment(TutorialLayoutIds.tutorial_pager_fragment) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val pager = view.findViewById<ViewPager2>(TutorialViewIds.pagerTutorial)
        // createFragment calls the constructor reference, so each call gives a new fragment, as
        // FragmentStateAdapter needs because it owns and restores the fragments it creates.
        pager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount() = PAGES.size
            override fun createFragment(position: Int) = PAGES[position]()
        }
        // Attached after the adapter is set, since the mediator needs one to build its tabs; the
        // empty callback leaves the tabs without text.
        TabLayoutMediator(view.findViewById<TabLayout>(TutorialViewIds.tlTutorial), pager) { _, _ -> }.attach()
        view.findViewById<View>(TutorialViewIds.btnTutorialNext).setOnClickListener {
            // With three pages the last index is 2: from page 0 or 1 Next advances, and on page 2
            // it opens the sign-in offer.
            if (pager.currentItem < PAGES.size - 1) pager.currentItem += 1 else openRegistration()
        }
        view.findViewById<View>(TutorialViewIds.btnTutorialSkip).setOnClickListener { openRegistration() }
    }

    private fun openRegistration() = findNavController().navigate(TutorialViewIds.actionToRegistration)

    private companion object {
        val PAGES = listOf(::TutorialWelcomeFragment, ::TutorialDiscoverFragment, ::TutorialTapATagFragment)
    }
}

class TutorialWelcomeFragment : Fragment(TutorialLayoutIds.tutorial_welcome_fragment)

class TutorialDiscoverFragment : Fragment(TutorialLayoutIds.tutorial_discover_fragment)

class TutorialTapATagFragment : Fragment(TutorialLayoutIds.tutorial_tap_a_tag_fragment)
