package app.fragment

import androidx.fragment.app.Fragment

/** True when the fragment has no view to update: not added, its view gone, or its activity finishing. */
val Fragment.isUnavailable: Boolean
    get() = !isAdded || view == null || activity?.isFinishing != false
