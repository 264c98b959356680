package com.gardaria.core.presentation.core.style;

import T0.M_2;
import T0.q_2;

/**
 * Holds the app's fixed color values as private static final longs, set once in the static block
 * below and exposed only through the getters. The values never change after class initialization.
 */
public final class ColorKt {
    /**
     * These four flags are compile-time constants. Each caller gets its own copy of the value, so
     * a changed value only reaches classes that are recompiled. Reading them does not run this
     * class's static block.
     */
    public static final boolean colorBmi1Harmonize = false;
    public static final boolean colorChargingHarmonize = true;
    public static final boolean colorGradientEndHarmonize = true;
    public static final boolean colorGradientStartHarmonize = true;
    /**
     * Every field here is a blank final. The static block must assign each one exactly once before
     * it can be read. Removing an assignment, or reading a field above its assignment, fails to
     * compile.
     */
    private static final long md_theme_dark_onTertiaryContainer;
    private static final long md_theme_light_error;
    private static final long md_theme_light_onError;
    private static final long md_theme_light_onTertiaryContainer;
    private static final long md_theme_light_primary_comp;
    private static final long md_theme_light_on_primary_comp;
    private static final long md_theme_light_secondary_comp;
    private static final long md_theme_light_tertiary_comp;
    private static final long md_theme_light_background_comp;
    private static final long md_theme_light_background_third_comp;
    private static final long md_theme_light_background_second_comp;
    private static final long md_theme_light_surface_comp;
    private static final long md_theme_light_outline_variant_comp;
    private static final long md_theme_light_inverse_on_surface_comp;
    private static final long md_theme_light_container_variant_comp;
    private static final long md_theme_light_onButton_active;
    private static final long md_theme_light_button_active;
    private static final long md_theme_light_slider_track_inactive;
    private static final long md_theme_dark_primary_comp;
    private static final long md_theme_dark_on_primary_comp;
    private static final long md_theme_dark_secondary_comp;
    private static final long md_theme_dark_tertiary_comp;
    private static final long md_theme_dark_background_comp;
    private static final long md_theme_dark_background_third_comp;
    private static final long md_theme_dark_background_second_comp;
    private static final long md_theme_dark_surface_comp;
    private static final long md_theme_dark_outline_variant_comp;
    private static final long md_theme_dark_inverse_on_surface_comp;
    private static final long md_theme_dark_container_variant_comp;
    private static final long md_theme_dark_onButton_active;
    private static final long md_theme_dark_button_active;
    private static final long md_theme_dark_slider_track_inactive;
    private static final long seed;
    private static final long error;
    private static final long colorCharging;
    private static final long colorBmi1;
    private static final long colorGradientStart;
    private static final long colorGradientEnd;
    private static final long colorVendorLogoLight;
    private static final long colorVendorLogoDark;
    private static final long colorTopBackground;
    private static final long colorMiddleFillerContainer;
    private static final long colorMiddleFillerContent;
    private static final long colorGradientStartDisabled;
    private static final long colorGradientEndDisabled;
    private static final long colorShortcutContentSelected;
    private static final long colorShortcutContentUnselected;
    private static final long colorBuyButtonContent;
    private static final long colorBuyButtonContainer;
    private static final long colorActionContentSelected;
    private static final long colorActionContentUnselected;
    private static final long colorActionContainerSelected;
    private static final long colorActionContainerUnselected;
    private static final long colorChatMessageAttachmentCompleted;
    private static final long colorChatMessageAttachmentError;
    private static final long colorMapRoute;
    private static final long colorMapPointsConnect;
    private static final long colorMapCurrent;
    private static final long colorMapSelectedWall;
    private static final long colorMapGrayPreview;
    private static final long colorMapDarkBluePreview;
    private static final long colorMapPurplePreview;
    private static final long colorMapBluePreview;
    private static final long colorMapTealPreview;
    private static final long colorMapGrayWall;
    private static final long colorMapGrayRoomBackground;
    private static final long colorMapGrayViewBackground;
    private static final long colorMapGrayDot;
    private static final long colorMapGrayBox;
    private static final long colorMapGrayNoGoLine;
    private static final long colorMapGrayNoGoBackground;
    private static final long colorMapGrayLaserRoomLine;
    private static final long colorMapGrayLaserRoomBackground;
    private static final long colorMapGrayRoom1;
    private static final long colorMapGrayRoom2;
    private static final long colorMapGrayRoom3;
    private static final long colorMapGrayRoom4;
    private static final long colorMapGrayRoom5;
    private static final long colorMapGrayVirtualWall;
    private static final long colorMapGrayGoLine;
    private static final long colorMapGrayGoBackground;
    private static final long colorMapGrayBounds;
    private static final long colorMapDarkBlueWall;
    private static final long colorMapDarkBlueRoomBackground;
    private static final long colorMapDarkBlueViewBackground;
    private static final long colorMapDarkBlueDot;
    private static final long colorMapDarkBlueBox;
    private static final long colorMapDarkBlueNoGoLine;
    private static final long colorMapDarkBlueNoGoBackground;
    private static final long colorMapDarkBlueLaserRoomLine;
    private static final long colorMapDarkBlueLaserRoomBackground;
    private static final long colorMapDarkBlueRoom1;
    private static final long colorMapDarkBlueRoom2;
    private static final long colorMapDarkBlueRoom3;
    private static final long colorMapDarkBlueRoom4;
    private static final long colorMapDarkBlueRoom5;
    private static final long colorMapDarkBlueVirtualWall;
    private static final long colorMapDarkBlueGoLine;
    private static final long colorMapDarkBlueGoBackground;
    private static final long colorMapDarkBlueBounds;
    private static final long colorMapPurpleWall;
    private static final long colorMapPurpleRoomBackground;
    private static final long colorMapPurpleViewBackground;
    private static final long colorMapPurpleDot;
    private static final long colorMapPurpleBox;
    private static final long colorMapPurpleNoGoLine;
    private static final long colorMapPurpleNoGoBackground;
    private static final long colorMapPurpleLaserRoomLine;
    private static final long colorMapPurpleLaserRoomBackground;
    private static final long colorMapPurpleRoom1;
    private static final long colorMapPurpleRoom2;
    private static final long colorMapPurpleRoom3;
    private static final long colorMapPurpleRoom4;
    private static final long colorMapPurpleRoom5;
    private static final long colorMapPurpleVirtualWall;
    private static final long colorMapPurpleGoLine;
    private static final long colorMapPurpleGoBackground;
    private static final long colorMapPurpleBounds;
    private static final long colorMapBlueWall;
    private static final long colorMapBlueRoomBackground;
    private static final long colorMapBlueViewBackground;
    private static final long colorMapBlueDot;
    private static final long colorMapBlueBox;
    private static final long colorMapBlueNoGoLine;
    private static final long colorMapBlueNoGoBackground;
    private static final long colorMapBlueLaserRoomLine;
    private static final long colorMapBlueLaserRoomBackground;
    private static final long colorMapBlueRoom1;
    private static final long colorMapBlueRoom2;
    private static final long colorMapBlueRoom3;
    private static final long colorMapBlueRoom4;
    private static final long colorMapBlueRoom5;
    private static final long colorMapBlueVirtualWall;
    private static final long colorMapBlueGoLine;
    private static final long colorMapBlueGoBackground;
    private static final long colorMapBlueBounds;
    private static final long colorMapTealWall;
    private static final long colorMapTealRoomBackground;
    private static final long colorMapTealViewBackground;
    private static final long colorMapTealDot;
    private static final long colorMapTealBox;
    private static final long colorMapTealNoGoLine;
    private static final long colorMapTealNoGoBackground;
    private static final long colorMapTealLaserRoomLine;
    private static final long colorMapTealLaserRoomBackground;
    private static final long colorMapTealRoom1;
    private static final long colorMapTealRoom2;
    private static final long colorMapTealRoom3;
    private static final long colorMapTealRoom4;
    private static final long colorMapTealRoom5;
    private static final long colorMapTealVirtualWall;
    private static final long colorMapTealGoLine;
    private static final long colorMapTealGoBackground;
    private static final long colorMapTealBounds;
    private static final long colorBatteryCharging;
    private static final long colorBatteryDischarging;
    private static final long colorScalesLow;
    private static final long colorScalesStandard;
    private static final long colorScalesGreat;
    private static final long colorScalesHigh;
    private static final long colorScalesVeryHigh;

