/*
 * Computes the home screen's dimensions from the current screen size. Every item keeps a fixed
 * minimum, and spare space is handed out item by item. getHomeCurrentSizes reserves all vertical
 * minimums from the usable app height, then walks a fixed order of items, letting each grow toward
 * its maximum from what is left. The square device card's resulting height then feeds a second
 * pass for the parts inside that card. getHomeRectCardCurrentSizes does the same across the screen
 * width for a row-shaped card, and both must run inside composition because they read
 * configuration, density and window insets.
 */
package com.ixleto.iot.presentation.home

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.statusBars
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.gardaria.core.ext.min
import com.gardaria.core.ext.minus

object HomeContentSize {
    /**
     * Vertical sizes picked by getHomeCurrentSizes. Most fields lie between their Min and Max
     * constants below, but storiesBorderHeight is derived from storiesHeight, and the two top
     * paddings inside the device card are floored at the chosen content padding.
     */
    data class HomeContentCurrentSizes(
        val cardTypeControlsHeight: Dp,
        val chipsHeight: Dp,
        val storiesHeight: Dp,
        val bottomNavHeight: Dp,
        val storiesBorderHeight: Dp,
        val deviceSquareCardHeight: Dp,
        val storiesTopPadding: Dp,
        val bottomNavTopPadding: Dp,
        val cardControlsTopPadding: Dp,
        val deviceCardTopPadding: Dp,
        val addDeviceButtonHeight: Dp,
        val addDeviceButtonTopPadding: Dp,
        val chipsTopPadding: Dp,
        val deviceCardContentPadding: Dp,
        val deviceCardTitleOnBtnHeight: Dp,
        val deviceCardImageTopPadding: Dp,
        val deviceCardImageHeight: Dp,
        val deviceCardTopInfoTopPadding: Dp,
        val deviceCardTopInfoHeight: Dp,
        val deviceCardActionTopPadding: Dp,
        val deviceCardActionHeight: Dp
    ) {
        /**
         * Height of everything below the device card: nav bar, add-device button and chips, each
         * with its top padding, plus 25 dp. With the 800 dp example traced in getHomeCurrentSizes
         * this is 68+13+40+12+25+31+25 = 214 dp.
         */
        val bottomHeight: Dp =
            bottomNavHeight + bottomNavTopPadding + addDeviceButtonHeight + addDeviceButtonTopPadding + chipsHeight + chipsTopPadding + 25.dp
    }

    /**
     * Widths picked by getHomeRectCardCurrentSizes. imageMaxHeight is not passed there, so it
     * stays at its 100 dp default.
     */
    data class HomeRectCardContentSizes(
        val outerPadding: Dp,
        val innerPadding: Dp,
        val titleWidth: Dp,
        val titleToImgPadding: Dp,
        val imageWidth: Dp,
        val imgToWarnPadding: Dp,
        val warnWidth: Dp,
        val warnIconToTogglePadding: Dp,
        val toggleWidth: Dp,

        val imageMaxHeight: Dp = 100.dp
    ) {
        /**
         * leftSpacer, imageWidth and rightSpacer together span the whole row. On a 360 dp screen
         * the left spacer is 14+20+117+4 = 155 and the image is 90.
         */
        val leftSpacer: Dp = outerPadding + innerPadding + titleWidth + titleToImgPadding
        /**
         * Continuing that example: 4+15+10+52+20+14 = 115, and 155+90+115 = 360.
         */
        val rightSpacer: Dp =
            imgToWarnPadding + warnWidth + warnIconToTogglePadding + toggleWidth + innerPadding + outerPadding

    }


    /**
     * These getters read CompositionLocals, so they can only be called during composition, and
     * each call re-reads the current value.
     */
    @Composable
    private fun getConfig() = LocalConfiguration.current

    @Composable
    private fun getDensity() = LocalDensity.current

    /**
     * screenHeightDp is an Int of dp, so the height arithmetic below works in whole dp.
     */
    @Composable
    private fun getHeight() = getConfig().screenHeightDp

    @Composable
    private fun getWidth() = getConfig().screenWidthDp

    @Composable
    private fun getStatusBarHeight(): Dp {
        val density = getDensity()
        // getTop returns pixels; the current density converts them to dp.
        return with(density) { WindowInsets.statusBars.getTop(this).toDp() }
    }


