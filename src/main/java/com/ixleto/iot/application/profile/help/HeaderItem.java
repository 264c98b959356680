/*
 * Help center list entry whose getType always reports 3, a value fixed once in the constructor
 * through a final field.
 */
package com.ixleto.iot.application.profile.help;

public final class HeaderItem extends HelpCenterItem {
    public static final int $stable = 0;

    private final int type;

    public HeaderItem() {
        super();
        this.type = 3;
    }

    @Override // com.ixleto.iot.application.profile.help.HelpCenterItem
    public int getType() {
        return this.type;
    }
}
