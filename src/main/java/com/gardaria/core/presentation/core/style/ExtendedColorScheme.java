package com.gardaria.core.presentation.core.style;

import brushes.ApplySavedObjectsAction;

import graphics.Brush;
import graphics.ColorBlend;
import graphics.DrawDefaults;

import app.compose.theme.ConfigValue;
import app.compose.theme.LocalConfigKey;

import app.geometry.Margins;

import collections.ArgsHelper;

import runtime.Composer;
import runtime.ComposerImpl;

/**
 * This class is responsible for providing extended color scheme.
 */
public final class ExtendedColorScheme {

    /**
     * Single shared instance. The constructor is private, so every caller goes through this field.
     */
    public static final ExtendedColorScheme INSTANCE = new ExtendedColorScheme();

    private ExtendedColorScheme() {
    }

    /**
     * Each getter reads composition locals, so it must be called during composition with a
     * ComposerImpl; any other Composer fails the cast. With the legacy flag set it returns a fixed
     * ColorKt colour, otherwise accentColor from the config.
     */
    public final long getActionGradientStart(Composer $composer, int $changed) {
        ComposerImpl composerImpl = (ComposerImpl) $composer;
        if (((ExtendedColors) composerImpl.consume(ThemeKt.getLocalExtendedColors())).getUseLegacy()) {
            // The group is opened and closed before the early return so start and end calls stay
            // balanced on every path. Each branch has its own key so the composer can tell which
            // branch ran.
            composerImpl.startReplaceGroup(-747120797);
            composerImpl.end(false);
            return ColorKt.getColorGradientStart();
        } else {
            composerImpl.startReplaceGroup(-747072654);
            long MaterialTheme_colors_accentColor = ((ConfigValue) composerImpl.consume(LocalConfigKey.local)).accentColor;
            composerImpl.end(false);
            return MaterialTheme_colors_accentColor;
        }
    }

    /**
     * With the legacy flag set this returns the fixed gradient end. Otherwise it reads
     * gradientStart from the config.
     */
    public final long getActionGradientEnd(Composer $composer, int $changed) {
        ComposerImpl composerImpl = (ComposerImpl) $composer;
        if (((ExtendedColors) composerImpl.consume(ThemeKt.getLocalExtendedColors())).getUseLegacy()) {
            composerImpl.startReplaceGroup(1754322227);
            composerImpl.end(false);
            return ColorKt.getColorGradientEnd();
        } else {
            composerImpl.startReplaceGroup(1754368386);
            long app_compose_theme_ConfigValue_gradientStart = ((ConfigValue) composerImpl.consume(LocalConfigKey.local)).gradientStart;
            composerImpl.end(false);
            return app_compose_theme_ConfigValue_gradientStart;
        }
    }

    public final long getGradientStartDisabled(Composer $composer, int $changed) {
        ComposerImpl composerImpl = (ComposerImpl) $composer;
        if (((ExtendedColors) composerImpl.consume(ThemeKt.getLocalExtendedColors())).getUseLegacy()) {
            composerImpl.startReplaceGroup(1108722679);
            composerImpl.end(false);
            return ColorKt.getColorGradientStartDisabled();
        } else {
            composerImpl.startReplaceGroup(1108778789);
            // Takes the config gradientStart and sets its alpha to 0.3. An opaque colour keeps its
            // RGB and becomes 30% opaque.
            long color = ColorBlend.withAlpha(0.3f, ((ConfigValue) composerImpl.consume(LocalConfigKey.local)).gradientStart);
            composerImpl.end(false);
            return color;
        }
    }

    public final long getGradientEndDisabled(Composer $composer, int $changed) {
        ComposerImpl composerImpl = (ComposerImpl) $composer;
        if (((ExtendedColors) composerImpl.consume(ThemeKt.getLocalExtendedColors())).getUseLegacy()) {
            composerImpl.startReplaceGroup(733369991);
            composerImpl.end(false);
            return ColorKt.getColorGradientEndDisabled();
        } else {
            composerImpl.startReplaceGroup(733424241);
            // Same 0.3 alpha as the disabled start, but applied to accentColor.
            long color = ColorBlend.withAlpha(0.3f, ((ConfigValue) composerImpl.consume(LocalConfigKey.local)).accentColor);
            composerImpl.end(false);
            return color;
        }
    }

