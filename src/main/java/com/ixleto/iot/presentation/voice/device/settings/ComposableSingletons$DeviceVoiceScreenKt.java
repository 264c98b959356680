/*
 * Supplies seven pieces of the device voice settings screen: a save-changes text, four plain text
 * labels, a voiceover warning text and a warning icon. Each is resolved from resources when drawn.
 * A static block builds seven f_2 wrappers once per class load: two around
 * ComposableSingletonInvoker values 28 and 29, and five around VoiceComposableLambda values 0 to
 * 4. The instance getters return those wrappers. The public static compose methods are the other
 * entry path: each forwards the composer and change mask unchanged to its private content method,
 * which returns H_2.a.
 */
package com.ixleto.iot.presentation.voice.device.settings;

import app.ui.adapters.ComposableSingletonInvoker;

import H0.i_2;

import com.ixleto.iot.AppResources;
import com.gardaria.core.presentation.widgets.text.Text400Kt;

import ed.H_2;

import o3.j_2;

import org.eclipse.paho.client.mqttv3.p;

import td.f_2;

import voice.device.lambdas.VoiceComposableLambda;

import app.compose.theme.K4_2;
import app.compose.theme.N1_2;
import app.compose.theme.g0_2;
import app.compose.theme.j0_2;

import z0.n_2;
import z0.q_2;

import z1.r_2;

public final class ComposableSingletons$DeviceVoiceScreenKt {
    /**
     * INSTANCE is set before the static block runs, because Java runs static initializers in
     * source order. This order does no harm because the implicit constructor reads none of the
     * lambda fields.
     */
    public static final ComposableSingletons$DeviceVoiceScreenKt INSTANCE = new ComposableSingletons$DeviceVoiceScreenKt();
    private static f_2 saveChangesLambda;
    private static f_2 assistantCharacterLambda;
    private static f_2 defaultCharacterLambda;
    private static f_2 deviceNotificationsLambda;
    private static f_2 voiceoverNotificationsLambda;
    private static f_2 voiceoverWarningLambda;
    private static f_2 warningIconLambda;

    public static H_2 composeDefaultCharacterLabel(n_2 composer, int i) {
        return defaultCharacterContent(composer, i);
    }

    public static H_2 composeSaveChangesButton(n_2 composer, int i) {
        return saveChangesContent(composer, i);
    }

    public static H_2 composeAssistantCharacterLabel(n_2 composer, int i) {
        return assistantCharacterContent(composer, i);
    }

    public static H_2 composeVoiceoverWarning(n_2 composer, int i) {
        return voiceoverWarningContent(composer, i);
    }

    public static H_2 composeWarningIcon(n_2 composer, int i) {
        return warningIconContent(composer, i);
    }

    public static H_2 composeDeviceNotificationsLabel(n_2 composer, int i) {
        return deviceNotificationsContent(composer, i);
    }

    public static H_2 composeVoiceoverNotificationsLabel(n_2 composer, int i) {
        return voiceoverNotificationsContent(composer, i);
    }

    static {
        // The integer arguments run 28 and 29 for ComposableSingletonInvoker, then start again at
        // 0 for VoiceComposableLambda. Each of the seven i_2 values also gets false and a
        // different integer.
        ComposableSingletonInvoker composableSingletonInvoker = new ComposableSingletonInvoker(28);
        i_2 cli = new i_2(composableSingletonInvoker, false, 1841219067);
        saveChangesLambda = cli;
        ComposableSingletonInvoker composableSingletonInvoker2 = new ComposableSingletonInvoker(29);
        i_2 cli2 = new i_2(composableSingletonInvoker2, false, 374572864);
        assistantCharacterLambda = cli2;
        VoiceComposableLambda voiceComposableLambda = new VoiceComposableLambda(0);
        i_2 cli3 = new i_2(voiceComposableLambda, false, 652423738);
        defaultCharacterLambda = cli3;
        VoiceComposableLambda voiceComposableLambda2 = new VoiceComposableLambda(1);
        i_2 cli4 = new i_2(voiceComposableLambda2, false, -456476389);
        deviceNotificationsLambda = cli4;
        VoiceComposableLambda voiceComposableLambda3 = new VoiceComposableLambda(2);
        i_2 cli5 = new i_2(voiceComposableLambda3, false, 490489079);
        voiceoverNotificationsLambda = cli5;
        VoiceComposableLambda voiceComposableLambda4 = new VoiceComposableLambda(3);
        i_2 cli6 = new i_2(voiceComposableLambda4, false, 1962408636);
        voiceoverWarningLambda = cli6;
        VoiceComposableLambda voiceComposableLambda5 = new VoiceComposableLambda(4);
        i_2 cli7 = new i_2(voiceComposableLambda5, false, -1731993288);
        warningIconLambda = cli7;
    }

    private static final H_2 saveChangesContent(n_2 $composer, int $changed) {
        // z is false only when bits 0 and 1 of $changed read 10. For $changed 2, z is false and i
        // is 0; for 6, the result is the same, since only the low two bits count; for 3, z is true
        // and i is 1. Every content method below repeats this test.
        boolean z = ($changed & 3) != 2;
        int i = $changed & 1;
        q_2 $composer3 = (q_2) $composer;
        // Draw only when the composer cannot skip this group
        if ($composer3.S(i, z)) {
            String asString = j_2.q($composer3, AppResources.string.save_changes);
            // Unlike the other texts, this one goes through Text400Kt.Text400_fvLwNZ8 rather than
            // K4_2.b. It passes field o of the g0_2 cast from l(j0_2.a) as the third argument and
            // 3 as the seventh.
            Text400Kt.Text400_fvLwNZ8(asString, null, ((g0_2) $composer3.l(j0_2.a)).o, 0L, 0L, 0, 3, 0, false, false, 0, $composer3, 0, 0, 1978);
        } else {
            $composer3.V();
        }
        return H_2.a;
    }

