// Stand-in for MPAndroidChart (not served by any registry): only the members GraphWidget, MarkerDot
// and the axis value formatters call.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