    public final long getGradientStart(Composer $composer, int $changed) {
        ComposerImpl composerImpl = (ComposerImpl) $composer;
        if (((ExtendedColors) composerImpl.consume(ThemeKt.getLocalExtendedColors())).getUseLegacy()) {
            composerImpl.startReplaceGroup(-1534998473);
            composerImpl.end(false);
            return ColorKt.getColorGradientStart();
        } else {
            composerImpl.startReplaceGroup(-1534950392);
            long color = ((ConfigValue) composerImpl.consume(LocalConfigKey.local)).gradientStart;
            composerImpl.end(false);
            return color;
        }
    }

    public final long getGradientEnd(Composer $composer, int $changed) {
        ComposerImpl composerImpl = (ComposerImpl) $composer;
        if (((ExtendedColors) composerImpl.consume(ThemeKt.getLocalExtendedColors())).getUseLegacy()) {
            composerImpl.startReplaceGroup(-1221298489);
            composerImpl.end(false);
            return ColorKt.getColorGradientEnd();
        } else {
            composerImpl.startReplaceGroup(-1221252299);
            long color = ((ConfigValue) composerImpl.consume(LocalConfigKey.local)).gradientEnd;
            composerImpl.end(false);
            return color;
        }
    }

    public final long getBuyButtonContainer(Composer $composer, int $changed) {
        ComposerImpl composerImpl = (ComposerImpl) $composer;
        if (((ExtendedColors) composerImpl.consume(ThemeKt.getLocalExtendedColors())).getUseLegacy()) {
            composerImpl.startReplaceGroup(74310186);
            composerImpl.end(false);
            return ColorKt.getColorBuyButtonContainer();
        } else {
            composerImpl.startReplaceGroup(74363382);
            long app_compose_theme_ConfigValue_buyButtonContainer = ((ConfigValue) composerImpl.consume(LocalConfigKey.local)).buyButtonContainer;
            composerImpl.end(false);
            return app_compose_theme_ConfigValue_buyButtonContainer;
        }
    }

    public final long getBuyButtonContent(Composer $composer, int $changed) {
        ComposerImpl composerImpl = (ComposerImpl) $composer;
        if (((ExtendedColors) composerImpl.consume(ThemeKt.getLocalExtendedColors())).getUseLegacy()) {
            composerImpl.startReplaceGroup(1912998444);
            composerImpl.end(false);
            return ColorKt.getColorBuyButtonContent();
        } else {
            composerImpl.startReplaceGroup(1913049780);
            long app_compose_theme_ConfigValue_contentSelected = ((ConfigValue) composerImpl.consume(LocalConfigKey.local)).contentSelected;
            composerImpl.end(false);
            return app_compose_theme_ConfigValue_contentSelected;
        }
    }


    /**
     * An outer group wraps whichever inner group runs. The light theme takes bottomNav from the
     * config; the dark theme gets a transparent bar.
     */
    public final long getBottomNav(Composer $composer, int $changed) {
        ComposerImpl composerImpl = (ComposerImpl) $composer;
        long color;
        composerImpl.startReplaceGroup(75940376);
        ExtendedColors localExtendedColors = (ExtendedColors) composerImpl.consume(ThemeKt.getLocalExtendedColors());
        if (localExtendedColors.isLightTheme()) {
            composerImpl.startReplaceGroup(977693910);
            color = ((ConfigValue) composerImpl.consume(LocalConfigKey.local)).bottomNav;
            composerImpl.end(false);
        } else {
            composerImpl.startReplaceGroup(977765768);
            composerImpl.end(false);
            color = ColorBlend.Transparent;
        }
        composerImpl.end(false);
        return color;
    }

    public final long getOnBackgroundInverse(Composer $composer, int $changed) {
        // The light theme returns rgb(230, 225, 229) and the dark theme rgb(28, 27, 31). The same
        // pair recurs in the step, start-button and day-button getters below.
        return ((ExtendedColors) ((ComposerImpl) $composer).consume(ThemeKt.getLocalExtendedColors())).isLightTheme() ? DrawDefaults.rgb(230, 225, 229) :
                DrawDefaults.rgb(28, 27, 31);
    }

    /**
     * The shadow fades to transparent in the light theme and to white in the dark theme.
     */
    public final long getShadowEnd(Composer $composer, int $changed) {
        return ((ExtendedColors) ((ComposerImpl) $composer).consume(ThemeKt.getLocalExtendedColors())).isLightTheme() ? ColorBlend.Transparent :
                ColorBlend.White;
    }

