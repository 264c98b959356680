/*
 * Help center list entry whose type field is never assigned, so getType returns the int default,
 * 0.
 */
package com.ixleto.iot.application.profile.help;

public final class FindMeItem extends HelpCenterItem {
    public static final int $stable = 0;

    private int type;

    @Override // com.ixleto.iot.application.profile.help.HelpCenterItem
    public int getType() {
        return this.type;
    }
}
