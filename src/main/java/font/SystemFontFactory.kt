/*
 * Returns the system clock time and a new FlowCollectAdapter, and its companion builds Typefaces
 * from a path, weight and style.
 */
package font

import android.graphics.Typeface
import factory.ObjectFactory
import typography.ColorValue
import flow.FlowCollectAdapter

class SystemFontFactory: Clock, ObjectFactory {


    override fun currentTime(): Long {
        return System.currentTimeMillis()
    }

    override fun create(): Any {
        return FlowCollectAdapter()
    }

    companion object {
        @JvmStatic
        fun createTypeface(path: String?, weight: ColorValue, style: Int): Typeface {
            // When every input is the default, Typeface.DEFAULT is returned without creating
            // anything.
            if (style == 0 && weight == ColorValue.DEFAULT && (path == null || path.isEmpty())) {
                return Typeface.DEFAULT
            }
            val family = if (path == null) Typeface.DEFAULT else Typeface.create(path, 0)
            // The weight comes from ColorValue.weight, and only style 1 is passed as italic.
            return Typeface.create(
                family,
                weight.weight,
                style == 1
            )
        }
    }
}
