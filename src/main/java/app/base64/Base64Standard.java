/*
 * A final Base64Config subtype whose constructor passes every argument unchanged to Base64Config.
 */
package app.base64;

public final class Base64Standard extends Base64Config {
    public Base64Standard(boolean urlSafe, boolean lineWrapping, int lineLength, Base64PaddingMode paddingMode) {
        super(urlSafe, lineWrapping, lineLength, paddingMode);
    }
}