    /**
     * The light/dark choice comes from the first entry of getColors(), not from the ExtendedColors
     * flag the other getters use.
     */
    public final long getContainerVariant(Composer $composer, int $changed) {
        return ((CustomColor) ArgsHelper.first(((ExtendedColors) ((ComposerImpl) $composer).consume(ThemeKt.getLocalExtendedColors())).getColors())).isLightTheme() ?
                ColorKt.getMd_theme_light_container_variant_comp() :
                ColorKt.getMd_theme_dark_container_variant_comp();
    }


    public final long getOnBackgroundDisabled(Composer $composer, int $changed) {
        // There is no legacy branch: contentUnselected is always used, at 0.5 alpha.
        return ColorBlend.withAlpha(0.5f, ((ConfigValue) ((ComposerImpl) $composer).consume(LocalConfigKey.local)).contentUnselected);
    }

    /**
     * Fixed colour. The composer arguments are not read.
     */
    public final long getChatMessageAttachmentError(Composer $composer, int $changed) {
        return ColorKt.getColorChatMessageAttachmentError();
    }

    public final long getChatMessageAttachmentCompleted(Composer $composer, int $changed) {
        return ColorKt.getColorChatMessageAttachmentCompleted();
    }

    /**
     * Takes the roles of entry 0 of getColors().
     */
    public final Margins getColorCharging(Composer $composer, int $changed) {
        return ((ExtendedColors) ((ComposerImpl) $composer).consume(ThemeKt.getLocalExtendedColors())).getColors()[0].getRoles();
    }

    /**
     * Takes the roles of entry 1 of getColors().
     */
    public final Margins getColorBmi1(Composer $composer, int $changed) {
        return ((ExtendedColors) ((ComposerImpl) $composer).consume(ThemeKt.getLocalExtendedColors())).getColors()[1].getRoles();
    }


    public final long getColorVendorLogo(Composer $composer, int $changed) {
        // Indexes entry 4, so getColors() must hold at least five entries or this throws
        // ArrayIndexOutOfBoundsException.
        CustomColor color = ((ExtendedColors) ((ComposerImpl) $composer).consume(ThemeKt.getLocalExtendedColors())).getColors()[4];
        // Light or dark variant, chosen by that entry's own flag.
        return color.isLightTheme() ? color.getColor_0d7_KjU() : color.getDarkColor_0d7_KjU();
    }

    public final long getTopBackground(Composer $composer, int $changed) {
        ComposerImpl composerImpl = (ComposerImpl) $composer;
        if (((ExtendedColors) composerImpl.consume(ThemeKt.getLocalExtendedColors())).getUseLegacy()) {
            composerImpl.startReplaceGroup(-38333067);
            composerImpl.end(false);
            return ColorKt.getColorTopBackground();
        }
        // No else is needed after the legacy return; the non-legacy group is opened only on this
        // path.
        composerImpl.startReplaceGroup(-38332203);
        // Blends the config topBackground 75% of the way toward white. A channel value of 0 ends
        // near 191 and a channel of 255 stays 255.
        long color = DrawDefaults.lerp(((ConfigValue) composerImpl.consume(LocalConfigKey.local)).topBackground, ColorBlend.White, 0.75f);
        composerImpl.end(false);
        return color;
    }

    public final long getBackground(Composer $composer, int $changed) {
        ComposerImpl composerImpl = (ComposerImpl) $composer;
        long color;
        composerImpl.startReplaceGroup(-520539245);
        // Only a dynamic dark theme takes the else branch. A non-dynamic theme keeps the config
        // background in both light and dark.
        if (!((ExtendedColors) composerImpl.consume(ThemeKt.getLocalExtendedColors())).isDynamic() || ((ExtendedColors) composerImpl.consume(ThemeKt.getLocalExtendedColors())).isLightTheme()) {
            composerImpl.startReplaceGroup(1140391833);
            color = ((ConfigValue) composerImpl.consume(LocalConfigKey.local)).background;
            composerImpl.end(false);
        } else {
            // Dynamic dark theme: the background is blended slightly toward black.
            composerImpl.startReplaceGroup(1140293439);
            // 15% toward black: a channel value of 200 becomes 170.
            color = DrawDefaults.lerp(((ConfigValue) composerImpl.consume(LocalConfigKey.local)).background, ColorBlend.Black, 0.15f);
            composerImpl.end(false);
        }
        composerImpl.end(false);
        return color;
    }

