/*
 * Draws a horizontal scale split into equal sections, one per limit of paramStandard. Each section
 * gets a label above, a coloured line segment and a name below. A dot on the line marks where
 * value falls. The loop moves the section edges xStart and xEnd along, and the dot is placed from
 * the section index and fraction that getSectRatio returns.
 */
package com.ixleto.iot.presentation.widgets.gauges

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.gardaria.core.data.model.ScalesParamStandard
import com.gardaria.core.presentation.core.style.ExtendedColorScheme

@Composable
fun ScalesGaugeWidget(
  paramStandard: ScalesParamStandard,
  value: Double?,
) {
  val measurer = rememberTextMeasurer()
  val color = MaterialTheme.colorScheme.onBackground
  val divColor = ExtendedColorScheme.onBackgroundDisabled
  Box(
    modifier = Modifier
      .fillMaxWidth()
      .padding(top = 2.dp)
      .height(100.dp)
  ) {
    Canvas(
      modifier = Modifier
        .padding(12.dp)
        .fillMaxWidth()
    ) {
      // Each section is width / limitCount wide, so a 300 px canvas with 3 limits gives 100 px
      // sections.
      val step = size.width / paramStandard.limitCount
      var xStart = 0f
      var xEnd = step

      val textStyle = TextStyle(fontSize = 12.sp, fontWeight = FontWeight(400))

      // Counter that reads stringList in step with limits, so stringList needs at least as many
      // entries as limits.
      var i = 0
      paramStandard.limits.forEach { limit ->
        val rangeText = paramStandard.stringList[i++]
        val txtMesNum = measurer.measure(AnnotatedString(rangeText), textStyle)
        val txtMesRange = measurer.measure(AnnotatedString(limit.rangeName), textStyle)

        // xEnd - step / 2 is the section's midpoint, and subtracting half the text width centres
        // the text on it. For a section from 100 to 200 and a text 40 px wide, the text starts at
        // 130.
        val txtXNum = xEnd - step / 2f - txtMesNum.size.width / 2f
        val txtXRange = xEnd - step / 2f - txtMesRange.size.width / 2f

        // Labels sit at 15 dp from the top, the line at 40 dp and the names at 60 dp, so the three
        // rows do not overlap.
        drawText(
          textLayoutResult = txtMesNum,
          color = divColor,
          topLeft = Offset(txtXNum, 15.dp.toPx())
        )

        drawLine(
          color = limit.color,
          start = Offset(xStart, 40.dp.toPx()),
          end = Offset(xEnd, 40.dp.toPx()),
          strokeWidth = 3.dp.toPx()
        )

        drawText(
          textLayoutResult = txtMesRange,
          color = color,
          topLeft = Offset(txtXRange, 60.dp.toPx())
        )

        // Both edges move by one step, so the next section starts where this one ended.
        xStart += step
        xEnd += step
      }
      // Marker at the value's position inside its section
      paramStandard.getSectRatio(value?.toFloat())?.let { range ->
        val xPositionStart = range.first * step + step * range.second
        drawCircle(
          color = paramStandard.limits[range.first].color,
          radius = 6.dp.toPx(),
          center = Offset(xPositionStart, 40.dp.toPx())
        )
      }
    }
  }
}
