/*
 * Hosts the 3D map as a child fragment. It creates an empty FrameLayout and places a
 * MapSubFragment in it, tagged "map", passing the view model known at that time. Later view model
 * assignments are forwarded to the child once this fragment is added.
 */
package com.mivalia.mapservices

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.Keep
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import com.badlogic.gdx.backends.android.AndroidFragmentApplication

@Keep
class MapFragment : Fragment(), AndroidFragmentApplication.Callbacks {
  @Keep
  private var _viewModel: Map3DViewModel? = viewModel

  @get:Keep
  @set:Keep
  var viewModel: Map3DViewModel?
    get() = _viewModel
    set(value) {
      _viewModel = value
      // Before the fragment is added, only _viewModel is stored. onViewCreated then passes it to
      // the new child.
      val subFragment =
        if (isAdded) childFragmentManager.findFragmentByTag("map") as? MapSubFragment else null
      subFragment?.viewModel?.value = value
    }

  @Keep
  override fun exit() {
    // Callback from the libGDX host; it only logs.
    Log.i("MapFragment", "exit")
  }

  @Keep
  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    return FrameLayout(requireContext())
  }

  @Keep
  override fun onViewCreated(view: View, saved: Bundle?) {
    super.onViewCreated(view, saved)
    // A view built in code has no id, and replace needs a container id.
    view.id = View.generateViewId()
    childFragmentManager.commit {
      replace(view.id, MapSubFragment(_viewModel), "map")
    }
  }
}
