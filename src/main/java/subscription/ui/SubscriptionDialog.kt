/*
 * Drives a subscription bottom-sheet dialog that shows a feature carousel, a list of purchasable
 * package cards, and either an error or a success panel. The view model is bound in onViewCreated
 * with this dialog as both consumer and event source: it pushes ColumnMigrator models into accept,
 * which switches between the loading, offerings, error and success states. User actions go the
 * other way as SubscriptionEvent values posted to a relay subject that observers reach through
 * observe. A main-thread handler restarts a five-second timer on every page change, so the
 * carousel keeps advancing on its own.
 */
package subscription.ui

import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.widget.ViewPager2

import app.deeplink.DeepLink
import app.navigation.navigateToDeepLink
import app.navigation2.ContentNavigator
import app.observer.Disposable
import app.observer.Observer2 as Observer

import common.setLinks
import viewbinding.viewBinding

import com.arkivanov.essenty.lifecycle.essentyLifecycle
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.tabs.TabLayoutMediator
import com.jaltevio.navigation.model.WebContentType
import com.jaltevio.subscription.ui.SubscriptionViewModel
import com.revenuecat.purchases.Offerings
import com.revenuecat.purchases.Package
import com.revenuecat.purchases.PurchasesError
import com.revenuecat.purchases.PurchasesErrorCode

import mvi.Consumer
import mvi.Observable

import kotlinx.coroutines.launch

import subscription.R

import subscription.databinding.DialogSubscriptionBinding

import relay.create as relay

import tracking.SubscriptionTracker
import tracking.TrackingEvent

import confetti.ConfettiView

import subscription.feature.FeatureItem
import subscription.feature.FeaturePagerAdapter

import subscription.error.ErrorMessages
import subscription.error.PurchaseFailure

import app.subscription.SubscriptionFeature as SubscriptionTrigger

import theme.R as ThemeR

