package com.gardaria.core.presentation.core.style

import androidx.compose.ui.graphics.Color

/**
 * Holds the app's fixed color values, set once when the file class initializes. The values
 * never change after class initialization.
 */
const val colorBmi1Harmonize = false
const val colorChargingHarmonize = true
const val colorGradientEndHarmonize = true
const val colorGradientStartHarmonize = true

// Int literals (below 2147483647) go to Color(Int), L literals to Color(Long); both read
// the value as 0xAARRGGBB.
val md_theme_dark_onTertiaryContainer = Color(4278193758L)
val md_theme_light_error = Color(4289930782L)
val md_theme_light_onError = Color(4294967295L)
val md_theme_light_onTertiaryContainer = Color(4292731135L)

// In this set, several entries repeat the same literal. For example, 4292993778L is used
// for on_primary_comp, background_comp, surface_comp, container_variant_comp and
// button_active. Each field is assigned its own copy, so editing one line does not change
// the others.
val md_theme_light_primary_comp = Color(4290841311L)
val md_theme_light_on_primary_comp = Color(4292993778L)
val md_theme_light_secondary_comp = Color(4278297855L)
val md_theme_light_tertiary_comp = Color(4278981170L)
val md_theme_light_background_comp = Color(4292993778L)
val md_theme_light_background_third_comp = Color(4279572257L)
val md_theme_light_background_second_comp = Color(4281019972L)
val md_theme_light_surface_comp = Color(4292993778L)
// outline_variant_comp and inverse_on_surface_comp share the literal 1308622847 in the
// light set. In the dark set only outline_variant_comp keeps it.
val md_theme_light_outline_variant_comp = Color(1308622847)
val md_theme_light_inverse_on_surface_comp = Color(1308622847)
val md_theme_light_container_variant_comp = Color(4292993778L)
val md_theme_light_onButton_active = Color(4278981170L)
val md_theme_light_button_active = Color(4292993778L)
val md_theme_light_slider_track_inactive = Color(4286283668L)

// The dark set repeats the light set's literals for primary, secondary, tertiary,
// background_third, background_second, outline_variant, onButton_active, button_active and
// slider_track_inactive. It differs for on_primary, background, surface,
// inverse_on_surface and container_variant. A change meant for both sets has to be made on
// both lines.
val md_theme_dark_primary_comp = Color(4290841311L)
val md_theme_dark_on_primary_comp = Color(4294967295L)
val md_theme_dark_secondary_comp = Color(4278297855L)
val md_theme_dark_tertiary_comp = Color(4278981170L)
val md_theme_dark_background_comp = Color(4282533989L)
val md_theme_dark_background_third_comp = Color(4279572257L)
val md_theme_dark_background_second_comp = Color(4281019972L)
val md_theme_dark_surface_comp = Color(4282599783L)
val md_theme_dark_outline_variant_comp = Color(1308622847)
// This entry uses d even though it differs from the light set's int literal. 2164260863 is
// above 2147483647, so it cannot be an int literal.
val md_theme_dark_inverse_on_surface_comp = Color(2164260863L)
val md_theme_dark_container_variant_comp = Color(4283191400L)
val md_theme_dark_onButton_active = Color(4278981170L)
val md_theme_dark_button_active = Color(4292993778L)
val md_theme_dark_slider_track_inactive = Color(4286283668L)

// error repeats md_theme_light_error's literal, 4289930782L, as a separate value. Editing
// one does not update the other.
val seed = Color(4284960932L)
val error = Color(4289930782L)
val colorCharging = Color(4278249078L)
val colorBmi1 = Color(4293753804L)
// 4278981170L appears again across gradient start, vendor logo light, top background, the
// shortcut, buy button and action containers, and several map entries. Each line is an
// independent copy.
val colorGradientStart = Color(4278981170L)
val colorGradientEnd = Color(4287965561L)
val colorVendorLogoLight = Color(4278981170L)
val colorVendorLogoDark = Color(4294967295L)
val colorTopBackground = Color(4278981170L)
val colorMiddleFillerContainer = Color(4294046450L)
val colorMiddleFillerContent = Color(4278190080L)
// The two disabled gradient colors use c with int literals. Their enabled counterparts use
// d with long literals. The two kinds of value are not interchangeable without changing
// the literal's type.
val colorGradientStartDisabled = Color(1292636722)
val colorGradientEndDisabled = Color(1301621113)
val colorShortcutContentSelected = Color(4278981170L)
val colorShortcutContentUnselected = Color(4286612101L)
val colorBuyButtonContent = Color(4294967295L)
val colorBuyButtonContainer = Color(4278981170L)
val colorActionContentSelected = Color(4294967295L)
val colorActionContentUnselected = Color(4286612101L)
val colorActionContainerSelected = Color(4278981170L)
val colorActionContainerUnselected = Color(4294046450L)
val colorChatMessageAttachmentCompleted = Color(4286362434L)
val colorChatMessageAttachmentError = Color(4293212469L)
val colorMapRoute = Color(4278249078L)