    /**
     * Each getter returns its field unchanged. The first call to any of them runs the static
     * block, so every value is already set when returned.
     */
    public static final long getMd_theme_dark_onTertiaryContainer() {
        return md_theme_dark_onTertiaryContainer;
    }

    public static final long getMd_theme_light_error() {
        return md_theme_light_error;
    }

    public static final long getMd_theme_light_onError() {
        return md_theme_light_onError;
    }

    public static final long getMd_theme_light_onTertiaryContainer() {
        return md_theme_light_onTertiaryContainer;
    }

    public static final long getMd_theme_light_primary_comp() {
        return md_theme_light_primary_comp;
    }

    public static final long getMd_theme_light_on_primary_comp() {
        return md_theme_light_on_primary_comp;
    }

    public static final long getMd_theme_light_secondary_comp() {
        return md_theme_light_secondary_comp;
    }

    public static final long getMd_theme_light_tertiary_comp() {
        return md_theme_light_tertiary_comp;
    }

    public static final long getMd_theme_light_background_comp() {
        return md_theme_light_background_comp;
    }

    public static final long getMd_theme_light_background_third_comp() {
        return md_theme_light_background_third_comp;
    }

    public static final long getMd_theme_light_background_second_comp() {
        return md_theme_light_background_second_comp;
    }

    public static final long getMd_theme_light_surface_comp() {
        return md_theme_light_surface_comp;
    }

