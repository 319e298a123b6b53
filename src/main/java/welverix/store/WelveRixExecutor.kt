/*
 * Turns screen intents and lifecycle actions into state changes and one-off events for a list of
 * article rows. A Resumed action first starts listening for article updates and then loads data.
 * Loading builds a row list: a summary row, numbered article rows (only the first one gets its
 * paragraph text filled in) and a footer holding each article's read flag. That list is emitted as
 * Content, Empty or Error. Bookmark changes call the repository on the IO dispatcher and then
 * report the result as an event on the main dispatcher. The only state kept between calls is the
 * update-listener job.
 */
package welverix.store

import bookmarks.BookmarksRepository
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Content
import config2.FeatureConfig
import model.ContentKey
import app.content.ContentType
import app.welverix.WelveRixDataSource
import app.info.ScreenLayout
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.withContext
import app.article.row.ListRow
import data.repository.ArticleRepository
import data.repository.TopicRepository
import store.BaseStore
import app.teaser.TeaserStyle
import updates.ArticleUpdate
import updates.ArticleUpdates

class WelveRixExecutor(
    private val deviceConfig: ScreenLayout,
    private val bookmarksRepository: BookmarksRepository,
    private val welveRixRepository: WelveRixDataSource,
    private val remoteConfig: FeatureConfig,
    private val topicRepository: TopicRepository,
    private val articleRepository: ArticleRepository,
    val mainContext: CoroutineDispatcher,
    val ioContext: CoroutineDispatcher,
) : BaseStore<WelveRixStore.Intent, WelveRixAction, WelveRixStore.State, WelveRixChange, WelveRixStore.Event>(mainContext){

    /**
     * Lazy, so the style is taken from the layout once, at first use, and later orientation
     * changes don't alter it.
     */
    private val displayMode by lazy {
        TeaserStyle.styleForLayout(deviceConfig.isTablet, deviceConfig.isLandscape()).ordinal
    }

    /**
     * Kept so that a repeated Resumed can cancel the previous listener instead of stacking
     * duplicate collectors.
     */
    private var articleUpdateJob: Job? = null

    override fun handleIntent(intent: WelveRixStore.Intent, getState: () -> WelveRixStore.State) {
        when (intent) {
            is WelveRixStore.Intent.ArticleClicked -> onArticleClicked(getState, intent.index)
            is WelveRixStore.Intent.Navigate -> emitEvent(WelveRixStore.Event.Navigate(intent.target))
            is WelveRixStore.Intent.TopicTapped -> openTopicOrArticle(getState, intent.index)
            is WelveRixStore.Intent.BookmarkToggled -> toggleBookmark(intent.article)
            WelveRixStore.Intent.Refresh -> loadData()
            WelveRixStore.Intent.DoNothing -> doNothing()
        }
    }

    /**
     * Requires the current state to be Show, or the cast throws; the current rows are re-emitted
     * as Content before OpenArticle is sent.
     */
    private fun onArticleClicked(getState: () -> WelveRixStore.State, index: Int) {
        val home = getState() as WelveRixStore.State.Show
        emitState(WelveRixChange.Content(home.articles))
        scope.launch {
            emitEvent(WelveRixStore.Event.OpenArticle(index))
        }
    }

    override fun handleAction(action: WelveRixAction, getState: () -> WelveRixStore.State) {
        when (action) {
            is WelveRixAction.Resumed -> {
                bindArticleUpdate(getState)
                loadData()
            }
        }
    }

    /**
     * Emits Loading first; rows is a fresh list per call, so separate loads never share rows.
     */
    private fun loadData(isArticleReadingCountEnabled: Boolean = false) {
        emitState(WelveRixChange.Loading)
        val rows = mutableListOf<ListRow>()
        welveRixRepository.getWelveRixData()
            .map {
                // Summary always goes to index 0, ahead of the article rows added later.
                rows.add(
                    0, ListRow.Summary(
                        it.summary.leadText
                    )
                )
                // Numbers come from indexOf + 1, so articles A, B, C become 1, 2, 3; articles that
                // compare equal all get the number of the first match.
                val articles = it.articles.map { article ->
                    ListRow.Article(
                        it.articles.indexOf(article) + 1,
                        article,
                        "",
                        false,
                        displayMode,
                        isArticleReadingCountEnabled
                    )
                }
                articles
            }
            .flatMapConcat {
                // An empty article list skips content loading. Only the first article gets
                // paragraphs set.
                if (it.isNotEmpty()) {
                    // Collecting here waits for the single content emission before the list is
                    // passed on; flowOn below runs this on ioContext.
                    getContentsForArticle(it[0].articleUi)
                        .collect { contents ->
                            it[0].paragraphs = buildContentText(contents)
                        }
                }
                flowOf(it)
            }
            .flowOn(ioContext)
            .map {
                // With no articles the summary row is dropped as well, so onEach sees an empty
                // list and emits Empty.
                if (it.isEmpty()) return@map mutableListOf<ListRow>()
                rows.addAll(it)
                // For two articles the result is [Summary, Article 1, Article 2, Footer([read1,
                // read2])].
                rows.add(ListRow.Footer(it.map { it.articleUi.isRead }))
                rows
            }
            .onEach {
                if (it.isEmpty()) {
                    emitState(WelveRixChange.Empty)
                } else {
                    emitState(WelveRixChange.Content(it))

                }
            }
            .catch { error ->
                emitState(WelveRixChange.Error(error))
            }
            .launchIn(scope)
    }

    // Requests the article's content; the returned flow emits it once.
    private suspend fun getContentsForArticle(articleUi: ArticleUi): Flow<List<Content>> =
        flow { emit(articleRepository.getContentChildren(ContentKey(articleUi.sectionTitle, articleUi.id), articleUi.contentId)) }

    /**
     * Keeps only paragraph-typed items, each followed by two line breaks: paragraphs "a" and "b"
     * give "a<br><br>b<br><br>"; null or empty input gives "".
     */
    private fun buildContentText(contents: List<Content>?): String {
        var paragraphContent = StringBuilder()
        contents?.forEach {
            if (ContentType.PARAGRAPH.matches(it.type)) {
                paragraphContent.append(it.text).append("<br><br>")
            }
        }
        return paragraphContent.toString()
    }
    /**
     * When the tag-teaser flag is on, opens the article's first tag instead of the article;
     * first() throws if the article has no tags.
     */
    private fun openTopicOrArticle(getState: () -> WelveRixStore.State, index: Int) {
        val article = getArticleAt(getState, index)
        if (isTapTagTeasersEnabled()) {
            val firstTag = article.tags.first()
            scope.launch {
                val tagName = topicRepository.getTagName(firstTag.id)
                // The event goes out before the tag is marked selected, which is awaited on
                // ioContext.
                emitEvent(WelveRixStore.Event.OpenTopic(tagName, firstTag.name))
                withContext(ioContext) {
                    topicRepository.setTagSelected(firstTag).await()
                }
            }
        } else {
            scope.launch{
                emitEvent(
                    WelveRixStore.Event.OpenArticle(index)
                )
            }
        }
    }

    /**
     * Same Show cast as onArticleClicked; the row at index must also be an Article row, or the
     * cast throws.
     */
    private fun getArticleAt(getState: () -> WelveRixStore.State, index: Int): ArticleUi {
        val home = getState() as WelveRixStore.State.Show
        return (home.articles[index] as ListRow.Article).articleUi
    }

    private fun toggleBookmark(ui: ArticleUi) {
        // Chooses the direction from the flag held by the UI model, not from the repository.
        if (ui.isBookmarked)
            removeBookmark(ui)
        else
            addBookmark(ui)
    }

    private fun addBookmark(ui: ArticleUi) {
        val bookmarkId = ui.articleId
        scope.launch {
            withContext(ioContext) {
                // The event is sent only after the repository call returns; if it throws, no event
                // is emitted.
                bookmarksRepository.bookmarkArticles(listOf(bookmarkId))
                notifyBookmarked(true)
            }
        }
    }

    private fun removeBookmark(ui: ArticleUi) {
        val bookmarkId = ui.articleId
        scope.launch {
            withContext(ioContext) {
                bookmarksRepository.unbookmarkArticles(listOf(bookmarkId))
                notifyBookmarked(false)
            }
        }
    }

    private fun isTapTagTeasersEnabled(): Boolean =
        remoteConfig.getBoolean("enable_tap_tag_teasers")

    /**
     * Updates only reload a screen that is showing content; Loading, Empty and Error states are
     * left as they are.
     */
    private fun reloadIfShown(getState: () -> WelveRixStore.State) {
        if (getState() is WelveRixStore.State.Show) loadData()
    }

    private fun bindArticleUpdate(getState: () -> WelveRixStore.State) {
        articleUpdateJob?.cancel()
        articleUpdateJob = scope.launch {
            // Only Changed events trigger a reload; other update kinds are ignored.
            ArticleUpdates.events().collect { event ->
                if (event == ArticleUpdate.Changed) reloadIfShown(getState)
            }
        }
    }

    /**
     * Bookmark callers run on ioContext, so the event is switched to mainContext before it is
     * emitted.
     */
    private fun notifyBookmarked(value: Boolean) {
        scope.launch {
            withContext(mainContext) {
                emitEvent(WelveRixStore.Event.Bookmarked(value))
            }
        }
    }

    /**
     * Explicit no-op so the DoNothing intent is handled in the exhaustive when.
     */
    private fun doNothing() = Unit
}
