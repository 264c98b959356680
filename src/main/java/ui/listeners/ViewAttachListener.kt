/*
 * Reacts to a view being attached to or detached from its window, with the work chosen by kind and
 * target cast to a different type per kind. Kinds 0 and 3 add accessibility listeners on attach
 * and remove them on detach. Kinds 1 and 2 and the fallback unregister this listener when the view
 * detaches, and kind 4 acts only on detach.
 */
package ui.listeners

import Bd.k_2
import Fd.F0_2
import L6.o_2
import N.D_2
import android.view.View
import android.view.ViewParent
import i2.N_2
import i2.P_2

public class ViewAttachListener(
    val target: Any,
    val kind: Int
) : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(v: View) {
        when (kind) {
            0 -> {
                val obj = target as o_2
                val accessibilityManager = obj.t
                // Nothing is registered unless both the callback u and the manager t are present.
                if (obj.u == null || accessibilityManager == null) {
                    return
                }
                // reads the shared attached-views map before the attach check
                N_2.a
                if (obj.isAttachedToWindow) {
                    accessibilityManager.addTouchExplorationStateChangeListener(
                        j2.b_2(obj.u)
                    )
                }
            }

            1 -> {
            }

            2 -> {
            }

            3 -> {
                val delegate = target as l1.C_2
                delegate.g.addAccessibilityStateChangeListener(delegate.i)
                delegate.g.addTouchExplorationStateChangeListener(delegate.j)
            }

            4 -> {
            }

        }
    }

    override fun onViewDetachedFromWindow(v: View) {
        when (kind) {
            0 -> {
                val obj = target as o_2
                val callback = obj.u
                if (callback == null) {
                    return
                }
                val accessibilityManager = obj.t
                if (accessibilityManager == null) {
                    return
                }
                // Undoes the attach registration by wrapping the same u in a new j2.b_2.
                accessibilityManager.removeTouchExplorationStateChangeListener(j2.b_2(callback))
            }

            1 -> {
                val popup = target as N.g_2
                val viewTreeObserver = popup.x
                if (viewTreeObserver != null) {
                    // A ViewTreeObserver that is no longer alive throws when used, so it is
                    // swapped for the view's current one before the layout listener is removed.
                    if (!viewTreeObserver.isAlive) {
                        popup.x = v.viewTreeObserver
                    }
                    popup.x.removeGlobalOnLayoutListener(popup.i)
                }
                // Removing itself makes this cleanup run once per registration.
                v.removeOnAttachStateChangeListener(this)
            }

            2 -> {
                val popup = target as D_2
                val viewTreeObserver2 = popup.o
                if (viewTreeObserver2 != null) {
                    if (!viewTreeObserver2.isAlive) {
                        popup.o = v.viewTreeObserver
                    }
                    popup.o.removeGlobalOnLayoutListener(popup.i)
                }
                v.removeOnAttachStateChangeListener(this)
            }

            3 -> {
                val delegate = target as l1.C_2
                // Pending M callbacks on l are dropped before the two listeners added on attach
                // are removed.
                delegate.l.removeCallbacks(delegate.M)
                delegate.g.removeAccessibilityStateChangeListener(delegate.i)
                delegate.g.removeTouchExplorationStateChangeListener(delegate.j)
            }

            4 -> {
                val composeView = target as l1.a
                val parent = composeView.parent
                // Walks the ancestors produced from parent; the first View among them whose
                // Boolean tag is true stops the walk.
                val iterator = k_2.S(P_2.a, parent).iterator()
                var contains = false
                while (iterator.hasNext()) {
                    val ancestor = iterator.next() as ViewParent
                    if (ancestor !is View) {
                        continue
                    }
                    // flag kept as a Boolean view tag
                    val flag = ancestor.getTag(2131362156) as? Boolean ?: false
                    if (flag) {
                        contains = true
                        break
                    }
                }
                // d runs only when no such ancestor is found, which includes the case where there
                // are no ancestors at all.
                if (!contains) {
                    composeView.d()
                }
            }

            else -> {
                // Any other kind detaches this listener and then cancels the target F0_2 with a
                // null argument.
                v.removeOnAttachStateChangeListener(this)
                (target as F0_2).cancel(null)
            }

        }
    }
}
