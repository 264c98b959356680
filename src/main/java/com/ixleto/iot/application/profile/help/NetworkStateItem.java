/*
 * Help center list entry whose getType always returns 1, a value set once in the constructor and
 * kept in a final field.
 */
package com.ixleto.iot.application.profile.help;

public final class NetworkStateItem extends HelpCenterItem {
    public static final int $stable = 0;

    private final int type;

    public NetworkStateItem() {
        super();
        this.type = 1;
    }

    @Override // com.ixleto.iot.application.profile.help.HelpCenterItem
    public int getType() {
        return this.type;
    }
}
