/*
 * Binds row_native_ad_item by looking up its TemplateView once; if myTemplate is missing, or is
 * another type of view, building the binding throws.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.ads.nativetemplates.TemplateView
import com.stream.sportshd.footballswitch.R

/** View binding of row_native_ad_item. */
class ItemNativeAdBinding private constructor(val root: View) {
    val myTemplate: TemplateView = root.findViewById(R.id.myTemplate)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            ItemNativeAdBinding(inflateLayout(inflater, R.layout.row_native_ad_item, parent, attachToParent))
    }
}
