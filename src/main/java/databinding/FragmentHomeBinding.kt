/*
 * Looks up fragment_home's views once, when the binding is built, and keeps them as typed fields.
 * inflate goes through inflateLayout. An id that is missing from the layout makes the non-null
 * property throw at construction, and a view of another type fails the cast.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import com.stream.sportshd.footballswitch.R

/** View binding of fragment_home. */
class FragmentHomeBinding private constructor(val root: View) {
    val rlWatchLive: Button = root.findViewById(R.id.rlWatchLive)
    val rlRateApp: Button = root.findViewById(R.id.rlRateApp)
    val rlShareApp: Button = root.findViewById(R.id.rlShareApp)
    val rlMoreApps: Button = root.findViewById(R.id.rlMoreApps)
    val adContainer: FrameLayout = root.findViewById(R.id.adContainer)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            FragmentHomeBinding(inflateLayout(inflater, R.layout.fragment_home, parent, attachToParent))
    }
}
