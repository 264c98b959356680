/*
 * Turns one bound receiver and a kind number into a single-argument function. invoke casts the
 * argument and the receiver to the types the chosen branch needs, then calls into that receiver.
 * Kinds 1, 3 and any value outside 0 to 7 return Unit; kinds 2, 6 and 7 return a TestTags value
 * built from an index; kinds 0, 4 and 5 return what their branch computes. Pairing a kind with a
 * receiver of another type fails with ClassCastException at the cast.
 */
package app.map.actions

import android.graphics.Rect
import android.view.FocusFinder
import android.view.KeyCharacterMap
import android.view.KeyEvent
import android.view.View

import com.ixleto.iot.application.appwidget.AppWidgetSetupViewModel
import com.ixleto.iot.application.device.schedule.editor.ScheduleEditorViewModel
import com.gardaria.core.data.model.UserDeviceItem
import com.gardaria.core.domain.uitest.TestTags

import kotlin.jvm.internal.Ref

import m0.l0_2

// Bound function reference; kind selects which of the referenced functions is called on the receiver.
class ReceiverDispatchFunction(
    arity: Int,
    boundReceiver: Any?,
    owner: Class<*>?,
    name: String?,
    signature: String?,
    flags: Int,
    val kind: Int
) : kotlin.jvm.internal.o_2(arity, flags, owner, boundReceiver, name, signature), (Any?) -> Any? {

    override operator fun invoke( p0: Any?): Any? {
        when (kind) {
            0 -> {
                val offset: Long = (p0 as S0.b_2).a
                return W5.b_2.e(receiver as T0.C_2, offset)
            }

            1 -> {
                // Any Number is accepted, and toByte truncates it to its low 8 bits before
                // updateDays.
                val day = (p0 as Number).toByte()
                val viewModel: ScheduleEditorViewModel = receiver as ScheduleEditorViewModel
                viewModel.updateDays(day)
                return Unit
            }

            2 -> {
                val index = (p0 as Number).toInt()
                return (receiver as TestTags).DVST_STTILE(index)
            }

            3 -> {
                val listener = p0 as Function0<*>
                val listeners = (receiver as l1.v_2).D0
                // a is called with the listener only when f returns a negative result for it;
                // otherwise nothing changes.
                if (listeners.f(listener) < 0) {
                    listeners.a(listener)
                }
                return Unit
            }

            4 -> {
                val i: Int = (p0 as R0.d_2).a
                val focusableView = receiver as l1.v_2
                // Values 7 and 8 skip the search and return false; any other value must be
                // converted by R0.f_2.E, or the call throws IllegalStateException.
                if ((i != 7) && (i != 8)
                ) {
                    val integer = R0.f_2.E(i)
                    if (integer == null) {
                        throw IllegalStateException("Invalid focus direction")
                    }
                    val focusDirection: Int = integer.toInt()
                    // With bounds, the search starts from their rect through
                    // findNextFocusFromRect; without them, it starts from the view currently
                    // focused inside this receiver.
                    val bounds = focusableView.w()
                    val rect: Rect? = if (bounds != null) T0.M_2.x(bounds) else null
                    val focusFinder: FocusFinder = FocusFinder.getInstance()
                    val findNextFocus: View? = if (rect == null) {
                        focusFinder.findNextFocus(focusableView, focusableView.findFocus(), focusDirection)
                    } else {
                        focusFinder.findNextFocusFromRect(focusableView, rect, focusDirection)
                    }
                    return if (findNextFocus != null) {
                        R0.f_2.A(findNextFocus, focusDirection, rect)
                    } else {
                        false
                    }
                }
                return false
            }

            5 -> {
                val event: KeyEvent = (p0 as c1.b_2).a
                val fieldState = receiver as l0_2
                val selectionState = fieldState.f
                val editable: Boolean = fieldState.d
                val action: Int = event.action
                // A character is produced only for action 0 events whose unicodeChar is not an ISO
                // control character; every other event goes to the second path below.
                val commitText: A1.a? = if (action == 0 && !Character.isISOControl(event.unicodeChar)) {
                    val deadKeyState = fieldState.i
                    val unicodeChar: Int = event.unicodeChar
                    val mask: Int = Int.MIN_VALUE

                    // A set top bit marks a dead key: remember the accent and emit nothing yet.
                    val codePointInt: Int?
                    if ((unicodeChar and mask) != 0) {
                        deadKeyState.a = unicodeChar and mask.inv()
                        codePointInt = null
                    } else {
                        // A stored accent is used up by the next key. getDeadChar combines the
                        // two, and a result of 0, which means no combination exists, falls back to
                        // the plain key's character.
                        val dead: Int? = deadKeyState.a
                        if (dead != null) {
                            deadKeyState.a = null
                            val accentedChar: Int = KeyCharacterMap.getDeadChar(dead, unicodeChar)
                            codePointInt = if (accentedChar == 0) {
                                unicodeChar
                            } else {
                                accentedChar
                            }
                        } else {
                            codePointInt = unicodeChar
                        }
                    }
                    if (codePointInt != null) {
                        A1.a(StringBuilder().appendCodePoint(codePointInt).toString(), 1)
                    } else {
                        null
                    }
                } else {
                    null
                }
                // A produced character is committed only when d is true; then f's a is cleared and
                // true is returned. When d is false, false is returned even though a stored accent
                // may already have been cleared.
                return if (commitText != null) {
                    if (editable) {
                        fieldState.a(listOf(commitText))
                        selectionState.a = null
                        true
                    } else {
                        false
                    }
                } else {
                    // Without a character, only events for which c1.c_2.w gives 2 are looked up in
                    // j; a found job runs only if it does not edit text or the field is editable.
                    if (c1.c_2.w(event) == 2) {
                        val textInputJob = fieldState.j.a(event)
                        if ((textInputJob != null) && (!textInputJob.editsText || editable)) {
                            // The flag starts true and is returned after the observer has run, so
                            // its final value becomes the result.
                            val booleanRef = Ref.BooleanRef()
                            booleanRef.element = true
                            val contentObserver = E.g_2(textInputJob, fieldState, booleanRef, 21)
                            val textFieldValue = fieldState.c
                            val selectionCommandScope = text.selection.E_2(textFieldValue, fieldState.g, fieldState.a.d(), selectionState)
                            contentObserver.invoke(selectionCommandScope)
                            // fieldState.k is called only when the scope's f differs from the old
                            // value's b under O_2.a, or its g differs from a; an unchanged value
                            // is not sent again.
                            if (!v1.O_2.a(selectionCommandScope.f, textFieldValue.b) || selectionCommandScope.g != textFieldValue.a) {
                                fieldState.k.invoke(A1.B_2.b(textFieldValue, selectionCommandScope.g, selectionCommandScope.f, 4))
                            }
                            // When h is present, its e is set after every job that ran, whether or
                            // not the value changed.
                            val textEditText = fieldState.h
                            if (textEditText != null) {
                                textEditText.e = true
                            }
                            booleanRef.element
                        } else {
                            false
                        }
                    } else {
                        false
                    }
                }
            }

            6 -> {
                val index = (p0 as Number).toInt()
                return (receiver as TestTags).PRESET_EDITOR_ITEM(index)
            }

            7 -> {
                val index = (p0 as Number).toInt()
                return (receiver as TestTags).SCHEDULE_EDITOR_ACTION_ITEM(index)
            }

            else -> {
                // Reached for every kind outside 0 to 7.
                val device = p0 as UserDeviceItem
                val viewModel: AppWidgetSetupViewModel = receiver as AppWidgetSetupViewModel
                viewModel.actionSelectDevice(device)
                return Unit
            }
        }
    }
}
