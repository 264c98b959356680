/*
 * Lists two color space choices, SRGB and DISPLAY_P3.
 */
package app.image.options;

public enum ColorSpace {
  SRGB,
  DISPLAY_P3
}