    /**
     * This getter and the others without an outer group return from inside one two-way group,
     * whose start and end sit in the same branch.
     */
    public final long getActionContainerUnselected(Composer $composer, int $changed) {
        ComposerImpl composerImpl = (ComposerImpl) $composer;
        long colorActionContainerUnselected;
        if (((ExtendedColors) composerImpl.consume(ThemeKt.getLocalExtendedColors())).getUseLegacy()) {
            composerImpl.startReplaceGroup(-342204463);
            composerImpl.end(false);
            colorActionContainerUnselected = ColorKt.getColorActionContainerUnselected();
        } else {
            composerImpl.startReplaceGroup(-342144633);
            colorActionContainerUnselected = ((ConfigValue) composerImpl.consume(LocalConfigKey.local)).containerUnselected;
            composerImpl.end(false);
        }
        return colorActionContainerUnselected;
    }

    public final long getActionContentUnselected(Composer $composer, int $changed) {
        ComposerImpl composerImpl = (ComposerImpl) $composer;
        long colorActionContentUnselected;
        if (((ExtendedColors) composerImpl.consume(ThemeKt.getLocalExtendedColors())).getUseLegacy()) {
            composerImpl.startReplaceGroup(734314723);
            composerImpl.end(false);
            colorActionContentUnselected = ColorKt.getColorActionContentUnselected();
        } else {
            composerImpl.startReplaceGroup(734372569);
            colorActionContentUnselected = ((ConfigValue) composerImpl.consume(LocalConfigKey.local)).contentUnselected;
            composerImpl.end(false);
        }
        return colorActionContentUnselected;
    }

    /**
     * In non-legacy mode the selected container reads contentUnselected from the config, not a
     * container colour.
     */
    public final long getActionContainerSelected(Composer $composer, int $changed) {
        ComposerImpl composerImpl = (ComposerImpl) $composer;
        long color;
        composerImpl.startReplaceGroup(-2057137512);
        ExtendedColors localExtendedColors = (ExtendedColors) composerImpl.consume(ThemeKt.getLocalExtendedColors());
        if (((ExtendedColors) composerImpl.consume(ThemeKt.getLocalExtendedColors())).getUseLegacy()) {
            composerImpl.startReplaceGroup(-1766523295);
            composerImpl.end(false);
            color = ColorKt.getColorActionContainerSelected();
        } else {
            composerImpl.startReplaceGroup(-1766457513);
            color = ((ConfigValue) composerImpl.consume(LocalConfigKey.local)).contentUnselected;
            composerImpl.end(false);
        }
        composerImpl.end(false);
        return color;
    }

    /**
     * Groups nest three deep: outer, then legacy/config, then dynamic/static. Each level is ended
     * before its parent, so the final end(false) closes the outer group.
     */
    public final long getActionContentSelected(Composer $composer, int $changed) {
        ComposerImpl composerImpl = (ComposerImpl) $composer;
        long color;
        composerImpl.startReplaceGroup(258277281);
        ExtendedColors localExtendedColors = (ExtendedColors) composerImpl.consume(ThemeKt.getLocalExtendedColors());
        if (((ExtendedColors) composerImpl.consume(ThemeKt.getLocalExtendedColors())).getUseLegacy()) {
            composerImpl.startReplaceGroup(-1121341005);
            composerImpl.end(false);
            color = ColorKt.getColorActionContentSelected();
        } else {
            composerImpl.startReplaceGroup(-1121272340);
            // A dynamic theme uses contentSelectedDynamic; a static theme uses contentSelected.
            if (localExtendedColors.isDynamic()) {
                composerImpl.startReplaceGroup(-1121241278);
                color = ((ConfigValue) composerImpl.consume(LocalConfigKey.local)).contentSelectedDynamic;
                composerImpl.end(false);
            } else {
                composerImpl.startReplaceGroup(-1121160337);
                color = ((ConfigValue) composerImpl.consume(LocalConfigKey.local)).contentSelected;
                composerImpl.end(false);
            }
            composerImpl.end(false);
        }
        composerImpl.end(false);
        return color;
    }

    /**
     * With the legacy flag set, the step colours reuse the legacy action colours.
     */
    public final long getStepContainerUnselected(Composer $composer, int $changed) {
        ComposerImpl composerImpl = (ComposerImpl) $composer;
        long colorActionContainerUnselected;
        if (((ExtendedColors) composerImpl.consume(ThemeKt.getLocalExtendedColors())).getUseLegacy()) {
            composerImpl.startReplaceGroup(-1753727427);
            composerImpl.end(false);
            colorActionContainerUnselected = ColorKt.getColorActionContainerUnselected();
        } else {
            composerImpl.startReplaceGroup(-1753668527);
            // In non-legacy mode the unselected step container follows getBackground, so the
            // dynamic dark darkening applies here too. Only the bits under 0xe of $changed are
            // forwarded.
            colorActionContainerUnselected = getBackground($composer, $changed & 0xe);
            composerImpl.end(false);
        }
        return colorActionContainerUnselected;
    }

