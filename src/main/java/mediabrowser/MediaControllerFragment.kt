package mediabrowser

import androidx.fragment.app.Fragment

/**
 * Base of the fragments that drive playback through their activity's media controller; the host
 * leaves its toolbar and bottom navigation as they are when one of them appears.
 */
abstract class MediaControllerFragment : Fragment()
