/*
 * Shows one section of stories full screen. StoriesScreen finds the ContentSection whose section
 * name matches among the view model's content, then, by load state, shows a spinner, navigates
 * back on empty content or error, or opens ContentLayout. ContentLayout runs a horizontal pager
 * starting at the story with the requested id. Each page, drawn by StoryContent, shows an image,
 * text and an optional link button over two invisible tap zones that move to the previous or next
 * page, or leave at either end. A segmented bar on top marks the pages reached so far.
 */
package com.ixleto.iot.presentation.home

import com.gardaria.core.domain.content.ContentSection
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.res.painterResource
import com.ixleto.iot.R
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import coil.compose.rememberAsyncImagePainter
import com.ixleto.iot.application.home.StoryViewModel
import com.ixleto.iot.presentation.widgets.ShadowBox
import com.gardaria.core.data.model.getImageUrl
import com.gardaria.core.data.model.localize
import com.gardaria.core.domain.content.ContentSection.ContentSectionItem
import kotlinx.coroutines.launch

/**
 * Cancel icon from a drawable, with no content description.
 */
@Composable
fun cancelIcon(){
    Icon(
        painter = painterResource(id = R.drawable.cancel),
        contentDescription = null,
    )
}

@Composable
fun StoriesScreen(
    section: String,
    viewModel: StoryViewModel,
    id: String,
    navigateBack: () -> Unit,
    openLink: (String) -> Unit
) {
    val state by viewModel.state.collectAsState()
    val content by viewModel.content.collectAsState()
    // content is checked at runtime: anything that is not a list, or a list without a matching
    // section, leaves entry null and the screen draws nothing.
    val entry = (content as? List<*>)?.filterIsInstance<ContentSection>()?.firstOrNull {
        it.section == section
    }
    if (entry != null) {
        // EmptyContent and Error both leave through navigateBack; keying the effect on state runs
        // it once per state value rather than on every recomposition.
        when (state) {
            is StoryViewModel.State.Loading -> LoadingLayout()
            is StoryViewModel.State.EmptyContent -> LaunchedEffect(state) { navigateBack() }
            is StoryViewModel.State.Error -> LaunchedEffect(state) { navigateBack() }
            is StoryViewModel.State.Content -> ContentLayout(
                list = entry.contentSectionItems.orEmpty(),
                id = id,
                navigateBack = navigateBack,
                openLink = openLink
            )
        }
    }
}

@Composable
private fun LoadingLayout() {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        CircularProgressIndicator()
    }
}

@Composable
private fun ContentLayout(
    list: List<ContentSectionItem>,
    id: String,
    navigateBack: () -> Unit,
    openLink: (String) -> Unit
) {
    val scope = rememberCoroutineScope()
    // Initial page: index of the item with the given id, -1 if absent
    val initialPage = list.indexOfFirst {
        it.id == id
    }
    // Pager states
    val pagerState = rememberPagerState(initialPage = initialPage) {
        list.size
    }
    // The pager keeps up to two off-screen pages composed on each side, so neighboring stories are
    // built before they are swiped in. The overlay column is declared after the pager and draws on
    // top of it.
    Scaffold(modifier = Modifier.fillMaxSize()) { innerPadding ->
        // Main box shown stories content and surface for controlling story pages and etc...
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding),
            contentAlignment = Alignment.BottomCenter
        ) {
            // Responsible for showing images, text, titles and other components.
            HorizontalPager(
                state = pagerState,
                modifier = Modifier
                    .fillMaxSize(),
                beyondViewportPageCount = 2
            ) {
                // When the index is outside the list, getOrNull makes the page content return
                // early and that page stays blank.
                val item = list.getOrNull(it) ?: return@HorizontalPager
                // Shown story information
                StoryContent(
                    item = item,
                    openLink = openLink,
                    onPreviousClick = {
                        if (pagerState.currentPage == 0) {
                            // Going back on the first page leaves the screen instead of wrapping
                            // around. Both handlers read pagerState.currentPage, not the page this
                            // content was built for.
                            navigateBack()
                        } else {
                            scope.launch {
                                pagerState.animateScrollToPage(pagerState.currentPage - 1)
                            }
                        }
                    },
                    onNextClick = {
                        if (pagerState.currentPage == list.size - 1) {
                            // Going forward on the last page also leaves: with three stories, a
                            // tap on page 2 calls navigateBack.
                            navigateBack()
                        } else {
                            scope.launch {
                                pagerState.animateScrollToPage(pagerState.currentPage + 1)
                            }
                        }
                    }
                )
            }
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = 8.dp, vertical = 8.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.End
            ) {
                // Progress bar first, then the close button, both pinned to the top end.
                CurrentPageIndicator(pagerState)
                IconButton(onClick = navigateBack) {
                    Icon(Icons.Default.Close, contentDescription = null)
                }
            }
        }
    }
}

