/*
 * Shows a topic's podcasts in a two-column grid and links the screen to a view model in both
 * directions: it renders each ViewState it receives and publishes user actions and lifecycle
 * signals as PlayerContract events through a relay that observers subscribe to. In onViewCreated
 * it binds itself to the view model for the view's lifetime and then builds the adapter. The topic
 * is loaded by an event when an Empty state is rendered, or by calling the view model directly
 * when the instance is restored. Effect values trigger one-off work such as wiring clicks,
 * watching pull-to-refresh, sending a broadcast and opening screens.
 */
package podcast

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.session.MediaControllerCompat
import android.view.View
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import app.config2.FlavorConfig
import app.ids.LayoutResources
import app.ids.StringResources
import app.observer.Disposable
import app.observer.Observer2
import app.player.launch.PlayerLauncher
import app.ui.BaseFragment
import app.ui.util.SnackbarHelper
import com.arkivanov.essenty.lifecycle.essentyLifecycle
import com.jaltevio.podcast.ui.list.PodcastsListViewModel
import databinding.FragmentPodcastsListBinding
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import podcast.model.PodcastModel
import mvi.Consumer
import mvi.Observable
import podcast.PodcastsListContract.Effect
import podcast.PodcastsListContract.ViewState
import podcast2.PodcastAdapter
import relay.create as createClickRelay
import viewbinding.bindView