    public final long getStepContentUnselected(Composer $composer, int $changed) {
        ComposerImpl composerImpl = (ComposerImpl) $composer;
        long colorActionContentUnselected;
        if (((ExtendedColors) composerImpl.consume(ThemeKt.getLocalExtendedColors())).getUseLegacy()) {
            composerImpl.startReplaceGroup(-211494449);
            composerImpl.end(false);
            colorActionContentUnselected = ColorKt.getColorActionContentUnselected();
        } else {
            composerImpl.startReplaceGroup(-211436603);
            colorActionContentUnselected = ((ConfigValue) composerImpl.consume(LocalConfigKey.local)).contentUnselected;
            composerImpl.end(false);
        }
        return colorActionContentUnselected;
    }

    /**
     * In non-legacy mode this returns contentUnselected, like getActionContainerSelected.
     */
    public final long getStepContainerSelected(Composer $composer, int $changed) {
        ComposerImpl composerImpl = (ComposerImpl) $composer;
        long colorActionContainerSelected;
        composerImpl.startReplaceGroup(1298275308);
        ExtendedColors localExtendedColors = (ExtendedColors) composerImpl.consume(ThemeKt.getLocalExtendedColors());
        if (((ExtendedColors) composerImpl.consume(ThemeKt.getLocalExtendedColors())).getUseLegacy()) {
            composerImpl.startReplaceGroup(1053831565);
            composerImpl.end(false);
            colorActionContainerSelected = ColorKt.getColorActionContainerSelected();
        } else {
            composerImpl.startReplaceGroup(1053897347);
            colorActionContainerSelected = ((ConfigValue) composerImpl.consume(LocalConfigKey.local)).contentUnselected;
            composerImpl.end(false);
        }
        composerImpl.end(false);
        return colorActionContainerSelected;
    }

    public final long getStepContentSelected(Composer $composer, int $changed) {
        ComposerImpl composerImpl = (ComposerImpl) $composer;
        long color;
        composerImpl.startReplaceGroup(1459457987);
        ExtendedColors localExtendedColors = (ExtendedColors) composerImpl.consume(ThemeKt.getLocalExtendedColors());
        if (((ExtendedColors) composerImpl.consume(ThemeKt.getLocalExtendedColors())).getUseLegacy()) {
            composerImpl.startReplaceGroup(-2140827809);
            composerImpl.end(false);
            color = ColorKt.getColorActionContentSelected();
        } else {
            composerImpl.startReplaceGroup(-2140748790);
            // A dynamic theme ignores the config and uses the fixed light or dark tone.
            if (localExtendedColors.isDynamic()) {
                composerImpl.startReplaceGroup(-2140717728);
                composerImpl.end(false);
                color = localExtendedColors.isLightTheme() ? DrawDefaults.rgb(230, 225, 229) :
                        DrawDefaults.rgb(28, 27, 31);
            } else {
                composerImpl.startReplaceGroup(-2140315813);
                color = ((ConfigValue) composerImpl.consume(LocalConfigKey.local)).contentSelected;
                composerImpl.end(false);
            }
            composerImpl.end(false);
        }
        composerImpl.end(false);
        return color;
    }

    /**
     * Here each branch opens its own group and a single end(false) after the if closes it. That is
     * still one end per start.
     */
    public final long getAddStepContainer(Composer $composer, int $changed) {
        ComposerImpl composerImpl = (ComposerImpl) $composer;
        long color;
        if (((ExtendedColors) composerImpl.consume(ThemeKt.getLocalExtendedColors())).getUseLegacy()) {
            composerImpl.startReplaceGroup(770245952);
            // Unlike the other getters, the legacy branch here also reads the config, using
            // addStepContainer.
            color = ((ConfigValue) composerImpl.consume(LocalConfigKey.local)).addStepContainer;
        } else {
            composerImpl.startReplaceGroup(770308665);
            color = ((ConfigValue) composerImpl.consume(LocalConfigKey.local)).containerUnselected;
        }
        composerImpl.end(false);
        return color;
    }

