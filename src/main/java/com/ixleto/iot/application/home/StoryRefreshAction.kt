/*
 * Refreshes the story list held by the view model. Cached stories are shown first if nothing is
 * displayed yet, then fresh stories are fetched and either replace the content or set an error
 * state.
 */
package com.ixleto.iot.application.home

import com.gardaria.core.domain.core.objects.Either

class StoryRefreshAction(
    private val viewModel: StoryViewModel,
) {
    suspend operator fun invoke() {
        // refreshTimer is -1 while the fetch runs, 0 after a failure, and the current time in
        // milliseconds after success.
        viewModel.refreshTimer = -1L
        if (viewModel._content.value == null) {
            viewModel._content.value = viewModel.repository.getCachedStories().orEmpty()
        }

        when (val result = viewModel.repository.getStories()) {
            is Either.Left -> {
                // On failure the displayed content, cached or earlier, is kept.
                val failure = result.value
                viewModel.refreshTimer = 0L
                viewModel._state.value = StoryViewModel.State.Error(failure)
            }

            is Either.Right -> {
                val stories = result.value
                viewModel.refreshTimer = System.currentTimeMillis()
                viewModel._content.value = stories
                viewModel._state.value = StoryViewModel.State.Content
            }
        }
    }
}
