package app.leads.detail

import androidx.fragment.app.Fragment

/** The base of a lead's pages (the notes page); the host hands them the lead's id. */
abstract class BaseLeadFragment : Fragment()