    private static final H_2 voiceoverWarningContent(n_2 $composer, int $changed) {
        boolean z = ($changed & 3) != 2;
        int i = $changed & 1;
        q_2 $composer3 = (q_2) $composer;
        // Draw only when the composer cannot skip this group
        if ($composer3.S(i, z)) {
            String asString = j_2.q($composer3, AppResources.string.voice_notifications_voiceover_warning);
            // This differs from the plain label calls only by new z1.n_2(1) in the fifth slot. Its
            // last integer is 131054 rather than 131070.
            K4_2.b(asString, null, 0L, 0L, new z1.n_2(1), null, null, 0L, null, 0L, 0, false, 0, 0, null, null, $composer3, 0, 0, 131054);
        } else {
            $composer3.V();
        }
        return H_2.a;
    }

    private static final H_2 assistantCharacterContent(n_2 $composer, int $changed) {
        boolean z = ($changed & 3) != 2;
        int i = $changed & 1;
        q_2 $composer3 = (q_2) $composer;
        // Draw only when the composer cannot skip this group
        if ($composer3.S(i, z)) {
            String asString = j_2.q($composer3, AppResources.string.voice_assistant_character);
            // This label's differences from the plain labels are r_2.j in the sixth slot, 196608
            // as the first trailing integer and 131038 as the last.
            K4_2.b(asString, null, 0L, 0L, null, r_2.j, null, 0L, null, 0L, 0, false, 0, 0, null, null, $composer3, 196608, 0, 131038);
        } else {
            $composer3.V();
        }
        return H_2.a;
    }

    private static final H_2 voiceoverNotificationsContent(n_2 $composer, int $changed) {
        boolean z = ($changed & 3) != 2;
        int i = $changed & 1;
        q_2 $composer3 = (q_2) $composer;
        // Draw only when the composer cannot skip this group
        if ($composer3.S(i, z)) {
            String asString = j_2.q($composer3, AppResources.string.voice_notifications_voiceover);
            // This is the same call as in deviceNotificationsContent and defaultCharacterContent,
            // with only the resource id changed. All three pass null, 0L, 0 or false for every
            // other argument.
            K4_2.b(asString, null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, $composer3, 0, 0, 131070);
        } else {
            $composer3.V();
        }
        return H_2.a;
    }

    private static final H_2 defaultCharacterContent(n_2 $composer, int $changed) {
        boolean z = ($changed & 3) != 2;
        int i = $changed & 1;
        q_2 $composer3 = (q_2) $composer;
        // Draw only when the composer cannot skip this group
        if ($composer3.S(i, z)) {
            String asString = j_2.q($composer3, AppResources.string.voice_character_default);
            K4_2.b(asString, null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, $composer3, 0, 0, 131070);
        } else {
            $composer3.V();
        }
        return H_2.a;
    }

    private static final H_2 warningIconContent(n_2 $composer, int $changed) {
        boolean z = ($changed & 3) != 2;
        int i = $changed & 1;
        q_2 $composer3 = (q_2) $composer;
        // Draw only when the composer cannot skip this group
        if ($composer3.S(i, z)) {
            // The color comes from com.gardaria.core.AppResources, not from
            // com.ixleto.iot.AppResources used by every other content in this file, so
            // colorWarning must exist in that core resource set.
            N1_2.c(o8.a.i(), null, null, p.c(com.gardaria.core.AppResources.color.colorWarning, $composer3), $composer3, 48, 4);
        } else {
            $composer3.V();
        }
        return H_2.a;
    }

    private static final H_2 deviceNotificationsContent(n_2 $composer, int $changed) {
        boolean z = ($changed & 3) != 2;
        int i = $changed & 1;
        q_2 $composer3 = (q_2) $composer;
        // Draw only when the composer cannot skip this group
        if ($composer3.S(i, z)) {
            String asString = j_2.q($composer3, AppResources.string.voice_notifications_device);
            K4_2.b(asString, null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, $composer3, 0, 0, 131070);
        } else {
            $composer3.V();
        }
        return H_2.a;
    }

    /**
     * Each getter reads a static field assigned in the static block, so it returns the same
     * wrapper on every call, whatever instance it is called on.
     */
    public final f_2 getWarningIconLambda() {
        return warningIconLambda;
    }

    public final f_2 getDeviceNotificationsLambda() {
        return deviceNotificationsLambda;
    }

    public final f_2 getSaveChangesLambda() {
        return saveChangesLambda;
    }

    public final f_2 getVoiceoverWarningLambda() {
        return voiceoverWarningLambda;
    }

    public final f_2 getAssistantCharacterLambda() {
        return assistantCharacterLambda;
    }

    public final f_2 getVoiceoverNotificationsLambda() {
        return voiceoverNotificationsLambda;
    }

    public final f_2 getDefaultCharacterLambda() {
        return defaultCharacterLambda;
    }
}
