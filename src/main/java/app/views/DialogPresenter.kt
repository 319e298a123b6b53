package app.views

import androidx.fragment.app.FragmentManager
import feature.FeatureType as DialogRequest

interface DialogPresenter {
    /**
     * The caller picks the FragmentManager the dialog is shown with.
     */
    fun showDialog(request: DialogRequest, fragmentManager: FragmentManager)
}