    @Composable
    private fun getNavigationBarHeight(): Dp {
        val density = getDensity()
        // Same as the status bar, but using the bottom inset.
        return with(density) { WindowInsets.navigationBars.getBottom(this).toDp() }
    }

    /**
     * Usable height: the screen height minus both system bar heights, kept as an Int through the
     * imported minus extension.
     */
    @Composable
    private fun getAppHeight() =
        getHeight()
            .minus(getStatusBarHeight())
            .minus(getNavigationBarHeight())


    //region
    private val _storiesTopPaddingMin = 16.dp
    private val _storiesTopPaddingMax = 22.dp
    /**
     * The 4 dp added to this minimum in getHomeCurrentSizes matches the border added in
     * storiesBorderHeight.
     */
    private val _storiesTileSizeMin = 65.dp
    private val _storiesTileSizeMax = 97.dp
    //endregion

    //region
    private val _cardControlsTopPaddingMin = 8.dp
    private val _cardControlsTopPaddingMax = 14.dp
    private val _cardControlsHeightMin = 40.dp
    /**
     * Min equals Max here, so this item never takes extra space. The same holds for the chips,
     * add-device button, title-on-button and top-info heights.
     */
    private val _cardControlsHeightMax = _cardControlsHeightMin
    //endregion

    //region
    private val _deviceSquareCardTopPaddingMin = _cardControlsTopPaddingMin
    /**
     * This Min, and the Min of the chips, add-device and nav-bar top paddings, the device card
     * content padding and the rect card outer and inner paddings, all chain back to
     * _cardControlsTopPaddingMin. Changing that 8 dp changes every one of them.
     */
    private val _deviceSquareCardTopPaddingMax = 26.dp
    private val _deviceSquareCardHeightMin = 230.dp
    /**
     * A range of 370 dp, grown next to last, so the card absorbs most of the leftover height.
     */
    private val _deviceSquareCardHeightMax = 600.dp
    //endregion

    //region
    private val _chipsTopPaddingMin = _deviceSquareCardTopPaddingMin
    private val _chipsTopPaddingMax = 31.dp
    private val _chipsHeightMin = 25.dp
    private val _chipsHeightMax = _chipsHeightMin
    //endregion

    //region
    private val _addDeviceButtonTopPaddingMin = _chipsTopPaddingMin
    private val _addDeviceButtonTopPaddingMax = 12.dp
    private val _addDeviceButtonHeightMin = _cardControlsHeightMin
    private val _addDeviceButtonHeightMax = _cardControlsHeightMin
    //endregion

    //region
    private val _navBottomBarTopPaddingMin = _addDeviceButtonTopPaddingMin
    private val _navBottomBarTopPaddingMax = 13.dp
    private val _navBottomBarHeightMin = 60.dp
    private val _navBottomBarHeightMax = 68.dp
    //endregion

    //region
    private val _deviceCardContentPaddingMin = _navBottomBarTopPaddingMin
    private val _deviceCardContentPaddingMax = 21.dp

    private val _deviceCardTitleOnBtnHeightMin = 48.dp
    private val _deviceCardTitleOnBtnHeightMax = _deviceCardTitleOnBtnHeightMin

    private val _deviceCardImagePaddingMin = 4.dp
    /**
     * _deviceCardImagePaddingMin also sets the rect card's title-to-image, image-to-warn and
     * warn-to-toggle minimums.
     */
    private val _deviceCardImagePaddingMax = 4.dp

    /**
     * Chained to the 60 dp nav-bar minimum. Through _deviceCardActionTopHeightMax it also caps the
     * action height at 60.
     */
    private val _deviceCardImageHeightMin = _navBottomBarHeightMin
    private val _deviceCardImageHeightMax = 200.dp

    // 70% of the screen width
    private val _deviceCardImageWidthMax: Dp
        @Composable get() = getWidth().dp * 0.7f

    private val _deviceCardTopInfoTopPaddingMin = 18.dp
    private val _deviceCardTopInfoTopPaddingMax = 70.dp
    private val _deviceCardTopInfoHeightMin = _deviceCardTitleOnBtnHeightMin
    private val _deviceCardTopInfoHeightMax = _deviceCardTopInfoHeightMin