    public static final long getMd_theme_light_outline_variant_comp() {
        return md_theme_light_outline_variant_comp;
    }

    public static final long getMd_theme_light_inverse_on_surface_comp() {
        return md_theme_light_inverse_on_surface_comp;
    }

    public static final long getMd_theme_light_container_variant_comp() {
        return md_theme_light_container_variant_comp;
    }

    public static final long getMd_theme_light_onButton_active() {
        return md_theme_light_onButton_active;
    }

    public static final long getMd_theme_light_button_active() {
        return md_theme_light_button_active;
    }

    public static final long getMd_theme_light_slider_track_inactive() {
        return md_theme_light_slider_track_inactive;
    }

    public static final long getMd_theme_dark_primary_comp() {
        return md_theme_dark_primary_comp;
    }

    public static final long getMd_theme_dark_on_primary_comp() {
        return md_theme_dark_on_primary_comp;
    }

    public static final long getMd_theme_dark_secondary_comp() {
        return md_theme_dark_secondary_comp;
    }

    public static final long getMd_theme_dark_tertiary_comp() {
        return md_theme_dark_tertiary_comp;
    }

    public static final long getMd_theme_dark_background_comp() {
        return md_theme_dark_background_comp;
    }

    public static final long getMd_theme_dark_background_third_comp() {
        return md_theme_dark_background_third_comp;
    }

    public static final long getMd_theme_dark_background_second_comp() {
        return md_theme_dark_background_second_comp;
    }

    public static final long getMd_theme_dark_surface_comp() {
        return md_theme_dark_surface_comp;
    }

    public static final long getMd_theme_dark_outline_variant_comp() {
        return md_theme_dark_outline_variant_comp;
    }

    public static final long getMd_theme_dark_inverse_on_surface_comp() {
        return md_theme_dark_inverse_on_surface_comp;
    }

    public static final long getMd_theme_dark_container_variant_comp() {
        return md_theme_dark_container_variant_comp;
    }

    public static final long getMd_theme_dark_onButton_active() {
        return md_theme_dark_onButton_active;
    }

    public static final long getMd_theme_dark_button_active() {
        return md_theme_dark_button_active;
    }

    public static final long getMd_theme_dark_slider_track_inactive() {
        return md_theme_dark_slider_track_inactive;
    }

    public static final long getSeed() {
        return seed;
    }

    public static final long getError() {
        return error;
    }

    public static final long getColorCharging() {
        return colorCharging;
    }

    public static final long getColorBmi1() {
        return colorBmi1;
    }

    public static final long getColorGradientStart() {
        return colorGradientStart;
    }

    public static final long getColorGradientEnd() {
        return colorGradientEnd;
    }

    public static final long getColorVendorLogoLight() {
        return colorVendorLogoLight;
    }

    public static final long getColorVendorLogoDark() {
        return colorVendorLogoDark;
    }

    public static final long getColorTopBackground() {
        return colorTopBackground;
    }

    public static final long getColorMiddleFillerContainer() {
        return colorMiddleFillerContainer;
    }

    public static final long getColorMiddleFillerContent() {
        return colorMiddleFillerContent;
    }

    public static final long getColorGradientStartDisabled() {
        return colorGradientStartDisabled;
    }

    public static final long getColorGradientEndDisabled() {
        return colorGradientEndDisabled;
    }

    public static final long getColorShortcutContentSelected() {
        return colorShortcutContentSelected;
    }

    public static final long getColorShortcutContentUnselected() {
        return colorShortcutContentUnselected;
    }

    public static final long getColorBuyButtonContent() {
        return colorBuyButtonContent;
    }

    public static final long getColorBuyButtonContainer() {
        return colorBuyButtonContainer;
    }

    public static final long getColorActionContentSelected() {
        return colorActionContentSelected;
    }

    public static final long getColorActionContentUnselected() {
        return colorActionContentUnselected;
    }

    public static final long getColorActionContainerSelected() {
        return colorActionContainerSelected;
    }

    public static final long getColorActionContainerUnselected() {
        return colorActionContainerUnselected;
    }

    public static final long getColorChatMessageAttachmentCompleted() {
        return colorChatMessageAttachmentCompleted;
    }

    public static final long getColorChatMessageAttachmentError() {
        return colorChatMessageAttachmentError;
    }

    public static final long getColorMapRoute() {
        return colorMapRoute;
    }

    public static final long getColorMapPointsConnect() {
        return colorMapPointsConnect;
    }

    public static final long getColorMapCurrent() {
        return colorMapCurrent;
    }

    public static final long getColorMapSelectedWall() {
        return colorMapSelectedWall;
    }

    public static final long getColorMapGrayPreview() {
        return colorMapGrayPreview;
    }

    public static final long getColorMapDarkBluePreview() {
        return colorMapDarkBluePreview;
    }

    public static final long getColorMapPurplePreview() {
        return colorMapPurplePreview;
    }

    public static final long getColorMapBluePreview() {
        return colorMapBluePreview;
    }

