package com.jaltevio.discover.ui.discover

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import discover.data.DigestItem
import discover.data.DigestUseCases
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The discover screen's rows: followed counts, then each topic group with its topics. */
class DiscoverViewModel @Inject constructor(
    private val useCases: DigestUseCases,
    private val ioContext: CoroutineDispatcher,
) : ViewModel() {

    private val rows = MutableStateFlow<List<DigestItem>>(emptyList())
    val items: StateFlow<List<DigestItem>> get() = rows

    fun load() {
        viewModelScope.launch {
            useCases.getTopics().flowOn(ioContext).collect { rows.value = it }
        }
    }

    /** Follows or unfollows a topic (what My News shows), then reads the rows again. */
    fun setTopicSelected(item: DigestItem.TopicEntry) {
        viewModelScope.launch {
            withContext(ioContext) { useCases.setTopicSelected(item) }
            load()
        }
    }
}
