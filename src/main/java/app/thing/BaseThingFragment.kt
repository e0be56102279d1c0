package app.thing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import app.base.BaseFragment

/** The base of the person screen (ThingDetailFragment): a screen of the main screen. */
abstract class BaseThingFragment : BaseFragment() {

    /** The screen makes its own view, so BaseFragment's inflater (its rows' inflater) is set here. */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        layoutInflater = LayoutInflater.from(view.context)
        super.onViewCreated(view, savedInstanceState)
    }
}