    public static final long getColorMapTealPreview() {
        return colorMapTealPreview;
    }

    public static final long getColorMapGrayWall() {
        return colorMapGrayWall;
    }

    public static final long getColorMapGrayRoomBackground() {
        return colorMapGrayRoomBackground;
    }

    public static final long getColorMapGrayViewBackground() {
        return colorMapGrayViewBackground;
    }

    public static final long getColorMapGrayDot() {
        return colorMapGrayDot;
    }

    public static final long getColorMapGrayBox() {
        return colorMapGrayBox;
    }

    public static final long getColorMapGrayNoGoLine() {
        return colorMapGrayNoGoLine;
    }

    public static final long getColorMapGrayNoGoBackground() {
        return colorMapGrayNoGoBackground;
    }

    public static final long getColorMapGrayLaserRoomLine() {
        return colorMapGrayLaserRoomLine;
    }

    public static final long getColorMapGrayLaserRoomBackground() {
        return colorMapGrayLaserRoomBackground;
    }

    public static final long getColorMapGrayRoom1() {
        return colorMapGrayRoom1;
    }

    public static final long getColorMapGrayRoom2() {
        return colorMapGrayRoom2;
    }

    public static final long getColorMapGrayRoom3() {
        return colorMapGrayRoom3;
    }

    public static final long getColorMapGrayRoom4() {
        return colorMapGrayRoom4;
    }

    public static final long getColorMapGrayRoom5() {
        return colorMapGrayRoom5;
    }

    public static final long getColorMapGrayVirtualWall() {
        return colorMapGrayVirtualWall;
    }

    public static final long getColorMapGrayGoLine() {
        return colorMapGrayGoLine;
    }

    public static final long getColorMapGrayGoBackground() {
        return colorMapGrayGoBackground;
    }

    public static final long getColorMapGrayBounds() {
        return colorMapGrayBounds;
    }

    public static final long getColorMapDarkBlueWall() {
        return colorMapDarkBlueWall;
    }

    public static final long getColorMapDarkBlueRoomBackground() {
        return colorMapDarkBlueRoomBackground;
    }

    public static final long getColorMapDarkBlueViewBackground() {
        return colorMapDarkBlueViewBackground;
    }

    public static final long getColorMapDarkBlueDot() {
        return colorMapDarkBlueDot;
    }

    public static final long getColorMapDarkBlueBox() {
        return colorMapDarkBlueBox;
    }

    public static final long getColorMapDarkBlueNoGoLine() {
        return colorMapDarkBlueNoGoLine;
    }

    public static final long getColorMapDarkBlueNoGoBackground() {
        return colorMapDarkBlueNoGoBackground;
    }

    public static final long getColorMapDarkBlueLaserRoomLine() {
        return colorMapDarkBlueLaserRoomLine;
    }

    public static final long getColorMapDarkBlueLaserRoomBackground() {
        return colorMapDarkBlueLaserRoomBackground;
    }

    public static final long getColorMapDarkBlueRoom1() {
        return colorMapDarkBlueRoom1;
    }

    public static final long getColorMapDarkBlueRoom2() {
        return colorMapDarkBlueRoom2;
    }

    public static final long getColorMapDarkBlueRoom3() {
        return colorMapDarkBlueRoom3;
    }

    public static final long getColorMapDarkBlueRoom4() {
        return colorMapDarkBlueRoom4;
    }

    public static final long getColorMapDarkBlueRoom5() {
        return colorMapDarkBlueRoom5;
    }

    public static final long getColorMapDarkBlueVirtualWall() {
        return colorMapDarkBlueVirtualWall;
    }

    public static final long getColorMapDarkBlueGoLine() {
        return colorMapDarkBlueGoLine;
    }

    public static final long getColorMapDarkBlueGoBackground() {
        return colorMapDarkBlueGoBackground;
    }

    public static final long getColorMapDarkBlueBounds() {
        return colorMapDarkBlueBounds;
    }

    public static final long getColorMapPurpleWall() {
        return colorMapPurpleWall;
    }

    public static final long getColorMapPurpleRoomBackground() {
        return colorMapPurpleRoomBackground;
    }

    public static final long getColorMapPurpleViewBackground() {
        return colorMapPurpleViewBackground;
    }

    public static final long getColorMapPurpleDot() {
        return colorMapPurpleDot;
    }

    public static final long getColorMapPurpleBox() {
        return colorMapPurpleBox;
    }

    public static final long getColorMapPurpleNoGoLine() {
        return colorMapPurpleNoGoLine;
    }

    public static final long getColorMapPurpleNoGoBackground() {
        return colorMapPurpleNoGoBackground;
    }

    public static final long getColorMapPurpleLaserRoomLine() {
        return colorMapPurpleLaserRoomLine;
    }

    public static final long getColorMapPurpleLaserRoomBackground() {
        return colorMapPurpleLaserRoomBackground;
    }

