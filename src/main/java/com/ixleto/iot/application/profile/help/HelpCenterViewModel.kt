/*
 * Builds the help center list: three fixed menu entries, then, when any exist, a header and one
 * entry per feedback conversation. loadFeedbacks fetches the conversations through an OkHttp
 * callback and swaps in a rebuilt list, and loading stays true while the request runs.
 */
package com.ixleto.iot.application.profile.help

import androidx.lifecycle.ViewModel
import com.gardaria.core.api.ApiService
import com.gardaria.core.data.model.Feedback
import com.gardaria.core.domain.auth.AuthManager
import com.gardaria.core.utils.jsonDecoder
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.serialization.decodeFromString
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException

/**
 * The support menu: find-me code, network check and feedback, then the user's earlier feedback
 * conversations, newest first.
 */
class HelpCenterViewModel(
    val apiService: ApiService,
    private val authManager: AuthManager
) : ViewModel() {

    val _loading = MutableStateFlow(false)
    val loading: StateFlow<Boolean> = _loading.asStateFlow()

    /**
     * Before loadFeedbacks runs, the list shows only the three menu entries.
     */
    private val _items = MutableStateFlow(menuItems(emptyList()))
    val items: StateFlow<List<HelpCenterItem>> = _items.asStateFlow()

    private fun menuItems(feedbacks: List<Feedback>): List<HelpCenterItem> = buildList {
        add(FindMeItem())
        add(NetworkStateItem())
        add(FeedbackItem())
        if (feedbacks.isNotEmpty()) {
            add(HeaderItem())
            // For example, timestamps 5, 9 and 7 give chats in the order 9, 7, 5.
            feedbacks.sortedByDescending { it.timestamp }.forEach { add(ChatItem(it)) }
        }
    }

    /** Feedback conversations exist only for a signed-in user; the menu is shown either way. */
    fun loadFeedbacks() {
        if (!authManager.isAuthorized()) {
            _items.value = menuItems(emptyList())
            return
        }
        _loading.value = true
        apiService.getFeedBacks(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                _loading.value = false
            }

            override fun onResponse(call: Call, response: Response) {
                response.use {
                    val body = it.body?.string()
                    // An unsuccessful reply, or a body that fails to decode, leaves the list as it
                    // was.
                    if (it.isSuccessful && body != null) {
                        runCatching { jsonDecoder.decodeFromString<List<Feedback>>(body) }
                            .onSuccess { feedbacks -> _items.value = menuItems(feedbacks) }
                    }
                }
                // Loading is cleared after every response, whether or not it decoded; on failure
                // the items are left untouched.
                _loading.value = false
            }
        })
    }
}
