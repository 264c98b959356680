/*
 * Wraps an XML pull parser and an accumulated configuration-change mask while vector attributes
 * are read. getFloatAttribute returns the styled float only when the attribute is present, and the
 * default otherwise. In both cases it ORs the array's changing configurations into config.
 * Equality and hashing use only the parser and the mask, and ignore the float buffer.
 */
package vector.parser

import app.animation.core.PathBuffer
import app.support.ParserUtils

import android.content.res.TypedArray
import android.content.res.XmlResourceParser

import org.xmlpull.v1.XmlPullParser

class AndroidVectorParser(xmlParser: XmlResourceParser) {
    @JvmField
    val xmlParser: XmlPullParser = xmlParser

    @JvmField
    var config = 0

    @JvmField
    val floatBuffer = PathBuffer(3, false).apply {
        values = FloatArray(64)
    }

    /** Reads the float at [index] only when the parser declares the attribute [name]. */
    fun getFloatAttribute(array: TypedArray, name: String, index: Int, float: Float): Float {
        val float2 = if (ParserUtils.hasAttribute(xmlParser, name)) array.getFloat(index, float) else float
        addConfigChanges(array.changingConfigurations)
        return float2
    }

    fun addConfigChanges(config: Int) {
        // Bitwise OR only accumulates bits, so masks 0b01 and then 0b10 give 0b11, and no bit is
        // ever cleared.
        this.config = config or this.config
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AndroidVectorParser) return false

        val parser = other
        return xmlParser == parser.xmlParser && config == parser.config
    }

    override fun hashCode() = xmlParser.hashCode() * 31 + config.hashCode()

    override fun toString() = "AndroidVectorParser(xmlParser=${xmlParser}, config=$config)"
}