    public static final long getColorMapPurpleRoom1() {
        return colorMapPurpleRoom1;
    }

    public static final long getColorMapPurpleRoom2() {
        return colorMapPurpleRoom2;
    }

    public static final long getColorMapPurpleRoom3() {
        return colorMapPurpleRoom3;
    }

    public static final long getColorMapPurpleRoom4() {
        return colorMapPurpleRoom4;
    }

    public static final long getColorMapPurpleRoom5() {
        return colorMapPurpleRoom5;
    }

    public static final long getColorMapPurpleVirtualWall() {
        return colorMapPurpleVirtualWall;
    }

    public static final long getColorMapPurpleGoLine() {
        return colorMapPurpleGoLine;
    }

    public static final long getColorMapPurpleGoBackground() {
        return colorMapPurpleGoBackground;
    }

    public static final long getColorMapPurpleBounds() {
        return colorMapPurpleBounds;
    }

    public static final long getColorMapBlueWall() {
        return colorMapBlueWall;
    }

    public static final long getColorMapBlueRoomBackground() {
        return colorMapBlueRoomBackground;
    }

    public static final long getColorMapBlueViewBackground() {
        return colorMapBlueViewBackground;
    }

    public static final long getColorMapBlueDot() {
        return colorMapBlueDot;
    }

    public static final long getColorMapBlueBox() {
        return colorMapBlueBox;
    }

    public static final long getColorMapBlueNoGoLine() {
        return colorMapBlueNoGoLine;
    }

    public static final long getColorMapBlueNoGoBackground() {
        return colorMapBlueNoGoBackground;
    }

    public static final long getColorMapBlueLaserRoomLine() {
        return colorMapBlueLaserRoomLine;
    }

    public static final long getColorMapBlueLaserRoomBackground() {
        return colorMapBlueLaserRoomBackground;
    }

    public static final long getColorMapBlueRoom1() {
        return colorMapBlueRoom1;
    }

    public static final long getColorMapBlueRoom2() {
        return colorMapBlueRoom2;
    }

    public static final long getColorMapBlueRoom3() {
        return colorMapBlueRoom3;
    }

    public static final long getColorMapBlueRoom4() {
        return colorMapBlueRoom4;
    }

    public static final long getColorMapBlueRoom5() {
        return colorMapBlueRoom5;
    }

    public static final long getColorMapBlueVirtualWall() {
        return colorMapBlueVirtualWall;
    }

    public static final long getColorMapBlueGoLine() {
        return colorMapBlueGoLine;
    }

    public static final long getColorMapBlueGoBackground() {
        return colorMapBlueGoBackground;
    }

    public static final long getColorMapBlueBounds() {
        return colorMapBlueBounds;
    }

    public static final long getColorMapTealWall() {
        return colorMapTealWall;
    }

    public static final long getColorMapTealRoomBackground() {
        return colorMapTealRoomBackground;
    }

    public static final long getColorMapTealViewBackground() {
        return colorMapTealViewBackground;
    }

    public static final long getColorMapTealDot() {
        return colorMapTealDot;
    }

    public static final long getColorMapTealBox() {
        return colorMapTealBox;
    }

    public static final long getColorMapTealNoGoLine() {
        return colorMapTealNoGoLine;
    }

    public static final long getColorMapTealNoGoBackground() {
        return colorMapTealNoGoBackground;
    }

    public static final long getColorMapTealLaserRoomLine() {
        return colorMapTealLaserRoomLine;
    }

    public static final long getColorMapTealLaserRoomBackground() {
        return colorMapTealLaserRoomBackground;
    }

    public static final long getColorMapTealRoom1() {
        return colorMapTealRoom1;
    }

    public static final long getColorMapTealRoom2() {
        return colorMapTealRoom2;
    }

    public static final long getColorMapTealRoom3() {
        return colorMapTealRoom3;
    }

    public static final long getColorMapTealRoom4() {
        return colorMapTealRoom4;
    }

    public static final long getColorMapTealRoom5() {
        return colorMapTealRoom5;
    }

    public static final long getColorMapTealVirtualWall() {
        return colorMapTealVirtualWall;
    }

    public static final long getColorMapTealGoLine() {
        return colorMapTealGoLine;
    }

    public static final long getColorMapTealGoBackground() {
        return colorMapTealGoBackground;
    }

    public static final long getColorMapTealBounds() {
        return colorMapTealBounds;
    }

    public static final long getColorBatteryCharging() {
        return colorBatteryCharging;
    }

    public static final long getColorBatteryDischarging() {
        return colorBatteryDischarging;
    }

    public static final long getColorScalesLow() {
        return colorScalesLow;
    }

    public static final long getColorScalesStandard() {
        return colorScalesStandard;
    }

    public static final long getColorScalesGreat() {
        return colorScalesGreat;
    }

    public static final long getColorScalesHigh() {
        return colorScalesHigh;
    }