    /**
     * Legacy mode uses the middle-filler colour; otherwise containerUnselected from the config.
     */
    public final long getControlsSurface(Composer $composer, int $changed) {
        ComposerImpl composerImpl = (ComposerImpl) $composer;
        long md_theme_light_background_comp;
        if (((ExtendedColors) composerImpl.consume(ThemeKt.getLocalExtendedColors())).getUseLegacy()) {
            composerImpl.startReplaceGroup(1737968485);
            composerImpl.end(false);
            md_theme_light_background_comp = ColorKt.getColorMiddleFillerContainer();
        } else {
            composerImpl.startReplaceGroup(1738024471);
            md_theme_light_background_comp = ((ConfigValue) composerImpl.consume(LocalConfigKey.local)).containerUnselected;
            composerImpl.end(false);
        }
        return md_theme_light_background_comp;
    }

    /**
     * Legacy mode uses the middle-filler content colour; otherwise controlsOnSurface from the
     * config.
     */
    public final long getControlsOnSurface(Composer $composer, int $changed) {
        ComposerImpl composerImpl = (ComposerImpl) $composer;
        long md_theme_light_onSurface_comp;
        if (((ExtendedColors) composerImpl.consume(ThemeKt.getLocalExtendedColors())).getUseLegacy()) {
            composerImpl.startReplaceGroup(-1428426075);
            composerImpl.end(false);
            md_theme_light_onSurface_comp = ColorKt.getColorMiddleFillerContent();
        } else {
            composerImpl.startReplaceGroup(-1428371949);
            md_theme_light_onSurface_comp = ((ConfigValue) composerImpl.consume(LocalConfigKey.local)).controlsOnSurface;
            composerImpl.end(false);
        }
        return md_theme_light_onSurface_comp;
    }


    public final long getSliderTrackInactive(Composer $composer, int $changed) {
        ComposerImpl composerImpl = (ComposerImpl) $composer;
        long md_theme_light_slider_track_inactive;
        composerImpl.startReplaceGroup(-1390267550);
        ExtendedColors localExtendedColors = (ExtendedColors) composerImpl.consume(ThemeKt.getLocalExtendedColors());

        // Dynamic is checked before legacy, so a dynamic theme gets containerUnselected even when
        // the legacy flag is set.
        if (localExtendedColors.isDynamic()) {
            composerImpl.startReplaceGroup(-288024809);
            md_theme_light_slider_track_inactive = ((ConfigValue) composerImpl.consume(LocalConfigKey.local)).containerUnselected;
            composerImpl.end(false);
        } else {
            composerImpl.startReplaceGroup(-287937792);
            // For a non-dynamic theme, legacy takes precedence; otherwise light or dark inactive
            // track colours are used.
            md_theme_light_slider_track_inactive =
                    ((ExtendedColors) composerImpl.consume(ThemeKt.getLocalExtendedColors())).getUseLegacy() ? ColorKt.getColorActionContainerSelected() :
                            localExtendedColors.isLightTheme() ? ColorKt.getMd_theme_light_slider_track_inactive() :
                                    ColorKt.getMd_theme_dark_slider_track_inactive();
            composerImpl.end(false);
        }
        composerImpl.end(false);
        return md_theme_light_slider_track_inactive;
    }


    /**
     * In non-legacy mode the selected shortcut content uses gradientStart.
     */
    public final long getShortcutContentSelected(Composer $composer, int $changed) {
        ComposerImpl composerImpl = (ComposerImpl) $composer;
        long color;
        if (((ExtendedColors) composerImpl.consume(ThemeKt.getLocalExtendedColors())).getUseLegacy()) {
            composerImpl.startReplaceGroup(-1161893643);
            composerImpl.end(false);
            color = ColorKt.getColorShortcutContentSelected();
        } else {
            composerImpl.startReplaceGroup(-1161835952);
            color = ((ConfigValue) composerImpl.consume(LocalConfigKey.local)).gradientStart;
            composerImpl.end(false);
        }
        return color;
    }

    public final long getShortcutContentUnselected(Composer $composer, int $changed) {
        ComposerImpl composerImpl = (ComposerImpl) $composer;
        long color;
        if (((ExtendedColors) composerImpl.consume(ThemeKt.getLocalExtendedColors())).getUseLegacy()) {
            composerImpl.startReplaceGroup(365465345);
            composerImpl.end(false);
            color = ColorKt.getColorShortcutContentUnselected();
        } else {
            composerImpl.startReplaceGroup(365525609);
            // The config bottomNav at 0.4 alpha, which is 40% opacity for an opaque colour.
            color = ColorBlend.withAlpha(0.4f, ((ConfigValue) composerImpl.consume(LocalConfigKey.local)).bottomNav);
            composerImpl.end(false);
        }
        return color;
    }

