package com.gardaria.core.utils

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import kotlinx.coroutines.flow.Flow

class FragmentObserver<T>(fragment: Fragment, private val flow: Flow<T>, private val collector: (t: T) -> Unit) {

    // Starts a new FlowObserver for every view lifecycle owner of the fragment.
    init {
        // Each new view gets its own owner, so collection follows the view's lifecycle, not the
        // fragment's.
        fragment.viewLifecycleOwnerLiveData.observe(fragment, Observer {
            FlowObserver(it, flow, collector)
        })
    }
}