    public static final long getColorScalesVeryHigh() {
        return colorScalesVeryHigh;
    }
    static {
        // The int-valued calls to M_2.c and the long-valued calls to M_2.d depend on the size of
        // the literal. A literal without an L suffix must fit in an int, whose maximum is
        // 2147483647. For example, 4294967295 is too large, so it is written as 4294967295L and
        // passed to d. Every literal given to c is below that limit, and every literal given to d
        // is above it. To move a value from one method to the other, the suffix and the range must
        // change with it.
        md_theme_dark_onTertiaryContainer = M_2.d(4278193758L);
        md_theme_light_error = M_2.d(4289930782L);
        md_theme_light_onError = M_2.d(4294967295L);
        md_theme_light_onTertiaryContainer = M_2.d(4292731135L);

        // In this set, several entries repeat the same literal. For example, 4292993778L is used
        // for on_primary_comp, background_comp, surface_comp, container_variant_comp and
        // button_active. Each field is assigned its own copy, so editing one line does not change
        // the others.
        md_theme_light_primary_comp = M_2.d(4290841311L);
        md_theme_light_on_primary_comp = M_2.d(4292993778L);
        md_theme_light_secondary_comp = M_2.d(4278297855L);
        md_theme_light_tertiary_comp = M_2.d(4278981170L);
        md_theme_light_background_comp = M_2.d(4292993778L);
        md_theme_light_background_third_comp = M_2.d(4279572257L);
        md_theme_light_background_second_comp = M_2.d(4281019972L);
        md_theme_light_surface_comp = M_2.d(4292993778L);
        // outline_variant_comp and inverse_on_surface_comp share the literal 1308622847 in the
        // light set. In the dark set only outline_variant_comp keeps it.
        md_theme_light_outline_variant_comp = M_2.c(1308622847);
        md_theme_light_inverse_on_surface_comp = M_2.c(1308622847);
        md_theme_light_container_variant_comp = M_2.d(4292993778L);
        md_theme_light_onButton_active = M_2.d(4278981170L);
        md_theme_light_button_active = M_2.d(4292993778L);
        md_theme_light_slider_track_inactive = M_2.d(4286283668L);

        // The dark set repeats the light set's literals for primary, secondary, tertiary,
        // background_third, background_second, outline_variant, onButton_active, button_active and
        // slider_track_inactive. It differs for on_primary, background, surface,
        // inverse_on_surface and container_variant. A change meant for both sets has to be made on
        // both lines.
        md_theme_dark_primary_comp = M_2.d(4290841311L);
        md_theme_dark_on_primary_comp = M_2.d(4294967295L);
        md_theme_dark_secondary_comp = M_2.d(4278297855L);
        md_theme_dark_tertiary_comp = M_2.d(4278981170L);
        md_theme_dark_background_comp = M_2.d(4282533989L);
        md_theme_dark_background_third_comp = M_2.d(4279572257L);
        md_theme_dark_background_second_comp = M_2.d(4281019972L);
        md_theme_dark_surface_comp = M_2.d(4282599783L);
        md_theme_dark_outline_variant_comp = M_2.c(1308622847);
        // This entry uses d even though it differs from the light set's int literal. 2164260863 is
        // above 2147483647, so it cannot be an int literal.
        md_theme_dark_inverse_on_surface_comp = M_2.d(2164260863L);
        md_theme_dark_container_variant_comp = M_2.d(4283191400L);
        md_theme_dark_onButton_active = M_2.d(4278981170L);
        md_theme_dark_button_active = M_2.d(4292993778L);
        md_theme_dark_slider_track_inactive = M_2.d(4286283668L);

        // error repeats md_theme_light_error's literal, 4289930782L, as a separate value. Editing
        // one does not update the other.
        seed = M_2.d(4284960932L);
        error = M_2.d(4289930782L);
        colorCharging = M_2.d(4278249078L);
        colorBmi1 = M_2.d(4293753804L);
        // 4278981170L appears again across gradient start, vendor logo light, top background, the
        // shortcut, buy button and action containers, and several map entries. Each line is an
        // independent copy.
        colorGradientStart = M_2.d(4278981170L);
        colorGradientEnd = M_2.d(4287965561L);
        colorVendorLogoLight = M_2.d(4278981170L);
        colorVendorLogoDark = M_2.d(4294967295L);
        colorTopBackground = M_2.d(4278981170L);
        colorMiddleFillerContainer = M_2.d(4294046450L);
        colorMiddleFillerContent = M_2.d(4278190080L);
        // The two disabled gradient colors use c with int literals. Their enabled counterparts use
        // d with long literals. The two kinds of value are not interchangeable without changing
        // the literal's type.
        colorGradientStartDisabled = M_2.c(1292636722);
        colorGradientEndDisabled = M_2.c(1301621113);
        colorShortcutContentSelected = M_2.d(4278981170L);
        colorShortcutContentUnselected = M_2.d(4286612101L);
        colorBuyButtonContent = M_2.d(4294967295L);
        colorBuyButtonContainer = M_2.d(4278981170L);
        colorActionContentSelected = M_2.d(4294967295L);
        colorActionContentUnselected = M_2.d(4286612101L);
        colorActionContainerSelected = M_2.d(4278981170L);
        colorActionContainerUnselected = M_2.d(4294046450L);
        colorChatMessageAttachmentCompleted = M_2.d(4286362434L);
        colorChatMessageAttachmentError = M_2.d(4293212469L);
        colorMapRoute = M_2.d(4278249078L);

        int colorBlendIndex = q_2.o;

        // This field is taken from q_2.f instead of a literal. Reading it runs q_2's static
        // initialization first. Any exception raised there fails this class's initialization as
        // well. After that, every later getter call here throws NoClassDefFoundError.
        colorMapPointsConnect = q_2.f;
        // colorMapCurrent and colorMapSelectedWall stand apart from the five themed map sets
        // below. They are shared by all of them.
        colorMapCurrent = M_2.d(4287823872L);
        colorMapSelectedWall = M_2.d(4283821406L);
        // The five Preview entries each hold a single color for one map set: Gray, DarkBlue,
        // Purple, Blue and Teal. Some of them repeat a literal used elsewhere. For example, the
        // DarkBlue preview uses the same literal as colorGradientStart, and the Purple preview the
        // same as colorGradientEnd.
        colorMapGrayPreview = M_2.d(4278190080L);
        colorMapDarkBluePreview = M_2.d(4278981170L);
        colorMapPurplePreview = M_2.d(4287965561L);
        colorMapBluePreview = M_2.d(4278297855L);
        colorMapTealPreview = M_2.d(4278255554L);
        // Each map set below defines the same eighteen roles in the same order. These are Wall,
        // RoomBackground, ViewBackground, Dot, Box, NoGoLine, NoGoBackground, LaserRoomLine,
        // LaserRoomBackground, Room1 to Room5, VirtualWall, GoLine, GoBackground and Bounds. A
        // role added to one set needs a field, a getter and an assignment in every set to keep
        // them parallel.
        colorMapGrayWall = M_2.d(4278190080L);
        colorMapGrayRoomBackground = M_2.d(4284834402L);
        colorMapGrayViewBackground = M_2.d(4291085508L);
        colorMapGrayDot = M_2.d(4281676081L);
        colorMapGrayBox = M_2.d(4280163613L);
        colorMapGrayNoGoLine = M_2.d(4280884509L);
        colorMapGrayNoGoBackground = M_2.d(4285884263L);
        colorMapGrayLaserRoomLine = M_2.d(4285884263L);
        // In every map set, LaserRoomBackground, GoBackground and Bounds are written as int
        // literals through c. The other roles use long literals through d.
        colorMapGrayLaserRoomBackground = M_2.c(1299539815);
        colorMapGrayRoom1 = M_2.d(4285040560L);
        colorMapGrayRoom2 = M_2.d(4282537584L);
        colorMapGrayRoom3 = M_2.d(4287543792L);
        colorMapGrayRoom4 = M_2.d(4288004860L);
        colorMapGrayRoom5 = M_2.d(4286489814L);
        // VirtualWall repeats the LaserRoomLine literal in each map set. The exception is Gray,
        // where it repeats the NoGoBackground literal, which LaserRoomLine shares too.
        colorMapGrayVirtualWall = M_2.d(4285884263L);
        colorMapGrayGoLine = M_2.d(4288909456L);
        colorMapGrayGoBackground = M_2.c(1302565008);
        colorMapGrayBounds = M_2.c(637534208);
        colorMapDarkBlueWall = M_2.d(4278981170L);
        colorMapDarkBlueRoomBackground = M_2.d(4285033339L);
        colorMapDarkBlueViewBackground = M_2.d(4291085508L);
        colorMapDarkBlueDot = M_2.d(4282007126L);
        colorMapDarkBlueBox = M_2.d(4278981170L);
        colorMapDarkBlueNoGoLine = M_2.d(4284244350L);
        colorMapDarkBlueNoGoBackground = M_2.d(4284113027L);
        colorMapDarkBlueLaserRoomLine = M_2.d(4284375937L);
        colorMapDarkBlueLaserRoomBackground = M_2.c(1298031489);
        colorMapDarkBlueRoom1 = M_2.d(4292603266L);
        colorMapDarkBlueRoom2 = M_2.d(4294440326L);
        colorMapDarkBlueRoom3 = M_2.d(4292925575L);
        colorMapDarkBlueRoom4 = M_2.d(4294436744L);
        colorMapDarkBlueRoom5 = M_2.d(4293777026L);
        colorMapDarkBlueVirtualWall = M_2.d(4284375937L);
        colorMapDarkBlueGoLine = M_2.d(4286019708L);
        colorMapDarkBlueGoBackground = M_2.c(1299675260);
        colorMapDarkBlueBounds = M_2.c(638325298);
        colorMapPurpleWall = M_2.d(4287965561L);
        // In the Purple set, RoomBackground and Dot share one literal, as do Wall and Box. They
        // are still separate fields.
        colorMapPurpleRoomBackground = M_2.d(4289683355L);
        colorMapPurpleViewBackground = M_2.d(4291466428L);
        colorMapPurpleDot = M_2.d(4289683355L);
        colorMapPurpleBox = M_2.d(4287965561L);
        colorMapPurpleNoGoLine = M_2.d(4284684881L);
        colorMapPurpleNoGoBackground = M_2.d(4286073196L);
        colorMapPurpleLaserRoomLine = M_2.d(4286455909L);
        colorMapPurpleLaserRoomBackground = M_2.c(1300111461);
        colorMapPurpleRoom1 = M_2.d(4293764212L);
        colorMapPurpleRoom2 = M_2.d(4294417783L);
        colorMapPurpleRoom3 = M_2.d(4292906874L);
        colorMapPurpleRoom4 = M_2.d(4294411897L);
        colorMapPurpleRoom5 = M_2.d(4293752180L);
        colorMapPurpleVirtualWall = M_2.d(4286455909L);
        colorMapPurpleGoLine = M_2.d(4291209663L);
        colorMapPurpleGoBackground = M_2.c(1304865215);
        colorMapPurpleBounds = M_2.c(647309689);
        colorMapBlueWall = M_2.d(4280908287L);
        colorMapBlueRoomBackground = M_2.d(4282236410L);
        colorMapBlueViewBackground = M_2.d(4286109429L);
        colorMapBlueDot = M_2.d(4280267005L);
        colorMapBlueBox = M_2.d(4280908287L);
        colorMapBlueNoGoLine = M_2.d(4280046510L);
        colorMapBlueNoGoBackground = M_2.d(4279526371L);
        colorMapBlueLaserRoomLine = M_2.d(4280178355L);
        colorMapBlueLaserRoomBackground = M_2.c(1293833907);
        colorMapBlueRoom1 = M_2.d(4283821520L);
        colorMapBlueRoom2 = M_2.d(4283955130L);
        colorMapBlueRoom3 = M_2.d(4284211349L);
        colorMapBlueRoom4 = M_2.d(4284086144L);
        // Blue Room5 uses the same literal as colorMapSelectedWall, 4283821406L. Changing the
        // shared wall color does not change this room.
        colorMapBlueRoom5 = M_2.d(4283821406L);
        colorMapBlueVirtualWall = M_2.d(4280178355L);
        colorMapBlueGoLine = M_2.d(4289519857L);
        colorMapBlueGoBackground = M_2.c(1303175409);
        colorMapBlueBounds = M_2.c(640252415);
        // Teal reuses the Blue set's literals for Wall and Box (4280908287L), and for Bounds
        // (640252415 on the line assigning colorMapTealBounds). It also reuses the Teal preview's
        // literal for RoomBackground and Dot.
        colorMapTealWall = M_2.d(4280908287L);
        colorMapTealRoomBackground = M_2.d(4278255554L);
        colorMapTealViewBackground = M_2.d(4286632447L);
        colorMapTealDot = M_2.d(4278255554L);
        colorMapTealBox = M_2.d(4280908287L);
        colorMapTealNoGoLine = M_2.d(4278214655L);
        colorMapTealNoGoBackground = M_2.d(4284465140L);
        colorMapTealLaserRoomLine = M_2.d(4283667455L);
        colorMapTealLaserRoomBackground = M_2.c(1297323007);
        colorMapTealRoom1 = M_2.d(4291007469L);
        colorMapTealRoom2 = M_2.d(4290287607L);
        colorMapTealRoom3 = M_2.d(4288911328L);
        colorMapTealRoom4 = M_2.d(4288257015L);
        colorMapTealRoom5 = M_2.d(4287866093L);
        colorMapTealVirtualWall = M_2.d(4283667455L);
        colorMapTealGoLine = M_2.d(4287627236L);
        colorMapTealGoBackground = M_2.c(1301282788);
        colorMapTealBounds = M_2.c(640252415);
        // colorBatteryCharging shares 4278249078L with colorCharging, colorMapRoute and
        // colorScalesStandard, each as its own copy.
        colorBatteryCharging = M_2.d(4278249078L);
        // This assignment reads colorMapPointsConnect, so it must stay below the line that assigns
        // it. Java rejects reading a blank static final before it is assigned. The two fields hold
        // the same value only because of this copy; there is no shared reference to update later.
        colorBatteryDischarging = colorMapPointsConnect;
        // The five scale entries are independent literals. colorScalesLow repeats the Blue map
        // set's Wall literal, and colorScalesStandard repeats the charging literal.
        colorScalesLow = M_2.d(4280908287L);
        colorScalesStandard = M_2.d(4278249078L);
        colorScalesGreat = M_2.d(4278225222L);
        colorScalesHigh = M_2.d(4294552115L);
        colorScalesVeryHigh = M_2.d(4294901760L);
    }
}
