/*
 * Help center list entry whose getType always reports 2, a value fixed once in the constructor
 * through a final field.
 */
package com.ixleto.iot.application.profile.help;

public final class FeedbackItem extends HelpCenterItem {
    public static final int $stable = 0;

    private final int type;

    public FeedbackItem() {
        super();
        this.type = 2;
    }

    @Override // com.ixleto.iot.application.profile.help.HelpCenterItem
    public int getType() {
        return this.type;
    }
}
