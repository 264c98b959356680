/*
 * Wraps a content value and an attribute item so that a call to invoke with no arguments passes
 * both to one of three DeviceAttributesScreenKt functions, chosen by kind.
 */
package app.ui.lambdas;

import com.ixleto.iot.presentation.configurator.customattrs.DeviceAttributesScreenKt;
import com.gardaria.core.application.configurator.custom_attrs.AttributeValueItem;

import td.f_2;

public final class AttributeActionLambda implements td.a {
    public final int kind;
    public final f_2 content;
    public final AttributeValueItem item;


    public AttributeActionLambda(f_2 content, AttributeValueItem attributeValueItem, int kind) {
        this.kind = kind;
        this.content = content;
        this.item = attributeValueItem;
    }
    @Override
    public final Object invoke() {
        // Kind 0 calls a and kind 1 calls f; any other value, negatives included, falls through to
        // d.
        switch (this.kind) {
            case 0:
                return DeviceAttributesScreenKt.a(this.content, this.item);
            case 1:
                return DeviceAttributesScreenKt.f(this.content, this.item);
            default:
                return DeviceAttributesScreenKt.d(this.content, this.item);
        }
    }
}