/** Subscription dialog screen. */
internal class SubscriptionDialog :
  ComponentBottomSheetFragment(R.layout.dialog_subscription),
  Consumer<ColumnMigrator>,
  Observable<SubscriptionEvent> {

  private val binding by viewBinding(DialogSubscriptionBinding::bind)

  /**
   * Built lazily because it reads string resources, which need the fragment to be attached; the
   * list order is the page order, and its last index is where advanceCarousel wraps back to page
   * 0.
   */
  private val features: List<FeatureItem> by lazy {
    listOf(
      FeatureItem(
        subtitle = resources.getString(R.string.feature_subtitle_digest),
        isPrimaryItem = true,
        drawableRes = R.drawable.background_news_digest,
        overlayLogo = R.drawable.digest_logo,
      ),
      FeatureItem(
        title = resources.getString(R.string.feature_title_excl_offers),
        subtitle = resources.getString(R.string.feature_subtitle_excl_offers),
        drawableRes = R.drawable.background_excl_offers,
      ),
      FeatureItem(
        title = resources.getString(R.string.feature_title_t2s),
        subtitle = resources.getString(R.string.feature_subtitle_t2s),
        drawableRes = R.drawable.background_t2s,
      ),
      FeatureItem(
        title = resources.getString(R.string.feature_title_ad_free),
        subtitle = resources.getString(R.string.feature_subtitle_ad_free),
        drawableRes = R.drawable.background_ad_free,
      ),
      FeatureItem(
        title = resources.getString(R.string.feature_title_edit),
        subtitle = resources.getString(R.string.feature_subtitle_edit),
        drawableRes = R.drawable.background_edit,
      ),
      FeatureItem(
        title = resources.getString(R.string.feature_title_puzzles),
        subtitle = resources.getString(R.string.feature_subtitle_puzzles),
        drawableRes = R.drawable.background_puzzles,
      )
    )
  }

  /**
   * Runs on the main looper so the auto-scroll runnable may touch the ViewPager directly.
   */
  private val handler = Handler(Looper.getMainLooper())
  private val autoScrollRunnable: Runnable = Runnable { advanceCarousel() }

  /**
   * Stays null until showPackages or a card tap sets it; the subscribe button does nothing while
   * it is null.
   */
  private var selectedPackage: Package? = null

  private val viewModel: SubscriptionViewModel by viewModels()

  private fun showPackages(packages: List<Package>?) {
    // A missing current offering is shown as a ProductNotAvailableForPurchaseError instead of an
    // empty list.
    if (packages == null) {
      val code = PurchasesErrorCode.ProductNotAvailableForPurchaseError
      showError(
        PurchasesError(
          code,
          code.description
        )
      )
      return
    }
    val lastIndex = packages.lastIndex
    // Zero means the first card has no predecessor to chain to; after each card it holds that
    // card's id for the next one.
    var previousViewId = 0
    packages.forEachIndexed { index: Int, pkg: Package ->
      val isFirstItem = index == 0
      val isLastItem = index == lastIndex

      // The first package is preselected, matching the card created with isFirstItem set to true,
      // so subscribing works without a tap.
      if (isFirstItem) {
        selectedPackage = pkg
      }

      val cardView: PackageCardView =
        PackageCardView.create(requireContext(), pkg, isFirstItem).apply {
          setOnClickListener { view -> selectPackage(pkg, view) }
        }
      binding.llOfferingsContainter.addView(cardView)
      // Chains each card to the previous one inside the constraint layout
      cardView.bind(binding.llOfferingsContainter, isFirstItem, isLastItem, previousViewId)

      previousViewId = cardView.id
    }
  }

  private fun selectPackage(subscriptionPackage: Package, view: View) {
    // Clears the selected state on every card in the container before marking the tapped one, so
    // only one card shows as selected.
    binding.llOfferingsContainter.children.forEach { it.isSelected = false }
    view.isSelected = true
    selectedPackage = subscriptionPackage
  }

  // Moves to the next feature page, wrapping back to the first after the last one
  private fun advanceCarousel() {
    val viewPager = binding.viewPager
    // With six features, lastIndex is 5: from page 5 this goes to page 0, and from page 2 to page
    // 3.
    val isLastPage = viewPager.currentItem == features.lastIndex

    if (isLastPage) viewPager.setCurrentItem(0) else viewPager.setCurrentItem(viewPager.currentItem + 1)
  }

  private fun showLoading() {
    binding.contentView.visibility = View.INVISIBLE
    binding.loadingView.visibility = View.VISIBLE
  }

  private fun showOfferings(offerings: Offerings) {
    // Terms links are wired on each load, just before the content is revealed.
    setupTermsLinks(binding.tvSubscriptionTerms)
    binding.contentView.visibility = View.VISIBLE
    binding.loadingView.visibility = View.INVISIBLE
    binding.errorBinding.errorView.visibility = View.INVISIBLE
    // A null current offering passes null down, which turns into the error state.
    showPackages(offerings.current?.availablePackages)
  }

  private fun showError(error: PurchasesError) {
    // The error code picks the title and message text; the dismiss button then closes the dialog.
    val message = ErrorMessages.fromError(error.code, resources)

    binding.titleView.text = message.title()

    binding.contentView.visibility = View.INVISIBLE
    binding.loadingView.visibility = View.GONE
    // The offerings list is removed from layout, not just hidden, so it takes no space under the
    // error panel.
    binding.llOfferingsContainter.visibility = View.GONE

    binding.errorBinding.errorView.visibility = View.VISIBLE
    binding.errorBinding.errorMessage.text = message.message()
    binding.errorBinding.dismissButton.setOnClickListener(::onErrorDismiss)
  }

  private fun handleSuccess() {
    binding.titleView.text = resources.getText(R.string.subscription_welcome_title)
    binding.subtitleView.text = resources.getText(R.string.subscription_welcome_subtitle)

    binding.contentView.visibility = View.INVISIBLE
    binding.loadingView.visibility = View.GONE
    binding.llOfferingsContainter.visibility = View.GONE

    binding.errorBinding.errorView.visibility = View.GONE
    binding.successBinding.apply {
      // The confetti view fills its parent and starts right away with the default config.
      val confetti =
        ConfettiView(context).apply {
          layoutParams =
            ViewGroup.LayoutParams(
              ViewGroup.LayoutParams.MATCH_PARENT,
              ViewGroup.LayoutParams.MATCH_PARENT
            )
          start(ConfettiConfig.defaultConfig())
        }
      ((root.rootView.rootView) as ViewGroup).addView(confetti)

      successView.visibility = View.VISIBLE
      dismissButton.setOnClickListener(::onSuccessDismiss)
    }

    // Records a dismissal with an active subscription as soon as the success state is shown,
    // before the user taps dismiss.
    lifecycleScope.launch { SubscriptionTracker.track(event = TrackingEvent.Dismissed(isActive = true)) }
  }

  private fun onCancelClicked(view: View) {
    dismiss()
  }

  private fun onErrorDismiss(view: View) {
    dismiss()
  }

  private fun onSuccessDismiss(view: View) {
    // The stored trigger ordinal is compared with NEWS_DIGEST; only for that trigger does the
    // content screen navigate back before the dialog closes.
    if (arguments?.getInt(EXTRA_SUBSCRIPTION_TRIGGER) == SubscriptionTrigger.NEWS_DIGEST.ordinal) {
      ContentNavigator.goBack(requireActivity())
    }
    dismiss()
  }

  private fun setupTermsLinks(view: TextView) {
    val privacyText = resources.getString(R.string.subscription_privacy)
    val termsText = resources.getString(R.string.subscription_terms)

    view.setLinkTextColor(ContextCompat.getColor(requireContext(), ThemeR.color.colorPrimary))

    // Each link text is paired with a click action that navigates by deep link to the matching web
    // content page.
    view.setLinks(
      termsText to {
        findNavController().navigateToDeepLink(
          DeepLink.WebContent(webContentType = WebContentType.TERMS_AND_CONDITIONS),
        )
      },
      privacyText to {
        findNavController().navigateToDeepLink(
          DeepLink.WebContent(webContentType = WebContentType.PRIVACY_POLICY),
        )
      },
    )
  }

  private fun onSubscribeClicked(view: View) {
    // Does nothing when no package is selected; otherwise it asks for a purchase of the current
    // selection in this activity.
    selectedPackage?.let {
      post(SubscriptionEvent.Purchase(requireActivity(), it))
    }
  }

  private fun bindClicks() {
    binding.subscribeButton.setOnClickListener(::onSubscribeClicked)
    binding.cancelButton.setOnClickListener(::onCancelClicked)
  }

  override fun accept(model: ColumnMigrator) {
    // Close posts a Dismiss event rather than calling dismiss, so closing goes through the event
    // observers.
    when (model) {
      is ColumnMigrator.Close -> post(SubscriptionEvent.Dismiss)
      is ColumnMigrator.Loading -> showLoading()
      is ColumnMigrator.Loaded -> showOfferings(model.offerings())
      is ColumnMigrator.Failed -> (model.reason() as? PurchaseFailure)?.let {
        showError(it.error())
      }
      is ColumnMigrator.Purchase -> post(
        SubscriptionEvent.Purchase(requireActivity(), selectedPackage!!)
      )
      is ColumnMigrator.Success -> handleSuccess()
    }
  }

  override fun onDestroy() {
    super.onDestroy()
    handler.removeMessages(0)
  }

  private fun setupCarousel(position: Int) {
    binding.viewPager.apply {
      // Clipping is turned off so neighbouring pages may draw past the pager's padding.
      adapter = FeaturePagerAdapter(features)
      clipChildren = false
      clipToPadding = false
      offscreenPageLimit = ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT

      // Restarts the auto-scroll delay whenever a page is selected
      registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
          super.onPageSelected(position)
          this@SubscriptionDialog.handler.apply {
            removeCallbacks(autoScrollRunnable)
            // Because advanceCarousel changes the page, which lands back here, the timer keeps
            // rearming; a manual swipe also restarts the five-second wait.
            postDelayed(autoScrollRunnable, 5000L)
          }
        }
      })

      // The start page is the trigger ordinal taken from the arguments.
      setCurrentItem(position)
    }

    // Only the tab count and position come from the pager; the tab config callback sets nothing.
    TabLayoutMediator(binding.tabLayout, binding.viewPager) { _, _ ->
    }.attach()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // Binds to the view lifecycle, so the view model drives this view only while it exists.
    viewModel.bind(this, viewLifecycleOwner.essentyLifecycle())
    bindClicks()

    // Falls back to page 0 when the dialog has no arguments.
    val selectedTrigger = arguments?.getInt(EXTRA_SUBSCRIPTION_TRIGGER) ?: 0
    setupCarousel(selectedTrigger)

    // Expanding has to wait for the show callback, when the bottom sheet container exists.
    dialog?.setOnShowListener { dialogInterface -> dialogInterface.expandBottomSheet() }
  }

  override fun observe(observer: Observer<SubscriptionEvent>): Disposable =
    subject.subscribe(observer)

  /**
   * Holds the events posted by post and delivers them to every observer subscribed through
   * observe.
   */
  private val subject = relay<SubscriptionEvent>()

  fun post(event: SubscriptionEvent) = subject.onNext(event)

  /**
   * Casts the interface to BottomSheetDialog and finds Material's bottom sheet frame; if that
   * frame is missing, nothing changes.
   */
  private fun DialogInterface.expandBottomSheet() {
    (this as BottomSheetDialog)
      .findViewById<FrameLayout?>(com.google.android.material.R.id.design_bottom_sheet)
      ?.let {
        BottomSheetBehavior.from(it).apply {
          state = BottomSheetBehavior.STATE_EXPANDED
          // With skipCollapsed set, dragging the sheet down hides it instead of stopping at the
          // collapsed height.
          skipCollapsed = true
        }
      }
  }

  companion object {

    private const val EXTRA_SUBSCRIPTION_TRIGGER = "subscription_trigger"

    /**
     * Stores only the trigger's ordinal, which is later used both as the carousel start page and
     * for the NEWS_DIGEST check on success.
     */
    fun create(selectedFeature: SubscriptionTrigger) =
      SubscriptionDialog().apply {
        arguments = Bundle().apply {
          putInt(EXTRA_SUBSCRIPTION_TRIGGER, selectedFeature.ordinal)
        }
      }
  }
}
