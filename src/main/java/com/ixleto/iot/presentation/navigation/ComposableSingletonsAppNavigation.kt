/*
 * Holds composable lambdas, each wrapped by i_2 with false and a number equal to the one in its
 * name. Screen lambdas take a composer and a changed mask and call one screen each. The
 * four-argument lambdas ignore every input except the composer and hand a screen lambda to
 * DefaultAnimation with 6. The device categories lambda first obtains a DeviceCategoriesViewModel
 * from the nearest ViewModelStoreOwner before composing its screen.
 */
package com.ixleto.iot.presentation.navigation

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import com.ixleto.iot.presentation.devices.DeviceCategoriesScreen
import com.ixleto.iot.presentation.profile.about.AboutScreen
import com.ixleto.iot.presentation.profile.faq.FaqScreen
import com.ixleto.iot.presentation.profile.news.NewsScreen
import com.ixleto.iot.presentation.profile.settings.AppSettingsScreen
import com.ixleto.iot.presentation.voice.settings.AppVoiceScreen
import com.gardaria.core.application.devices.DeviceCategoriesViewModel
import com.gardaria.core.presentation.DefaultAnimation
import H0.i_2
import o3.k_2
import V.l_2
import Y5.e_2
import z0.n_2
import z0.q_2

object ComposableSingletonsAppNavigation {
	internal val `lambda$-369679568`:
	(n_2, Int) -> Unit =
		i_2(
			{ composer: n_2, changed: Int ->
				val q = composer as q_2
				// The first argument is the low bit of changed, and the second is whether its low
				// two bits differ from 2; for changed = 6, 6 and 3 is 2, so the second is false.
				if (ui.drag.S(changed and 1, (changed and 3) != 2)) {
					AppVoiceScreen(q, 0)
				} else {
					// Taken when ui.drag.S returns false, so AppVoiceScreen is not called on this
					// pass.
					ui.drag.V()
				}
			},
			false,
			-369679568
		)

	internal val `lambda$-654057728`:
	(l_2, k_2,
			n_2, Int) -> Unit =
		i_2(
			{ _: l_2, _: k_2, composer: n_2, _: Int ->
				DefaultAnimation(`lambda$-369679568`, composer, 6)
			},
			false,
			-654057728
		)

	internal val `lambda$-85415584`:
	(n_2, Int) -> Unit =
		i_2(
			{ composer: n_2, changed: Int ->
				val q = composer as q_2
				if (ui.drag.S(changed and 1, (changed and 3) != 2)) {
					AppSettingsScreen(null, q, 0, 1)
				} else {
					ui.drag.V()
				}
			},
			false,
			-85415584
		)

	internal val `lambda$676662332`:
	(n_2, Int) -> Unit =
		i_2(
			{ composer: n_2, changed: Int ->
				val q = composer as q_2
				if (ui.drag.S(changed and 1, (changed and 3) != 2)) {
					q.d0(1890788296)
					// Fails at once with IllegalStateException when j3.a.a finds no owner for this
					// composer.
					val owner = j3.a.a(q)
						?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
					val factory = X3.f_2.t(owner, q)
					q.d0(1729797275)
					// Use the owner's default creation extras when it provides them
					val extras = if (owner is HasDefaultViewModelProviderFactory)
						owner.defaultViewModelCreationExtras else i3.a.b
					// e_2.Z receives the class, the owner, a null third argument, the factory and
					// the extras; its result is cast to DeviceCategoriesViewModel below, so it
					// must be of that type.
					val viewModel = e_2.Z(DeviceCategoriesViewModel::class.java, owner, null, factory, extras, q)
					// Called twice, once for each q.d0 call made before the view-model lookup.
					q.q(false)
					q.q(false)
					DeviceCategoriesScreen(
						viewModel as DeviceCategoriesViewModel, q,
						DeviceCategoriesViewModel.`$stable`
					)
				} else {
					// Same fallback as the other screen lambdas, taken when ui.drag.S returns
					// false.
					ui.drag.V()
				}
			},
			false,
			676662332
		)

	internal val `lambda$-1957178602`:
	(n_2, Int) -> Unit =
		i_2(
			{ composer: n_2, changed: Int ->
				val q = composer as q_2
				if (ui.drag.S(changed and 1, (changed and 3) != 2)) {
					NewsScreen(null, null, q, 0, 3)
				} else {
					ui.drag.V()
				}
			},
			false,
			-1957178602
		)

	internal val `lambda$869432940`:
	(l_2, k_2,
			n_2, Int) -> Unit =
		i_2(
			{ _: l_2, _: k_2, composer: n_2, _: Int ->
				DefaultAnimation(`lambda$676662332`, composer, 6)
			},
			false,
			869432940
		)

	internal val `lambda$1013789584`:
	(l_2, k_2,
			n_2, Int) -> Unit =
		i_2(
			{ _: l_2, _: k_2, composer: n_2, _: Int ->
				DefaultAnimation(`lambda$-85415584`, composer, 6)
			},
			false,
			1013789584
		)

	/**
	 * lambda$2111539989 is declared further down, but it is read only when this lambda runs, after
	 * the object has initialised all of its fields.
	 */
	internal val `lambda$1827161829`:
	(l_2, k_2,
			n_2, Int) -> Unit =
		i_2(
			{ _: l_2, _: k_2, composer: n_2, _: Int ->
				DefaultAnimation(`lambda$2111539989`, composer, 6)
			},
			false,
			1827161829
		)

	internal val `lambda$1885291284`:
	(n_2, Int) -> Unit =
		i_2(
			{ composer: n_2, changed: Int ->
				val q = composer as q_2
				if (ui.drag.S(changed and 1, (changed and 3) != 2)) {
					AboutScreen(q, 0)
				} else {
					ui.drag.V()
				}
			},
			false,
			1885291284
		)

	internal val `lambda$2053410534`:
	(l_2, k_2,
			n_2, Int) -> Unit =
		i_2(
			{ _: l_2, _: k_2, composer: n_2, _: Int ->
				DefaultAnimation(`lambda$-1957178602`, composer, 6)
			},
			false,
			2053410534
		)

	internal val `lambda$1600913124`:
	(l_2, k_2,
			n_2, Int) -> Unit =
		i_2(
			{ _: l_2, _: k_2, composer: n_2, _: Int ->
				DefaultAnimation(`lambda$1885291284`, composer, 6)
			},
			false,
			1600913124
		)

	internal val `lambda$2111539989`:
	(n_2, Int) -> Unit =
		i_2(
			{ composer: n_2, changed: Int ->
				val q = composer as q_2
				if (ui.drag.S(changed and 1, (changed and 3) != 2)) {
					FaqScreen(q, 0)
				} else {
					ui.drag.V()
				}
			},
			false,
			2111539989
		)
}
