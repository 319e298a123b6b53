/*
 * Builds a PodcastListStore by wrapping an MVIKotlin Store. The bootstrapper dispatches Initialize
 * to the injected executor. The executor then emits PodcastListState messages, and the reducer
 * turns each one into the matching public State. The wrapper hides the Store type and forwards
 * every call to it unchanged. Each store starts in Loading until the first message arrives.
 */
package podcast

import com.arkivanov.mvikotlin.core.store.Reducer
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineBootstrapper
import com.arkivanov.mvikotlin.rx.Disposable
import com.arkivanov.mvikotlin.rx.Observer

class PodcastListStoreFactory internal constructor(
  private val storeFactory: StoreFactory,
  internal val podcastListExecutor: PodcastListExecutor
) {

  /**
   * Each call returns a new wrapper, and so a new underlying Store.
   */
  fun createStore(): PodcastListStore =
    PodcastListStoreWrapper(this)



  /**
   * Ignores the current State and maps each message directly to its matching State, passing the
   * throwable or the podcast list through unchanged.
   */
  private object PodcastListReducer: Reducer<PodcastListStore.State,PodcastListState>{

    override fun PodcastListStore.State.reduce(msg: PodcastListState): PodcastListStore.State {
   return  when(msg) {
  PodcastListState.Loading -> PodcastListStore.State.Loading
  PodcastListState.Empty -> PodcastListStore.State.Empty
  PodcastListState.Refreshing -> PodcastListStore.State.Refreshing
  is PodcastListState.Error -> PodcastListStore.State.Error(msg.throwable)
  PodcastListState.Updating -> PodcastListStore.State.Updating
  PodcastListState.Dismissed -> PodcastListStore.State.Dismissed
  is PodcastListState.ShowPodcasts -> PodcastListStore.State.ShowPodcasts(msg.podcasts)

    }

}

  }

  /**
   * Runs when the store starts and dispatches Initialize, the only action, to the executor.
   */
  private class PodcastListBootstrapper : CoroutineBootstrapper<PodcastListAction>() {
    override fun invoke() {
      dispatch(PodcastListAction.Initialize)
    }
  }

  private class PodcastListStoreWrapper(factory: PodcastListStoreFactory):PodcastListStore {
    /**
     * Created together with the wrapper, named "PodcastListStore" and started in Loading. Its
     * executorFactory returns the executor held by the factory, so stores from one factory get
     * that same instance.
     */
    private val store: Store<PodcastListStore.Intent,PodcastListStore.State,PodcastListStore.Label> =
      factory.storeFactory.create(
        name = "PodcastListStore",
        initialState = PodcastListStore.State.Loading,
        bootstrapper = PodcastListBootstrapper(),
        executorFactory = { factory.podcastListExecutor },
        reducer = PodcastListReducer
      )

    override val state: PodcastListStore.State
      get() = store.state

    override val isDisposed: Boolean
      get() = store.isDisposed

    /**
     * Callers dispose the returned Disposable to stop receiving state updates.
     */
    override fun states(observer: Observer<PodcastListStore.State>): Disposable {
      return store.states(observer)
    }

    override fun init() {
      store.init()
    }

    override fun labels(observer: Observer<PodcastListStore.Label>): Disposable {
      return store.labels(observer)
    }

    override fun dispose()  {
      store.dispose()
    }

    override fun accept(intent: PodcastListStore.Intent) {
      store.accept(intent)
    }


  }

}