    /**
     * Only a dynamic theme switches on light/dark. A non-dynamic theme always returns rgb(230,
     * 225, 229), even in the dark theme.
     */
    public final long getStartButtonInProgress(Composer $composer, int $changed) {
        ExtendedColors localExtendedColors = (ExtendedColors) ((ComposerImpl) $composer).consume(ThemeKt.getLocalExtendedColors());
        if (localExtendedColors.isDynamic()) {
            return localExtendedColors.isLightTheme() ? DrawDefaults.rgb(230, 225, 229) :
                    DrawDefaults.rgb(28, 27, 31);
        }
        return DrawDefaults.rgb(230, 225, 229);
    }

    /**
     * There is no legacy or theme branch: contentUnselected is always returned.
     */
    public final long getStartButtonNotInProgress(Composer $composer, int $changed) {
        return ((ConfigValue) ((ComposerImpl) $composer).consume(LocalConfigKey.local)).contentUnselected;
    }

    /**
     * An unselected chip gets contentUnselected in both modes. A selected chip gets gradientStart
     * when dynamic and accentColor otherwise.
     */
    public final long chipsColors_XeAY9LY(boolean selected, Composer $composer, int $changed) {
        ComposerImpl composerImpl = (ComposerImpl) $composer;
        long color;
        composerImpl.startReplaceGroup(85204345);
        if (((ExtendedColors) composerImpl.consume(ThemeKt.getLocalExtendedColors())).isDynamic()) {
            composerImpl.startReplaceGroup(-1053608825);
            if (selected) {
                composerImpl.startReplaceGroup(-1053583622);
                color = ((ConfigValue) composerImpl.consume(LocalConfigKey.local)).gradientStart;
                composerImpl.end(false);
            } else {
                composerImpl.startReplaceGroup(-1053513035);
                color = ((ConfigValue) composerImpl.consume(LocalConfigKey.local)).contentUnselected;
                composerImpl.end(false);
            }
            composerImpl.end(false);
        } else {
            composerImpl.startReplaceGroup(-1053424251);
            if (selected) {
                composerImpl.startReplaceGroup(-1053399048);
                color = ((ConfigValue) composerImpl.consume(LocalConfigKey.local)).accentColor;
                composerImpl.end(false);
            } else {
                composerImpl.startReplaceGroup(-1053326539);
                color = ((ConfigValue) composerImpl.consume(LocalConfigKey.local)).contentUnselected;
                composerImpl.end(false);
            }
            composerImpl.end(false);
        }
        composerImpl.end(false);
        return color;
    }

    /**
     * In a dynamic theme, both gradient stops use the same colour, which gives a uniform fill
     * returned as a Brush. The result type then matches the gradient brush of the non-dynamic
     * branch.
     */
    public final Brush dayButtonBgColor(boolean selected, Composer $composer, int $changed) {
        ComposerImpl composerImpl = (ComposerImpl) $composer;
        Brush brush;
        composerImpl.startReplaceGroup(-600204368);
        ExtendedColors localExtendedColors = (ExtendedColors) composerImpl.consume(ThemeKt.getLocalExtendedColors());
        if (localExtendedColors.isDynamic()) {
            composerImpl.startReplaceGroup(1668355969);
            if (selected) {
                composerImpl.startReplaceGroup(1668375406);
                // Selected: gradientStart for both stops.
                brush = ApplySavedObjectsAction
                        .verticalGradient(ArgsHelper.toList(new ColorBlend[]{new ColorBlend(((ConfigValue) composerImpl.consume(LocalConfigKey.local)).gradientStart),
                                        new ColorBlend(((ConfigValue) composerImpl.consume(LocalConfigKey.local)).gradientStart)}), 0.0f,
                                0.0f, 14);
                composerImpl.end(false);
            } else {
                composerImpl.startReplaceGroup(1668621856);
                // Unselected: containerUnselected for both stops.
                brush = ApplySavedObjectsAction.verticalGradient(
                        ArgsHelper.toList(new ColorBlend[]{new ColorBlend(((ConfigValue) composerImpl.consume(LocalConfigKey.local)).containerUnselected),
                                        new ColorBlend(((ConfigValue) composerImpl.consume(LocalConfigKey.local)).containerUnselected)}), 0.0f, 0.0f,
                        14);
                composerImpl.end(false);
            }
            composerImpl.end(false);
        } else {
            composerImpl.startReplaceGroup(1668888394);
            if (selected) {
                composerImpl.startReplaceGroup(1668914279);
                // The composer is passed through with no changed flags.
                brush = BrushKt.getGradientBorderSquareBrush(composerImpl, 0);
                composerImpl.end(false);
            } else {
                composerImpl.startReplaceGroup(1668976496);
                composerImpl.end(false);
                // A non-dynamic unselected background is transparent.
                brush = BrushKt.getTransparentBrush();
            }
            composerImpl.end(false);
        }
        composerImpl.end(false);
        return brush;
    }

