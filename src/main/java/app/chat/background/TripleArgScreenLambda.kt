/*
 * Wraps one captured value in a three-argument function and, on each call, uses the tag to decide
 * what to do with it and the call's arguments. Most tags render content by passing the captured
 * value plus p0, p1 and p2 to a screen function. Others run a callback, build a route lambda, or
 * add one navigation argument to a route being built.
 */
package app.chat.background

import android.graphics.Bitmap
import androidx.fragment.app.y_2
import app.compose.lambdas.RouteContentLambda
import com.ixleto.iot.presentation.MainActivity
import com.ixleto.iot.presentation.debug.tortaro.tortaRoDeviceItemContent
import com.ixleto.iot.presentation.device.settings.macAddressText
import com.ixleto.iot.presentation.device.settings.notifications.notificationPermissionItem
import com.ixleto.iot.presentation.devices.searchBarItem
import com.ixleto.iot.presentation.profile.buildProfilePictureContent
import com.ixleto.iot.presentation.profile.communitytest.showCommunityWebView
import com.ixleto.iot.presentation.profile.support.feedback.loadingDialogContent
import com.ixleto.iot.presentation.widgets.topAppBarContent
import com.gardaria.core.application.device.Dialog
import com.gardaria.core.data.db.entity.UserDevice
import com.gardaria.core.data.model.TortaRoDeviceItem
import com.gardaria.core.data.model.Furniture
import com.gardaria.core.data.model.FurnitureCategory
import com.gardaria.core.presentation.map.FurnitureCardContent
import com.gardaria.core.presentation.map.furnitureCategoryCard
import com.gardaria.core.ui.MainViewModel
import com.gardaria.core.widgets.searchView.SearchState
import com.gardaria.core.widgets.thumbComposable
import kotlinx.serialization.KSerializer
import o3.U_2

/**
 * captured is cast per tag only inside invoke, so a value of the wrong type throws
 * ClassCastException on the first call, not at construction.
 */
class TripleArgScreenLambda(val captured: Any?, val tag: Int) : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(p0: Any?, p1: Any?, p2: Any?): Any? {
        return when (tag) {
            0 -> loadingDialogContent(captured as Dialog.LoadingDialog, p0 as d0.x, p1 as z0.n_2, p2 as Int)
            // Tag 1 passes p0 to the captured callback as a Throwable and ignores p1 and p2; the
            // call reports Unit.
            1 -> {
                (captured as Cd.x).invoke(p0 as Throwable)
                Unit
            }
            2 -> tortaRoDeviceItemContent(captured as TortaRoDeviceItem, p0 as d0.x, p1 as z0.n_2, p2 as Int)
            3 -> furnitureCategoryCard(captured as FurnitureCategory, p0 as d0.x, p1 as z0.n_2, p2 as Int)
            4 -> FurnitureCardContent(captured as Furniture, p0 as d0.x, p1 as z0.n_2, p2 as Int)
            // The captured value must itself be a three-argument content function, handed on
            // unchanged.
            5 -> topAppBarContent(captured as Function3<Any?, Any?, Any?, Unit>, p0 as d0.c0_2, p1 as z0.n_2, p2 as Int)
            // Tag 6 drops p0 and p2 and returns a new RouteContentLambda built from the constant
            // 11, the captured value and p1, rather than running content.
            6 -> RouteContentLambda(11, captured, p1)
            // Tag 7 ignores all three arguments and only calls c on the captured value.
            7 -> {
                (captured as Od.k_2).c()
                Unit
            }
            8 -> thumbComposable(captured as b0.k_2, p0 as app.compose.theme.S3_2, p1 as z0.n_2, p2 as Int)
            9 -> macAddressText(captured as UserDevice, p0 as d0.c0_2, p1 as z0.n_2, p2 as Int)
            10 -> notificationPermissionItem(captured as MainActivity, p0 as f0.c_2, p1 as z0.n_2, p2 as Int)
            11 -> searchBarItem(captured as SearchState, p0 as f0.c_2, p1 as z0.n_2, p2 as Int)
            // For tag 12, p0 is the argument's index in the serializer descriptor, p1 its name and
            // p2 its nav type; the builder is changed in place and Unit is returned.
            12 -> {
                val builder = captured as com.google.firebase.messaging.t_2
                val index = p0 as Int
                val argName = p1 as String
                val navType = p2 as U_2
                // Required arguments of non-query nav types go into the path, the rest into the query
                val paramType = if (navType !is o3.f_2 && !(builder.b as KSerializer<*>).descriptor.isElementOptional(index)) s3.h_2.PATH else s3.h_2.QUERY
                // Example: a required argument "id" whose nav type is not o3.f_2 takes PATH, so
                // builder.c gains "/" and the segment; if the descriptor marks it optional, or the
                // type is o3.f_2, QUERY passes "id" and "{id}" to builder.g.
                when (paramType) {
                    s3.h_2.PATH -> {
                        val segment = y_2.j('}', "{", argName)
                        // Each PATH argument is appended after those added before it, so segments
                        // appear in call order.
                        builder.c = (builder.c as String) + "/" + segment
                    }
                    s3.h_2.QUERY -> builder.g(argName, "{" + argName + "}")
                }
                Unit
            }
            // Tag 13 uses a captured Bitmap; every tag not matched, including 14 and up or any
            // negative tag, falls to showCommunityWebView below.
            13 -> buildProfilePictureContent(captured as Bitmap, p0 as d0.x, p1 as z0.n_2, p2 as Int)
            else -> showCommunityWebView(captured as MainViewModel, p0 as d0.x, p1 as z0.n_2, p2 as Int)
        }
    }
}