    private val _deviceCardActionTopPaddingMin = _deviceCardTopInfoTopPaddingMin
    private val _deviceCardActionTopPaddingMax = _deviceCardTopInfoTopPaddingMax
    private val _deviceCardActionTopHeightMin = 50.dp
    private val _deviceCardActionTopHeightMax = _deviceCardImageHeightMin
    //endregion

    @Composable
    fun getHomeCurrentSizes(): HomeContentCurrentSizes {
        // Reserves every minimum at once; together they total 516 dp. An 800 dp app height
        // therefore leaves 284 dp to share out. If the result is negative, each calcHeight call
        // clamps its growth to 0, so every item stays at its minimum.
        var remainingHeight = getAppHeight()
            .minus(_storiesTopPaddingMin)
            .minus(_storiesTileSizeMin + 4.dp)
            .minus(_cardControlsTopPaddingMin)
            .minus(_cardControlsHeightMin)
            .minus(_deviceSquareCardTopPaddingMin)
            .minus(_deviceSquareCardHeightMin)
            .minus(_chipsHeightMin)
            .minus(_addDeviceButtonTopPaddingMax)
            .minus(_addDeviceButtonHeightMin)
            .minus(_navBottomBarTopPaddingMin)
            .minus(_navBottomBarHeightMin)

        // Grows one item. It takes the smaller of the remaining height and the item's range times
        // multiplier, floors that at 0, spends it from remainingHeight and adds it to the minimum.
        // Every call passes 1, and the multiplier only widens the cap, not the amount spent.
        fun calcHeight(minVal: Dp, maxVal: Dp, multiplier: Int): Dp {
            var height = remainingHeight.min((maxVal - minVal) * multiplier)
            if (height < 0) height = 0
            remainingHeight -= height
            return minVal + height.dp
        }

        // Call order sets priority. With 284 dp left, the zero-range items take nothing, then: nav
        // bar +8, stories +32, stories top +6, nav top +5, controls top +6, add-device top +4,
        // chips top +23. That leaves 200 dp for the square card.
        val cardTypeControlsHeight = calcHeight(
            _cardControlsHeightMin,
            _cardControlsHeightMax,
            1
        )

        val chipsHeight = calcHeight(
            _chipsHeightMin,
            _chipsHeightMax,
            1
        )

        val bottomNavBarHeight = calcHeight(
            _navBottomBarHeightMin,
            _navBottomBarHeightMax,
            1
        )
        val addDeviceButtonHeight = calcHeight(
            _addDeviceButtonHeightMin,
            _addDeviceButtonHeightMax,
            1
        )
        val storiesHeight = calcHeight(
            _storiesTileSizeMin,
            _storiesTileSizeMax,
            1
        )
        // The 4 dp border ring was reserved alongside the tile minimum above.
        val storiesBorderHeight = storiesHeight + 4.dp

        val storiesTopPadding = calcHeight(
            _storiesTopPaddingMin,
            _storiesTopPaddingMax,
            1
        )

        val bottomNavTopPadding = calcHeight(
            _navBottomBarTopPaddingMin,
            _navBottomBarTopPaddingMax,
            1
        )

        val cardControlsTopPadding = calcHeight(
            _cardControlsTopPaddingMin,
            _cardControlsTopPaddingMax,
            1
        )

        val addDeviceButtonTopPadding = calcHeight(
            _addDeviceButtonTopPaddingMin,
            _addDeviceButtonTopPaddingMax,
            1
        )
        val chipsTopPadding = calcHeight(
            _chipsTopPaddingMin,
            _chipsTopPaddingMax,
            1
        )

        // Takes what is left, up to +370 dp; in the example 200 dp, giving 430 dp. Its top padding
        // is grown afterwards, so it only grows once the card reaches 600 dp.
        val deviceSquareCardHeight = calcHeight(
            _deviceSquareCardHeightMin,
            _deviceSquareCardHeightMax,
            1
        )

        val deviceSquareCardTopPadding = calcHeight(
            _deviceSquareCardTopPaddingMin,
            _deviceSquareCardTopPaddingMax,
            1
        )

        // Second pass inside the square card: its height truncated to whole dp, minus its parts'
        // minimums. Those minimums total 262 dp, with content padding counted top and bottom. A
        // 430 dp card leaves 168; a 230 dp card leaves -32, so every part stays at its minimum.
        var deviceCardNewRemainingHeight = deviceSquareCardHeight.value.toInt()
            .minus(_deviceCardContentPaddingMin)
            .minus(_deviceCardTitleOnBtnHeightMin) //48.dp

            .minus(_deviceCardImagePaddingMin) //4.dp

            .minus(_deviceCardImageHeightMin)

            .minus(_deviceCardTopInfoTopPaddingMin) //18.dp

            .minus(_deviceCardTopInfoHeightMin) //48.dp


            .minus(_deviceCardActionTopPaddingMin) //18.dp

            .minus(_deviceCardActionTopHeightMin) //50.dp

            .minus(_deviceCardContentPaddingMin)

        // Unlike calcHeight, the cap is the plain range and the multiplier scales what is spent,
        // so padding used on two sides pays for both.
        fun calcCardItemsHeight(minVal: Dp, maxVal: Dp, multiplier: Int): Dp {
            var height = deviceCardNewRemainingHeight.min(maxVal - minVal)
            if (height < 0) height = 0
            deviceCardNewRemainingHeight -= multiplier * height
            return minVal + height.dp
        }

        // From 168: content padding grows by 13 to 21, and with multiplier 2 that costs 26,
        // leaving 142.
        val deviceCardContentPadding = calcCardItemsHeight(
            _deviceCardContentPaddingMin,
            _deviceCardContentPaddingMax,
            2
        )
        val deviceCardTitleOnBtnHeight = calcCardItemsHeight(
            _deviceCardTitleOnBtnHeightMin,
            _deviceCardTitleOnBtnHeightMax,
            1
        )
        val deviceCardImageTopPadding = calcCardItemsHeight(
            _deviceCardImagePaddingMin,
            _deviceCardImagePaddingMax,
            1
        )

        val deviceCardTopInfoHeight = calcCardItemsHeight(
            _deviceCardTopInfoHeightMin,
            _deviceCardTopInfoHeightMax,
            1
        )
        // Grows by 10 to 60, leaving 132. The zero-range title, image-padding and top-info calls
        // before it take nothing.
        val deviceCardActionHeight = calcCardItemsHeight(
            _deviceCardActionTopHeightMin,
            _deviceCardActionTopHeightMax,
            1
        )

        // The image is grown after the action height, so it gets the rest: 60+132 = 192 dp,
        // leaving 0.
        val deviceCardImageHeight = calcCardItemsHeight(
            _deviceCardImageHeightMin,
            _deviceCardImageHeightMax,
            1
        )

        // These two start from the chosen content padding rather than their own 18 dp Min, and
        // they are grown last. With nothing left, both equal the content padding, 21 dp in the
        // example.
        val deviceCardTopInfoTopPadding = calcCardItemsHeight(
            deviceCardContentPadding,
            _deviceCardTopInfoTopPaddingMax,
            1
        )


        val deviceCardActionTopPadding = calcCardItemsHeight(
            deviceCardContentPadding,
            _deviceCardActionTopPaddingMax,
            1
        )


        return HomeContentCurrentSizes(
            cardTypeControlsHeight = cardTypeControlsHeight,
            chipsHeight = chipsHeight,
            storiesHeight = storiesHeight,
            bottomNavHeight = bottomNavBarHeight,
            storiesBorderHeight = storiesBorderHeight,
            deviceSquareCardHeight = deviceSquareCardHeight,

            storiesTopPadding = storiesTopPadding,
            bottomNavTopPadding = bottomNavTopPadding,
            cardControlsTopPadding = cardControlsTopPadding,
            deviceCardTopPadding = deviceSquareCardTopPadding,
            addDeviceButtonHeight = addDeviceButtonHeight,
            addDeviceButtonTopPadding = addDeviceButtonTopPadding,
            chipsTopPadding = chipsTopPadding,

            //Device Square Card
            deviceCardContentPadding = deviceCardContentPadding,
            deviceCardTitleOnBtnHeight = deviceCardTitleOnBtnHeight,
            deviceCardImageTopPadding = deviceCardImageTopPadding,
            deviceCardImageHeight = deviceCardImageHeight,
            deviceCardTopInfoTopPadding = deviceCardTopInfoTopPadding,
            deviceCardTopInfoHeight = deviceCardTopInfoHeight,
            deviceCardActionTopPadding = deviceCardActionTopPadding,
            deviceCardActionHeight = deviceCardActionHeight
        )
    }