    /**
     * Same structure as dayButtonBgColor. The only difference is that a non-dynamic unselected
     * border uses the on-background brush instead of a transparent one.
     */
    public final Brush dayButtonBorderColor(boolean selected, Composer $composer, int $changed) {
        ComposerImpl composerImpl = (ComposerImpl) $composer;
        Brush brush;
        composerImpl.startReplaceGroup(767604650);
        ExtendedColors localExtendedColors = (ExtendedColors) composerImpl.consume(ThemeKt.getLocalExtendedColors());
        if (localExtendedColors.isDynamic()) {
            composerImpl.startReplaceGroup(-326931288);
            if (selected) {
                composerImpl.startReplaceGroup(-326911851);
                brush = ApplySavedObjectsAction
                        .verticalGradient(ArgsHelper.toList(new ColorBlend[]{new ColorBlend(((ConfigValue) composerImpl.consume(LocalConfigKey.local)).gradientStart),
                                        new ColorBlend(((ConfigValue) composerImpl.consume(LocalConfigKey.local)).gradientStart)}), 0.0f,
                                0.0f, 14);
                composerImpl.end(false);
            } else {
                composerImpl.startReplaceGroup(-326665401);
                brush = ApplySavedObjectsAction.verticalGradient(
                        ArgsHelper.toList(new ColorBlend[]{new ColorBlend(((ConfigValue) composerImpl.consume(LocalConfigKey.local)).containerUnselected),
                                        new ColorBlend(((ConfigValue) composerImpl.consume(LocalConfigKey.local)).containerUnselected)}), 0.0f,
                        0.0f, 14);
                composerImpl.end(false);
            }
            composerImpl.end(false);
        } else {
            composerImpl.startReplaceGroup(-326398832);
            if (selected) {
                composerImpl.startReplaceGroup(-326372978);
                brush = BrushKt.getGradientBorderSquareBrush(composerImpl, 0);
                composerImpl.end(false);
            } else {
                composerImpl.startReplaceGroup(-326310730);
                brush = BrushKt.getOnBackgroundBrush(composerImpl, 0);
                composerImpl.end(false);
            }
            composerImpl.end(false);
        }
        composerImpl.end(false);
        return brush;
    }

    /**
     * Text colour for a day button, by dynamic flag, theme and selection.
     */
    public final long dayButtonTextColor_XeAY9LY(boolean selected, Composer $composer, int $changed) {
        ComposerImpl composerImpl = (ComposerImpl) $composer;
        long color;
        composerImpl.startReplaceGroup(1461341425);
        ExtendedColors localExtendedColors = (ExtendedColors) composerImpl.consume(ThemeKt.getLocalExtendedColors());
        if (localExtendedColors.isDynamic()) {
            composerImpl.startReplaceGroup(955088989);
            composerImpl.end(false);
            // In a dynamic theme, selection flips the tone. Light theme: selected gives
            // 230/225/229 and unselected gives 28/27/31. Dark theme: the reverse.
            color = localExtendedColors.isLightTheme() ? selected ? DrawDefaults.rgb(230, 225, 229) :
                    DrawDefaults.rgb(28, 27, 31) : selected ? DrawDefaults.rgb(28, 27, 31) : DrawDefaults.rgb(230, 225, 229);
        } else {
            composerImpl.startReplaceGroup(955869786);
            // A non-dynamic light theme uses 230/225/229 when selected and the config
            // contentUnselected otherwise.
            if (localExtendedColors.isLightTheme()) {
                composerImpl.startReplaceGroup(955900755);
                if (selected) {
                    composerImpl.startReplaceGroup(955929430);
                    composerImpl.end(false);
                    color = DrawDefaults.rgb(230, 225, 229);
                } else {
                    composerImpl.startReplaceGroup(956091560);
                    color = ((ConfigValue) composerImpl.consume(LocalConfigKey.local)).contentUnselected;
                    composerImpl.end(false);
                }
                composerImpl.end(false);
            } else {
                // A non-dynamic dark theme ignores selection and always uses contentUnselected.
                composerImpl.startReplaceGroup(956188528);
                color = ((ConfigValue) composerImpl.consume(LocalConfigKey.local)).contentUnselected;
                composerImpl.end(false);
            }
            composerImpl.end(false);
        }
        composerImpl.end(false);
        return color;
    }
}
