/*
 * Holds the captured arguments for one of two composable content callbacks and forwards them,
 * together with the three invoke arguments, when called. The first constructor sets kind 0 and
 * stores the firmware card inputs. The second sets kind 1 and stores the profile screen inputs in
 * the same untyped fields. invoke casts each field back to the type its constructor took, so what
 * a field holds depends on kind. It then calls either firmwareCardContent or buildScreenContent.
 */
package app.tortaro

import E.m
import Fd.D_2
import android.content.Context
import android.content.Intent
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import com.ixleto.iot.application.debug.tortaro.TortaRoViewModel
import com.ixleto.iot.presentation.debug.tortaro.firmwareCardContent
import com.ixleto.iot.presentation.profile.edit.buildScreenContent
import com.gardaria.core.application.user.UserViewModel
import com.gardaria.core.data.db.entity.UserBody
import com.gardaria.transport.core.models.DeviceFirmware
import d0.s_2
import java.text.SimpleDateFormat
import kotlin.jvm.internal.G_2
import o3.H_2
import app.compose.theme.a4_2

class TortaRoPanelLambda : Function3<Any?, Any?, Any?, Any?> {
    /**
     * kind is fixed by the constructor and decides in invoke both which target runs and how each
     * field is cast.
     */
    private val kind: Int
    private val context: Context
    private val viewModel: Any?
    private val firmware: Any?
    private val modifier: Any?
    private val value: Any?
    private val config: State<*>
    private val list: Any?
    private val items: Any?
    private val index: Any?
    private val count: Any?
    private val handler: Any?
    private val label: Any?
    private val intent: Any?

    constructor(
        viewModel: TortaRoViewModel,
        context: Context,
        firmware: DeviceFirmware,
        modifier: Modifier,
        value: MutableState<*>,
        config: MutableState<*>,
        list: List<*>,
        index: Int?,
        items: List<*>,
        count: Int?,
        handler: G_2,
        label: m,
        intent: Intent
    ) {
        // Each field is assigned exactly once here. The kind 0 branch of invoke casts these back
        // to the same parameter types, so the two must stay in step or a ClassCastException
        // follows.
        this.kind = 0
        this.viewModel = viewModel
        this.context = context
        this.firmware = firmware
        this.modifier = modifier
        this.value = value
        this.config = config
        this.list = list
        this.index = index
        this.items = items
        this.count = count
        this.handler = handler
        this.label = label
        this.intent = intent
    }

    constructor(
        viewModel: MutableState<*>,
        context: Context,
        firmware: UserBody,
        modifier: SimpleDateFormat,
        value: String,
        config: MutableState<*>,
        list: MutableState<*>,
        items: D_2,
        index: a4_2,
        count: UserViewModel,
        handler: H_2,
        label: String,
        intent: MutableState<*>
    ) {
        // The field names do not describe what this constructor stores. For example, modifier
        // holds a SimpleDateFormat and count holds a UserViewModel, and the kind 1 branch of
        // invoke casts them back to those types.
        this.kind = 1
        this.viewModel = viewModel
        this.context = context
        this.firmware = firmware
        this.modifier = modifier
        this.value = value
        this.config = config
        this.list = list
        this.items = items
        this.index = index
        this.count = count
        this.handler = handler
        this.label = label
        this.intent = intent
    }

    /**
     * p1 is cast to ColumnScope for kind 0 and to s_2 otherwise. p2 is cast to Composer and p3 to
     * Int, and both are passed last to either target.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        return when (kind) {
            // value holds a MutableState but is passed through its read-only State type, while
            // config is passed without a cast.
            0 -> firmwareCardContent(
                viewModel as TortaRoViewModel,
                context,
                firmware as DeviceFirmware,
                modifier as Modifier,
                value as State<*>,
                config,
                list as List<*>,
                index as Int?,
                items as List<*>,
                count as Int?,
                handler as G_2,
                label as m,
                intent as Intent,
                p1 as ColumnScope,
                p2 as Composer,
                p3 as Int
            )

            else -> buildScreenContent(
                viewModel as MutableState<*>,
                context,
                firmware as UserBody,
                modifier as SimpleDateFormat,
                value as String,
                config as MutableState<*>,
                list as MutableState<*>,
                items as D_2,
                index as a4_2,
                count as UserViewModel,
                handler as H_2,
                label as String,
                intent as MutableState<*>,
                p1 as s_2,
                p2 as Composer,
                p3 as Int
            )
        }
    }
}
