package search

import app.base.BaseFragment

/** The base of the search screens (the global search shown over the tabs). */
abstract class BaseSearchFragment : BaseFragment()