class PodcastsListFragment : BaseFragment(LayoutResources.fragment_podcasts_list),
    Consumer<ViewState>,
    Observable<PlayerContract> {

    private val binding by bindView(FragmentPodcastsListBinding::bind)

    /**
     * The single outlet for outgoing events: dispatch pushes into it and subscribe attaches
     * observers to it.
     */
    private val eventSubject = createClickRelay<PlayerContract>()
    private val viewModel by viewModels<PodcastsListViewModel>()

    @Inject
    lateinit var navigation: PlayerLauncher

    @Inject
    lateinit var flavorConfig: FlavorConfig

    /**
     * Rebuilt for each view in setupRecyclerView; setupClickListeners dereferences it with !!, so
     * click wiring depends on the recycler having been set up first.
     */
    private var adapter: PodcastAdapter? = null

    companion object {
        fun newInstance(
            topicKey: String,
        ): PodcastsListFragment {
            val args = Bundle()
            // The same key is read back with !! in loadTopic, so a fragment built without
            // newInstance fails there.
            args.putString("args_topic_key", topicKey)
            return PodcastsListFragment().apply { arguments = args }
        }
    }

    private fun setupClickListeners() {
        // The controller is read once here, so every later media click carries this same instance.
        // Both flows are collected in the view lifecycle scope and stop when the view is
        // destroyed.
        val controller = MediaControllerCompat.getMediaController(requireActivity())
        adapter!!.clicks.onEach {
            dispatch(PlayerContract.PlayerEvent(it.podcastModel))
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        adapter!!.mediaClicks.onEach {
            dispatch(PlayerContract.PlayerViewState(it.podcastModel, mediaController = controller))
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    private fun loadTopic(isRecreated: Boolean) {
        val topicKey = requireArguments().getString("args_topic_key")!!
        // The cast throws if the host activity is not a MediaBrowserParentActivity.
        val activity = activity as MediaBrowserParentActivity
        val mediaBrowser = activity.getMediaBrowser()
        val connected = activity.onConnected()
        // A restored instance calls the view model directly; a fresh load goes through the relay
        // as a LoadTopic event.
        if (isRecreated) {
            viewModel.loadTopic(topicKey, mediaBrowser, connected)
        } else {
            dispatch(PlayerContract.LoadTopic(topicKey, mediaBrowser, connected))
        }
    }

    private fun setupRecyclerView(view: View) {
        adapter = PodcastAdapter(viewLifecycleOwner, flavorConfig)
        with(binding.recyclerView) {
            adapter = this@PodcastsListFragment.adapter
            layoutManager = GridLayoutManager(view.context, 2)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun showPodcasts(podcasts: List<PodcastModel>?) {
        // Content, like loading, uses state -1 with the list visible; only the refresh indicator
        // differs.
        setRefreshing2(false)
        with(binding) {
            stateView.setState(-1)
            recyclerView.isVisible = true
            (recyclerView.adapter as PodcastAdapter?)?.apply {
                setPodcasts(podcasts!!)
                notifyDataSetChanged()
            }
        }
    }

    private fun showEmptyState() {
        setRefreshing2(false)
        with(binding) {
            stateView.setState(0)
            recyclerView.isVisible = false
        }
    }

    private fun showLoading() {
        setRefreshing2(true)
        with(binding) {
            stateView.setState(-1)
            recyclerView.isVisible = true
        }
    }

    private fun showError() {
        setRefreshing2(false)
        with(binding) {
            stateView.setState(1)
            recyclerView.isVisible = false
        }
    }

    private fun showPaymentRequired(){
        Toast.makeText(activity, "PAYMENT IS REQUIRED", Toast.LENGTH_LONG).show()
    }

    private fun showUpdateAppDialog(){
        AlertDialog.Builder(activity).apply {
            setMessage(StringResources.podcast_update_app_dialog_title)
            setPositiveButton(StringResources.podcast_update_app_dialog_positive_btn) { _, _ -> openAppStore()}
            setNegativeButton(StringResources.podcast_update_app_dialog_negative_btn) {dialog, _ ->
                dialog.cancel()
            }
        }.create().show()
    }

    private fun openAppStore() {
        val packageName = requireActivity().packageName
        dispatch(PlayerContract.OpenAppStore(packageName))
    }

    /**
     * Initial renders nothing. A Content state with an empty list shows the empty view, so
     * showPodcasts only receives non-empty lists.
     */
    override fun render(model: ViewState) =
        when (model) {
            ViewState.Initial -> Unit
            // On a first run, an Empty state is what starts loading the topic.
            ViewState.Empty -> loadTopic(false)
            ViewState.Loading -> showLoading()
            is ViewState.Content -> if (model.podcasts.isEmpty()) showEmptyState() else showPodcasts(
                model.podcasts
            )
            is ViewState.Error -> showError()
            ViewState.PaymentRequired -> showPaymentRequired()
            ViewState.UpdateRequired -> showUpdateAppDialog()
        }

    fun handleSideEffect(sideEffect: Effect){
        when(sideEffect){
            // notifyHostActivity calls release on the host, which must also be a
            // MediaBrowserParentActivity.
            Effect.NotifyHost -> notifyHostActivity()
            Effect.ObserveRefresh -> handleRefreshing()
            Effect.RefreshBroadcast -> sendRefreshBroadcast()
            Effect.SetupClicks -> setupClickListeners()
            is Effect.LaunchIntent -> launchIntent(sideEffect.intent)
            is Effect.OpenLink -> openLink(sideEffect.url)
            is Effect.OpenMedia -> openMedia(sideEffect.media)
        }
    }

    private fun sendRefreshBroadcast() {
        val intent = Intent("com.jaltevio.podcasts.ACTION_REFRESH")
        requireActivity().sendBroadcast(intent)
    }

    /**
     * Packs the current media controller and the pull-to-refresh flow into one event. The refresh
     * listener is only installed once something collects that flow.
     */
    private fun handleRefreshing() {
        dispatch(
            PlayerContract.PlayerIntent(
                MediaControllerCompat.getMediaController(requireActivity()),
                onPullToRefreshEvents()
            )
        )
    }

    private fun notifyHostActivity() {
        (activity as MediaBrowserParentActivity).release()
    }

    override fun onStop() {
        val controller = MediaControllerCompat.getMediaController(requireActivity())
        // Stop is dispatched before super.onStop, while the activity can still supply its
        // controller.
        dispatch(PlayerContract.Stop(controller))
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.bind(this, viewLifecycleOwner.essentyLifecycle())
        setupRecyclerView(view)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // A non-null bundle marks a recreated instance; a first creation leaves loading to the
        // Empty render.
        if (savedInstanceState != null) {
            loadTopic(true)
        }
    }

    // Emits 0 each time the list is pulled to refresh
    private fun onPullToRefreshEvents(): Flow<Int> = callbackFlow {
        // Each pull sends 0 from a new main-thread coroutine, because the listener itself cannot
        // suspend on send.
        binding.swipeRefreshLayout.setOnRefreshListener {
            CoroutineScope(Dispatchers.Main).launch { send(0) }
        }
        // awaitClose keeps the flow open until the collector cancels, then removes the listener;
        // callbackFlow fails if its block returns without it.
        awaitClose { binding.swipeRefreshLayout.setOnRefreshListener(null) }
    }

    private fun launchIntent(intent: Intent) {
        requireActivity().startActivity(intent)
    }

    private fun openLink(url: String?) {
        // The cast yields null only when the fragment has no activity, and in that case nothing is
        // shown. A non-null activity of another type throws.
        val callbacks = activity as SnackbarHelper.SnackbarCallbacks?
            ?: return
        callbacks.showErrorMessage(url!!)
    }

    private fun openMedia(mediaDescription: MediaDescriptionCompat) {
        // Skips navigation when the activity is already finishing.
        if (requireActivity().isFinishing) return
        navigation.launchFromPodcastCard(requireActivity(), mediaDescription)
    }

    private fun setRefreshing2(isRefreshing: Boolean) {
        // The root view of the binding is the swipe-refresh container, so this flag drives its
        // spinner.
        binding.root.isRefreshing = isRefreshing
    }

    fun dispatch(event: PlayerContract) {
        eventSubject.onNext(event)
    }

    /**
     * Returns the relay's Disposable, which the caller uses to stop receiving events.
     */
    override fun subscribe(observer: Observer2<PlayerContract>): Disposable {

        return eventSubject.subscribe(observer)
    }
}
