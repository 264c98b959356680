/*
 * Sends a screen event for every created fragment that implements SyncleoTrackable. init registers
 * activity callbacks on the Application, and each FragmentActivity created after that gets
 * fragment callbacks. Those callbacks turn each trackable fragment's creation into a trackScreen
 * call.
 */
package com.gardaria.core.api.analytics

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

object SyncleoTrackableInjector {

	/** Tracks a screen for every created fragment that implements SyncleoTrackable. **/
	private fun handleActivity(activity: Activity) {

		// Activities that are not FragmentActivity subclasses get no fragment tracking.
		if (activity is FragmentActivity) {

			// The true flag makes the callbacks recursive, so fragments in child fragment managers
			// are tracked too.
			activity.supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {

				override fun onFragmentCreated(fm: FragmentManager, f: Fragment, savedInstanceState: Bundle?) {

					super.onFragmentCreated(fm, f, savedInstanceState)

					// The fragment is already attached by onFragmentCreated, so requireActivity
					// returns its host.
					if (f is SyncleoTrackable) { SyncleoAnalytics.trackScreen(f.getScreenName(), hashMapOf(), f.requireActivity()) }
				}
			}, true)
		}
	}

	/**
	 * Each call adds another set of callbacks, so calling init twice tracks every screen twice.
	 * Activities created before init are not handled.
	 */
	fun init(application: Application) {

        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {

			override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) { handleActivity(activity) }
			override fun onActivityStarted(activity: Activity) { /* Not Implemented */ }
			override fun onActivityDestroyed(activity: Activity) { /* Not Implemented */ }
			override fun onActivityResumed(activity: Activity) { /* Not Implemented */ }
			override fun onActivityPaused(activity: Activity) { /* Not Implemented */ }
			override fun onActivityStopped(activity: Activity) { /* Not Implemented */ }
			override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) { /* Not Implemented */ }
		})
    }
}
