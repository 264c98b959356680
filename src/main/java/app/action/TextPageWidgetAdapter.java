/*
 * Casts seven untyped arguments, in order, to three Booleans, two Strings, a Bitmap and a String,
 * then forwards them with the composer and change value to the text page widget lambda. Nothing is
 * unboxed, so nulls pass through.
 */
package app.action;

import android.graphics.Bitmap;

import com.ixleto.iot.presentation.device.page.ComposableSingletons$TextPageWidgetKt;

import td.l_2;

import z0.q_2;

public final class TextPageWidgetAdapter implements l_2 {
   @Override
   public Object f(Object isConnected, Object clickable, Object isEnabled, Object text, Object value, Object icon, Object tooltip, q_2 composer, Integer changed) {
      return ComposableSingletons$TextPageWidgetKt.invokeTextPageLambda((Boolean)isConnected, (Boolean)clickable, (Boolean)isEnabled, (String)text, (String)value, (Bitmap)icon, (String)tooltip, composer, changed);
   }
}
