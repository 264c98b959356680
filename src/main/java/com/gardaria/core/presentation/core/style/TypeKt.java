package com.gardaria.core.presentation.core.style;

import A.a;

import com.gardaria.core.AppResources;

import fd.n_2;

import o3.D_2;

import v1.P_2;

import app.compose.theme.Q4_2;

import z1.i_2;
import z1.l_2;
import z1.r_2;
import z1.w;
import z1.x;

public final class TypeKt {

    /**
     * This is i_2.a_2, not the family built from resources below. getRoboto and getRobotoFamily
     * return different values.
     */
    private static final x Roboto = i_2.a_2;

    private static final Q4_2 AppTypography;

    private static final i_2 roboto;

    static {
        r_2 normal = r_2.c;
        r_2 medium = r_2.i;
        // Entries are positional, so reordering them changes which slot each style fills. Every
        // entry uses the Roboto field above, not the resource-based family.
        AppTypography = new Q4_2(
                new P_2(0L, a.F(57), normal, null, Roboto, a.E(-0.25), null, 0, a.F(64), 16645977),
                new P_2(0L, a.F(45), normal, null, Roboto, a.F(0), null, 0, a.F(52), 16645977),
                new P_2(0L, a.F(36), normal, null, Roboto, a.F(0), null, 0, a.F(44), 16645977),
                new P_2(0L, a.F(32), normal, null, Roboto, a.F(0), null, 0, a.F(40), 16645977),
                new P_2(0L, a.F(28), normal, null, Roboto, a.F(0), null, 0, a.F(36), 16645977),
                new P_2(0L, a.F(24), normal, null, Roboto, a.F(0), null, 0, a.F(32), 16645977),
                new P_2(0L, a.F(22), normal, null, Roboto, a.F(0), null, 0, a.F(28), 16645977),
                new P_2(0L, a.F(16), medium, null, Roboto, a.E(0.1), null, 0, a.F(24), 16645977),
                new P_2(0L, a.F(14), medium, null, Roboto, a.E(0.1), null, 0, a.F(20), 16645977),
                new P_2(0L, a.F(16), normal, null, Roboto, a.E(0.5), null, 0, a.F(24), 16645977),
                new P_2(0L, a.F(14), normal, null, Roboto, a.E(0.25), null, 0, a.F(20), 16645977),
                new P_2(0L, a.F(12), normal, null, Roboto, a.E(0.4), null, 0, a.F(16), 16645977),
                new P_2(0L, a.F(14), medium, null, Roboto, a.E(0.1), null, 0, a.F(20), 16645977),
                new P_2(0L, a.F(12), medium, null, Roboto, a.E(0.5), null, 0, a.F(16), 16645977),
                new P_2(0L, a.F(11), medium, null, Roboto, a.E(0.5), null, 0, a.F(16), 16645977));
        // Each font resource is paired with its own r_2 value, and normal is reused for roboto400.
        roboto = new l_2(n_2.Y(new w[]{
                D_2.a(AppResources.font.roboto300, r_2.g),
                D_2.a(AppResources.font.roboto400, normal),
                D_2.a(AppResources.font.roboto600, r_2.e),
                D_2.a(AppResources.font.roboto500, r_2.d),
                D_2.a(AppResources.font.roboto700, r_2.f)}));
    }

    public static final Q4_2 getAppTypography() {
        return AppTypography;
    }

    public static final x getRoboto() {
        return Roboto;
    }

    public static final i_2 getRobotoFamily() {
        return roboto;
    }
}
