/*
 * Loads news pages and turns them into list rows with day separators. getNews sets Loading and
 * sends the request off the main thread. NewsCallback then resets the state and calls
 * handleNewMessages. That call merges the page into newsData and publishes rows to newsItems.
 * loadOlderNews pages backwards using the oldest held timestamp.
 */
package com.ixleto.iot.application.profile.news

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.gardaria.core.api.ApiService
import com.gardaria.core.data.model.NetworkState
import com.gardaria.core.data.model.NewsMessage
import com.gardaria.core.utils.getJsonDecoder
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class NewsViewModel(val apiService: ApiService) : ViewModel() {
    private var newsData = listOf<NewsMessage>()

    private val _newsItems = MutableStateFlow<List<NewsItem>>(listOf())
    val newsItems = _newsItems.asStateFlow()

    internal val _networkState = MutableStateFlow<NetworkState>(NetworkState.Idle)
    val networkState = _networkState.asStateFlow()

    val isRefreshing = networkState.map { it == NetworkState.Loading }

    /**
     * A header follows each message whose next message falls on another day of month, and also the
     * last message. For example, 5th 10:00, 5th 08:00, 4th gives news, news, header(5th 08:00),
     * news, header(4th).
     */
    private fun getItemsWithHeaders(list: List<NewsMessage>): List<NewsItem> {
        val output = mutableListOf<NewsItem>()
        val calendar = Calendar.getInstance()
        var dayOfMonth: Int

        list.forEachIndexed { index, newsMessage ->
            output.add(NewsContentItem(newsMessage))
            calendar.timeInMillis = newsMessage.timestamp
            dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH)
            list.getOrNull(index + 1)?.let {
                calendar.timeInMillis = it.timestamp
                if (dayOfMonth != calendar.get(Calendar.DAY_OF_MONTH)) {
                    output.add(HeaderItem(newsMessage.timestamp))
                }
            } ?: output.add(HeaderItem(newsMessage.timestamp))
        }
        return output
    }

    internal fun handleNewMessages(responseString: String) {
        val newMessages =
            getJsonDecoder().decodeFromString<List<NewsMessage>>(responseString).toMutableList()

        // An empty page, or a page already fully held, leaves the state unchanged.
        if (!newsData.containsAll(newMessages)) {
            // New messages go first, so on a duplicate timestamp the freshly fetched copy wins.
            newMessages.addAll(newsData)
            val values = mutableListOf<NewsMessage>()
            val timestamp = hashSetOf<Long>()
            newMessages.forEach {
                if (timestamp.add(it.timestamp)) {
                    values.add(it)
                }
            }
            val output = mutableListOf<NewsMessage>()
            values.forEach {
                // Messages with neither attachments nor text are dropped.
                if (!it.attachments.isNullOrEmpty() || !it.text.isNullOrEmpty()) {
                    output.add(it)
                }
            }
            newsData = output.sortedByDescending { it.timestamp }
            val newValue = getItemsWithHeaders(newsData)
            _newsItems.value = newValue
        }
    }

    fun getNews(olderThan: Long? = null) {
        // Loading is set before the launch, so isRefreshing turns true at once.
        _networkState.value = NetworkState.Loading
        viewModelScope.launch(Dispatchers.IO) {
            apiService.getNews(olderThan, NewsCallback(this@NewsViewModel))
        }
    }

    fun loadOlderNews() {
        // Does nothing until at least one message is held.
        newsData.minByOrNull { it.timestamp }?.let { oldestMessage ->
            getNews(oldestMessage.timestamp)
        }
    }

    companion object {
        /**
         * Inside the companion, javaClass is the companion class, so enclosingClass yields the
         * name "NewsViewModel".
         */
        internal val TAG: String = javaClass.enclosingClass?.simpleName ?: "TAG"
    }
}