    //region
    val rectCardOuterPaddingMin = _navBottomBarTopPaddingMin
    /**
     * Public width bounds for the row card. Only the outer and inner paddings, the warn-to-toggle
     * padding and the title and image widths have a range.
     */
    val rectCardOuterPaddingMax = _cardControlsTopPaddingMax

    val rectCardInnerPaddingMax = 20.dp
    val rectCardInnerPaddingMin = rectCardOuterPaddingMin

    val titleWidthMin = 0.dp
    val titleWidthMax = 140.dp
    val titleToImgPaddingMin = _deviceCardImagePaddingMin
    val titleToImgPaddingMax = titleToImgPaddingMin

    val imageWidthMin = titleWidthMin
    val imageWidthMax = 90.dp
    val imgToWarnPaddingMin = titleToImgPaddingMax
    val imgToWarnPaddingMax = imgToWarnPaddingMin

    val warnWidthMin = 15.dp
    val warnWidthMax = warnWidthMin
    val warnIconToTogglePaddingMin = imgToWarnPaddingMax
    val warnIconToTogglePaddingMax = 10.dp


    val toggleWidthMin = 52.dp
    val toggleWidthMax = toggleWidthMin

    @Composable
    fun getHomeRectCardCurrentSizes(): HomeRectCardContentSizes {
        // Reserves every minimum, with outer and inner padding taken for both edges. On 360 dp
        // that costs 111 and leaves 249. Title and image minimums are 0, so on a narrow screen
        // they can end up with no width.
        var remainingWidth = getWidth()
            .minus(rectCardOuterPaddingMin * 2)
            .minus(rectCardInnerPaddingMin * 2)
            .minus(titleWidthMin)
            .minus(titleToImgPaddingMin)
            .minus(imageWidthMin)
            .minus(imgToWarnPaddingMin)
            .minus(warnIconToTogglePaddingMin)
            .minus(warnWidthMin)
            .minus(toggleWidthMin)

        // Same shape as calcCardItemsHeight: cap at the range, floor at 0, then spend multiplier
        // times the growth.
        fun calculateRectCardWidth(minVal: Dp, maxVal: Dp, multiplier: Int): Dp {
            var newVal = remainingWidth.min(maxVal - minVal)
            if (newVal < 0) newVal = 0
            remainingWidth -= multiplier * newVal
            return minVal + newVal.dp
        }

        // Zero-range items take nothing. Of this group, only the warn-to-toggle padding grows.
        val titleToImgPadding = calculateRectCardWidth(
            titleToImgPaddingMin,
            titleToImgPaddingMax,
            1
        )

        val imgToWarnPadding = calculateRectCardWidth(
            imgToWarnPaddingMin,
            imgToWarnPaddingMax,
            1
        )

        val warnWidth = calculateRectCardWidth(
            warnWidthMin,
            warnWidthMax,
            1
        )

        val warnIconToTogglePadding = calculateRectCardWidth(
            warnIconToTogglePaddingMin,
            warnIconToTogglePaddingMax,
            1
        )

        val toggleWidth = calculateRectCardWidth(
            toggleWidthMin,
            toggleWidthMax,
            1
        )

        // Fixed-width items come first and the paddings next. On 360 dp: icon-to-toggle +6, outer
        // +6, inner +12, each paid for both sides, leaving 207.
        val outerPadding = calculateRectCardWidth(
            rectCardOuterPaddingMin,
            rectCardOuterPaddingMax,
            2
        )

        val innerPadding = calculateRectCardWidth(
            rectCardInnerPaddingMin,
            rectCardInnerPaddingMax,
            2
        )

        // Image, then title, go last so they take whatever width is left: image 90 (max), title
        // 117 of its 140.
        val imageWidth = calculateRectCardWidth(
            imageWidthMin,
            imageWidthMax,
            1
        )
        val titleWidth = calculateRectCardWidth(
            titleWidthMin,
            titleWidthMax,
            1
        )



        return HomeRectCardContentSizes(
            outerPadding = outerPadding,
            innerPadding = innerPadding,
            titleWidth = titleWidth,
            titleToImgPadding = titleToImgPadding,
            imageWidth = imageWidth,
            imgToWarnPadding = imgToWarnPadding,
            warnWidth = warnWidth,
            warnIconToTogglePadding = warnIconToTogglePadding,
            toggleWidth = toggleWidth
        )
    }
}
//endregion