// This field is taken from Color.White instead of a literal.
val colorMapPointsConnect = Color.White
// colorMapCurrent and colorMapSelectedWall stand apart from the five themed map sets
// below. They are shared by all of them.
val colorMapCurrent = Color(4287823872L)
val colorMapSelectedWall = Color(4283821406L)
// The five Preview entries each hold a single color for one map set: Gray, DarkBlue,
// Purple, Blue and Teal. Some of them repeat a literal used elsewhere. For example, the
// DarkBlue preview uses the same literal as colorGradientStart, and the Purple preview the
// same as colorGradientEnd.
val colorMapGrayPreview = Color(4278190080L)
val colorMapDarkBluePreview = Color(4278981170L)
val colorMapPurplePreview = Color(4287965561L)
val colorMapBluePreview = Color(4278297855L)
val colorMapTealPreview = Color(4278255554L)
// Each map set below defines the same eighteen roles in the same order. These are Wall,
// RoomBackground, ViewBackground, Dot, Box, NoGoLine, NoGoBackground, LaserRoomLine,
// LaserRoomBackground, Room1 to Room5, VirtualWall, GoLine, GoBackground and Bounds. A
// role added to one set needs a field, a getter and an assignment in every set to keep
// them parallel.
val colorMapGrayWall = Color(4278190080L)
val colorMapGrayRoomBackground = Color(4284834402L)
val colorMapGrayViewBackground = Color(4291085508L)
val colorMapGrayDot = Color(4281676081L)
val colorMapGrayBox = Color(4280163613L)
val colorMapGrayNoGoLine = Color(4280884509L)
val colorMapGrayNoGoBackground = Color(4285884263L)
val colorMapGrayLaserRoomLine = Color(4285884263L)
// In every map set, LaserRoomBackground, GoBackground and Bounds are written as int
// literals through c. The other roles use long literals through d.
val colorMapGrayLaserRoomBackground = Color(1299539815)
val colorMapGrayRoom1 = Color(4285040560L)
val colorMapGrayRoom2 = Color(4282537584L)
val colorMapGrayRoom3 = Color(4287543792L)
val colorMapGrayRoom4 = Color(4288004860L)
val colorMapGrayRoom5 = Color(4286489814L)
// VirtualWall repeats the LaserRoomLine literal in each map set. The exception is Gray,
// where it repeats the NoGoBackground literal, which LaserRoomLine shares too.
val colorMapGrayVirtualWall = Color(4285884263L)
val colorMapGrayGoLine = Color(4288909456L)
val colorMapGrayGoBackground = Color(1302565008)
val colorMapGrayBounds = Color(637534208)
val colorMapDarkBlueWall = Color(4278981170L)
val colorMapDarkBlueRoomBackground = Color(4285033339L)
val colorMapDarkBlueViewBackground = Color(4291085508L)
val colorMapDarkBlueDot = Color(4282007126L)
val colorMapDarkBlueBox = Color(4278981170L)
val colorMapDarkBlueNoGoLine = Color(4284244350L)
val colorMapDarkBlueNoGoBackground = Color(4284113027L)
val colorMapDarkBlueLaserRoomLine = Color(4284375937L)
val colorMapDarkBlueLaserRoomBackground = Color(1298031489)
val colorMapDarkBlueRoom1 = Color(4292603266L)
val colorMapDarkBlueRoom2 = Color(4294440326L)
val colorMapDarkBlueRoom3 = Color(4292925575L)
val colorMapDarkBlueRoom4 = Color(4294436744L)
val colorMapDarkBlueRoom5 = Color(4293777026L)
val colorMapDarkBlueVirtualWall = Color(4284375937L)
val colorMapDarkBlueGoLine = Color(4286019708L)
val colorMapDarkBlueGoBackground = Color(1299675260)
val colorMapDarkBlueBounds = Color(638325298)
val colorMapPurpleWall = Color(4287965561L)
// In the Purple set, RoomBackground and Dot share one literal, as do Wall and Box. They
// are still separate fields.
val colorMapPurpleRoomBackground = Color(4289683355L)
val colorMapPurpleViewBackground = Color(4291466428L)
val colorMapPurpleDot = Color(4289683355L)
val colorMapPurpleBox = Color(4287965561L)
val colorMapPurpleNoGoLine = Color(4284684881L)
val colorMapPurpleNoGoBackground = Color(4286073196L)
val colorMapPurpleLaserRoomLine = Color(4286455909L)
val colorMapPurpleLaserRoomBackground = Color(1300111461)
val colorMapPurpleRoom1 = Color(4293764212L)
val colorMapPurpleRoom2 = Color(4294417783L)
val colorMapPurpleRoom3 = Color(4292906874L)
val colorMapPurpleRoom4 = Color(4294411897L)
val colorMapPurpleRoom5 = Color(4293752180L)
val colorMapPurpleVirtualWall = Color(4286455909L)
val colorMapPurpleGoLine = Color(4291209663L)
val colorMapPurpleGoBackground = Color(1304865215)
val colorMapPurpleBounds = Color(647309689)
val colorMapBlueWall = Color(4280908287L)
val colorMapBlueRoomBackground = Color(4282236410L)
val colorMapBlueViewBackground = Color(4286109429L)
val colorMapBlueDot = Color(4280267005L)
val colorMapBlueBox = Color(4280908287L)
val colorMapBlueNoGoLine = Color(4280046510L)
val colorMapBlueNoGoBackground = Color(4279526371L)
val colorMapBlueLaserRoomLine = Color(4280178355L)
val colorMapBlueLaserRoomBackground = Color(1293833907)
val colorMapBlueRoom1 = Color(4283821520L)
val colorMapBlueRoom2 = Color(4283955130L)
val colorMapBlueRoom3 = Color(4284211349L)
val colorMapBlueRoom4 = Color(4284086144L)
// Blue Room5 uses the same literal as colorMapSelectedWall, 4283821406L. Changing the
// shared wall color does not change this room.
val colorMapBlueRoom5 = Color(4283821406L)
val colorMapBlueVirtualWall = Color(4280178355L)
val colorMapBlueGoLine = Color(4289519857L)
val colorMapBlueGoBackground = Color(1303175409)
val colorMapBlueBounds = Color(640252415)
// Teal reuses the Blue set's literals for Wall and Box (4280908287L), and for Bounds
// (640252415 on the line assigning colorMapTealBounds). It also reuses the Teal preview's
// literal for RoomBackground and Dot.
val colorMapTealWall = Color(4280908287L)
val colorMapTealRoomBackground = Color(4278255554L)
val colorMapTealViewBackground = Color(4286632447L)
val colorMapTealDot = Color(4278255554L)
val colorMapTealBox = Color(4280908287L)
val colorMapTealNoGoLine = Color(4278214655L)
val colorMapTealNoGoBackground = Color(4284465140L)
val colorMapTealLaserRoomLine = Color(4283667455L)
val colorMapTealLaserRoomBackground = Color(1297323007)
val colorMapTealRoom1 = Color(4291007469L)
val colorMapTealRoom2 = Color(4290287607L)
val colorMapTealRoom3 = Color(4288911328L)
val colorMapTealRoom4 = Color(4288257015L)
val colorMapTealRoom5 = Color(4287866093L)
val colorMapTealVirtualWall = Color(4283667455L)
val colorMapTealGoLine = Color(4287627236L)
val colorMapTealGoBackground = Color(1301282788)
val colorMapTealBounds = Color(640252415)
// colorBatteryCharging shares 4278249078L with colorCharging, colorMapRoute and
// colorScalesStandard, each as its own copy.
@get:JvmName("getColorBatteryCharging")
val colorBatteryCharging = Color(4278249078L)
// This assignment reads colorMapPointsConnect, so it must stay below the line that assigns
// it, or it reads an unset value. The two fields hold
// the same value only because of this copy; there is no shared reference to update later.
val colorBatteryDischarging = colorMapPointsConnect
// The five scale entries are independent literals. colorScalesLow repeats the Blue map
// set's Wall literal, and colorScalesStandard repeats the charging literal.
val colorScalesLow = Color(4280908287L)
val colorScalesStandard = Color(4278249078L)
val colorScalesGreat = Color(4278225222L)
val colorScalesHigh = Color(4294552115L)
val colorScalesVeryHigh = Color(4294901760L)
