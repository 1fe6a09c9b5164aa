/*
 * Binds row_server_list_new's icon and its two text views. They are found once, when inflate
 * builds the binding, so a missing id or a view of another type throws there.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.stream.sportshd.footballswitch.R

/** View binding of row_server_list_new. */
class RowServerListBinding private constructor(val root: View) {
    val icon: ImageView = root.findViewById(R.id.icon)
    val serverName: TextView = root.findViewById(R.id.serverName)
    val serverInfo: TextView = root.findViewById(R.id.serverInfo)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            RowServerListBinding(inflateLayout(inflater, R.layout.row_server_list_new, parent, attachToParent))
    }
}