@Composable
private fun StoryContent(
    item: ContentSectionItem,
    openLink: (String) -> Unit,
    onNextClick: () -> Unit,
    onPreviousClick: () -> Unit
) {
    val configuration = LocalConfiguration.current
    // title, text, link and linkText are localized once when the page first composes and then kept
    // by remember.
    val title = remember { item.title?.localize().orEmpty() }
    val text = remember { item.text?.localize().orEmpty() }
    val link = remember { item.link?.localize() }
    val linkText = remember { item.linkText?.localize() }
    Box(
        Modifier.fillMaxSize(),
        contentAlignment = Alignment.BottomCenter
    ) {
        val image = item.image?.localize()
        // The URL is requested for the screen height in dp; without an image, only the shadow and
        // the text are drawn.
        val imageUrl = image?.getImageUrl(dp = configuration.screenHeightDp)
        if (imageUrl != null) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
            ) {
                Image(
                    painter = rememberAsyncImagePainter(imageUrl),
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop
                )
            }
        }
        // Anchored to the bottom, above the image and below the tap zones and text.
        ShadowBox(Modifier.align(Alignment.BottomCenter))
        // Handle click events and etc...
        OnStoryClickHandle(
            onNextClick = onNextClick,
            onPreviousClick = onPreviousClick
        )
        // Text is stacked at the bottom center and drawn after the tap zones.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 16.dp, vertical = 16.dp),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Title and text are each drawn only when their localized value is non-empty.
            if (title.isNotEmpty()) {
                Text(
                    text = title,
                    color = Color.White,
                    fontWeight = FontWeight.W900,
                    textAlign = TextAlign.Center
                )
            }
            if (text.isNotEmpty()) {
                Text(
                    text = text,
                    modifier = Modifier
                        .padding(top = 16.dp),
                    color = Color.White,
                    textAlign = TextAlign.Center
                )
            }
            if (link != null) {
                OutlinedButton(
                    onClick = { openLink(link) },
                    modifier = Modifier
                        .padding(top = 16.dp)
                        .defaultMinSize(minWidth = 270.dp, minHeight = 40.dp)
                ) {
                    // Falls back to the skip string when the link has no label of its own.
                    Text(
                        text = linkText ?: stringResource(R.string.skip),
                        color = Color.White,
                        textAlign = TextAlign.Center
                    )
                }
            }
        }
    }
}

/**
 * Splits the page into two full-height halves: taps on the left go back, taps on the right go
 * forward.
 */
@Composable
private fun OnStoryClickHandle(
    onNextClick: () -> Unit,
    onPreviousClick: () -> Unit
) {
    // Responsible for controlling story pages
    Row(Modifier.fillMaxSize()) {
        Column(
            modifier = Modifier
                .fillMaxHeight()
                .fillMaxWidth(0.5f)
                .clickableWithoutRipple(
                    onClick = onPreviousClick
                )
        ) {}
        // fillMaxWidth(1f) takes all the width left after the first half, which is the right half.
        Column(
            modifier = Modifier
                .fillMaxHeight()
                .fillMaxWidth(1f)
                .clickableWithoutRipple(
                    onClick = onNextClick
                )
        ) {}
    }
}

/**
 * composed lets each use remember its own interaction source; indication null removes the ripple
 * while clicks still fire.
 */
private fun Modifier.clickableWithoutRipple(
    onClick: () -> Unit
): Modifier = composed {
    val interactionSource = remember { MutableInteractionSource() }
    this.then(
        Modifier.clickable(
            interactionSource = interactionSource,
            indication = null,
            onClick = { onClick() }
        )
    )
}

@Composable
private fun CurrentPageIndicator(pagerState: PagerState) {
    Row(
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        // One segment per page. Segments up to and including the current page are filled and later
        // ones are empty, e.g. four pages with current page 1 fill the first two.
        // animateFloatAsState slides each fill between 0 and 1.
        repeat(pagerState.pageCount) {
            val alpha = if (it <= pagerState.currentPage) {
                1f
            } else 0f
            val progress by animateFloatAsState(targetValue = alpha)
            // Equal weights give every segment the same share of the row; the outline color forms
            // the track and onSurface the fill.
            Box(
                modifier = Modifier
                    .weight(1f / pagerState.pageCount)
                    .height(2.dp)
                    .padding(horizontal = 2.dp)
                    .clip(RoundedCornerShape(8))
                    .background(MaterialTheme.colorScheme.outline)
            ) {
                Box(
                    modifier = Modifier
                        .fillMaxHeight()
                        .fillMaxWidth(progress)
                        .background(MaterialTheme.colorScheme.onSurface)
                )
            }
        }
    }
}
