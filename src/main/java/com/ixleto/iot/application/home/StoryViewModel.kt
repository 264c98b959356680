/*
 * Exposes a story load state and content as StateFlows and reloads stories at most once per
 * refresh interval. refreshStories decides from refreshTimer whether to reload. A reload runs
 * StoryRefreshAction on the IO dispatcher, and that action can reach the internal state, content
 * and timer.
 */
package com.ixleto.iot.application.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.gardaria.core.domain.content.ContentRepository
import com.gardaria.core.domain.core.failures.CommonFailure
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class StoryViewModel constructor(
    internal val repository: ContentRepository
) : ViewModel() {

    internal val _state = MutableStateFlow<State>(State.Loading)
    val state: StateFlow<State> = _state

    internal val _content = MutableStateFlow<Any?>(null)
    val content: StateFlow<Any?> = _content

    private fun getRepoResult() {
        viewModelScope.launch(context = Dispatchers.IO) {
            StoryRefreshAction(this@StoryViewModel)()
        }
    }

    /**
     * Zero means never refreshed, a negative value stops all refreshes, and a positive value is a
     * millisecond timestamp.
     */
    internal var refreshTimer: Long = 0
    /**
     * 60000 × 60 = 3,600,000 ms, one hour.
     */
    private val refreshInterval = (60000 * 60).toLong()

    fun refreshStories() {
        if (refreshTimer < 0) {
              return
          }
          if (refreshTimer == 0L) {
              // Not yet refreshed.
              getRepoResult()
          } else {
              // Example: timer 1,000,000 and now 4,700,000 gives 3,700,000, which is above
              // 3,600,000, so it reloads.
              val currentUpdateInterval = System.currentTimeMillis() - refreshTimer
              if (currentUpdateInterval > refreshInterval) {
                  // Refresh interval has elapsed.
                  getRepoResult()
              }
          }
    }

    sealed class State {
        data object Loading : State()
        data object Content : State()
        data object EmptyContent : State()
        /**
         * Carries the failure so observers can tell why loading failed.
         */
        class Error(val failure: CommonFailure) : State()
    }

}
