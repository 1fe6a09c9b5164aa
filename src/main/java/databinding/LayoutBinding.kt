/*
 * Inflates with the parent supplying only layout params, then adds the view by hand; with a null
 * parent and attachToParent true, nothing is added.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/** Inflates a binding's layout as generated view binding does: attached to the parent only when asked. */
internal fun inflateLayout(inflater: LayoutInflater, layout: Int, parent: ViewGroup?, attachToParent: Boolean): View {
    val root = inflater.inflate(layout, parent, false)
    if (attachToParent) {
        parent?.addView(root)
    }
    return root
}
