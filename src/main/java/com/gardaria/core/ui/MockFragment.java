/*
 * An empty, final Fragment subclass adding no behaviour of its own.
 */
package com.gardaria.core.ui;

import androidx.fragment.app.Fragment;

public final class MockFragment extends Fragment {
    public static final int $stable = 0;
}
