package app.help.functions

import android.content.Context
import com.ixleto.iot.R
import com.ixleto.iot.application.profile.help.ChatItem
import com.ixleto.iot.presentation.profile.support.`ComposableSingletons$HelpCenterScreenKt`
import com.ixleto.iot.presentation.profile.support.HelpCenterScreenKt
import com.gardaria.core.data.model.FeedbackStatus
import com.gardaria.core.widgets.TextWidgetsKt
import M0.p
import T.D_2
import d0.Z_2
import d0.c0_2
import d0.d0_2
import d0.i_2
import d0.o_2
import d0.v_2
import d0.x
import k1.j_2
import app.compose.theme.N1_2
import app.compose.theme.Q4_2
import app.compose.theme.S4_2
import app.compose.theme.c3_2
import app.compose.theme.g0_2
import app.compose.theme.j0_2
import z0.m
import z0.n_2
import z0.q_2

class ChatItemCard(private val chatItem: ChatItem, private val context: Context) : (x, n_2, Int) -> Unit {
    override fun invoke(scope: x, composer: n_2, changed: Int) {
        // 0x11 keeps bits 0 and 4. The result is 16 only when bit 4 is set and bit 0 is clear. For
        // example, changed = 16 gives shouldCompose false, while 17 or 0 give true.
        val shouldCompose = (changed and 0x11) != 16
        val composerImpl = composer as q_2
        // When S reports nothing to draw, the whole card is skipped through V below and no node is
        // touched.
        if (composerImpl.S(changed and 1, shouldCompose)) {
            val modifier = p.a
            val fullWidth = androidx.compose.foundation.layout.d_2.e(modifier, 1.0f)
            val cardModifier = X3.f_2.p(fullWidth, HelpCenterScreenKt.getAlphaContainerChat(chatItem.feedback.status))

            // Row: support icon, message column and open button
            val rowPolicy = Z_2.a(i_2.g(8), M0.c_2.k, composerImpl, 54)
            val rowKeyHash = composerImpl.P
            val rowLocals = composerImpl.n()
            val rowModifier = M0.a.c(cardModifier, composerImpl)
            val nodeFactory = j_2.b
            composerImpl.g0()
            // O is true while inserting, so a new node is built from nodeFactory. Otherwise the
            // existing node is reused, and the setters below update it in place.
            if (composerImpl.O) {
                composerImpl.m(nodeFactory)
            } else {
                composerImpl.q0()
            }
            val setMeasurePolicy = j_2.f
            z0.c_2.C(rowPolicy, setMeasurePolicy, composerImpl)
            val setLocals = j_2.e
            z0.c_2.C(rowLocals, setLocals, composerImpl)
            val setKeyHash = j_2.g
            // The key hash is written only on insert or when the stored one differs. This avoids a
            // write on every recomposition.
            if (composerImpl.O || composerImpl.P() != rowKeyHash) {
                D_2.t(rowKeyHash, composerImpl, rowKeyHash, setKeyHash)
            }
            val setModifier = j_2.d
            z0.c_2.C(rowModifier, setModifier, composerImpl)

            // Icon box with the "answered" badge
            val rowScope = d0_2.a
            // The row is split by weights 1, 5 and 1 for the icon, text and button. Of the space
            // left after the 8 spacing, the icon and the button each get 1/7 and the text gets
            // 5/7.
            val iconBoxWeight = c0_2.a(rowScope, modifier, 1.0f)
            val boxPolicy = o_2.d(M0.c_2.a, false)
            val boxKeyHash = composerImpl.P
            val boxLocals = composerImpl.n()
            val boxModifier = M0.a.c(iconBoxWeight, composerImpl)
            composerImpl.g0()
            if (composerImpl.O) {
                composerImpl.m(nodeFactory)
            } else {
                composerImpl.q0()
            }
            z0.c_2.C(boxPolicy, setMeasurePolicy, composerImpl)
            z0.c_2.C(boxLocals, setLocals, composerImpl)
            if (composerImpl.O || composerImpl.P() != boxKeyHash) {
                D_2.t(boxKeyHash, composerImpl, boxKeyHash, setKeyHash)
            }
            z0.c_2.C(boxModifier, setModifier, composerImpl)
            val supportIcon = p0.b_2.q(R.drawable.ic_support, composerImpl)
            val iconModifier = Y5.e_2.p(
                androidx.compose.foundation.layout.a.d(androidx.compose.foundation.layout.d_2.e(modifier, 1.0f), 1.0f),
                l0.f_2.a
            )
            val center = M0.c_2.e
            val boxScope = androidx.compose.foundation.layout.b_2.a
            N1_2.b(supportIcon, null, boxScope.a(iconModifier, center), 0L, composerImpl, 48, 8)
            // Each branch opens its group under its own key. When the status changes, the badge
            // group is then not matched against the empty one.
            if (chatItem.feedback.status == FeedbackStatus.Answered) {
                composerImpl.c0(995893408)
                val circular = R.drawable.circular
                P3.D_2.d(
                    j5.d_2.a(Y1.a.getDrawable(context, circular), composerImpl), null,
                    boxScope.a(
                        androidx.compose.foundation.layout.a.d(androidx.compose.foundation.layout.d_2.e(modifier, 0.2f), 1.0f),
                        M0.c_2.c
                    ),
                    null, null, 0.0f, null, composerImpl, 48, 120
                )
            } else {
                composerImpl.c0(799727031)
            }
            // q(false) closes the group opened by c0 in either branch. q(true) then closes the
            // icon box node, so these two calls must stay in this order.
            composerImpl.q(false)
            composerImpl.q(true)

            // Column with timestamp and message text
            val textColumnWeight = c0_2.a(rowScope, modifier, 5.0f)
            val columnPolicy = v_2.a(i_2.c, M0.c_2.m, composerImpl, 0)
            val columnKeyHash = composerImpl.P
            val columnLocals = composerImpl.n()
            val columnModifier = M0.a.c(textColumnWeight, composerImpl)
            composerImpl.g0()
            if (composerImpl.O) {
                composerImpl.m(nodeFactory)
            } else {
                composerImpl.q0()
            }
            z0.c_2.C(columnPolicy, setMeasurePolicy, composerImpl)
            z0.c_2.C(columnLocals, setLocals, composerImpl)
            if (composerImpl.O || composerImpl.P() != columnKeyHash) {
                D_2.t(columnKeyHash, composerImpl, columnKeyHash, setKeyHash)
            }
            z0.c_2.C(columnModifier, setModifier, composerImpl)
            val timestampModifier = androidx.compose.foundation.layout.d_2.e(modifier, 1.0f)
            val timestamp = o3.j_2.p(R.string.chat_timestamp, arrayOf<Any?>(chatItem.feedback.timestamp), composerImpl)
            val typography = S4_2.a
            val timestampStyle = (composerImpl.l(typography) as Q4_2).i
            val colorScheme = j0_2.a
            val timestampColor = (composerImpl.l(colorScheme) as g0_2).o
            TextWidgetsKt.AutoSizedText_nyIrgf0(
                timestampModifier, timestamp, null, timestampStyle, G1.k_2(5), 1, timestampColor, 0L, 0, false, 0L, 0,
                composerImpl, 196614, 0, 3972
            )
            val textModifier = androidx.compose.foundation.layout.d_2.e(modifier, 1.0f)
            val text = chatItem.feedback.text
            val textStyle = (composerImpl.l(typography) as Q4_2).k
            val textColor = (composerImpl.l(colorScheme) as g0_2).o
            TextWidgetsKt.AutoSizedText_nyIrgf0(
                textModifier, text, null, textStyle, G1.k_2(5), 1, textColor, 0L, 0, false, 0L, 0,
                composerImpl, 196614, 0, 3972
            )
            // This closes the text column node. The nodes are closed innermost first, and
            // reordering these calls would attach later children to the wrong parent.
            composerImpl.q(true)

            // The click handler is stored in the slot table only when the slot is empty (m.a).
            // Later recompositions reuse that same instance.
            var onClick = composerImpl.P()
            if (onClick === m.a) {
                onClick = ChatCardClickAction.INSTANCE
                composerImpl.n0(onClick)
            }
            @Suppress("UNCHECKED_CAST")
            val cardOnClick = onClick as () -> Unit
            c3_2.h(
                cardOnClick, c0_2.a(rowScope, modifier, 1.0f), false, null,
                `ComposableSingletons$HelpCenterScreenKt`.INSTANCE.`getLambda$803664802$app_gmsStoreRelease`(),
                composerImpl, 196614, 28
            )
            // This closes the row opened at the top, and it must be the last close inside this
            // branch.
            composerImpl.q(true)
        } else {
            composerImpl.V()
        }
    }
}
