/*
 * Gives fragments the activity's ViewModels and two helpers for the screens. Both properties build
 * a provider on each read, but scope it to the activity, so every fragment gets the same
 * NetworkViewModel that the activity's factory made. observeResponse unpacks an AmazonApiResponse
 * for the caller, and showNames fills a ListView and reports taps by position.
 */
package base

import android.content.Context
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import app.servers.NetworkViewModel
import com.stream.sportshd.footballswitch.repository.api.network.AmazonApiResponse
import com.stream.sportshd.footballswitch.ui.home.HomeFragment

/**
 * The app's fragments. HomeFragment gets its viewModelFactory from the activity here; the other
 * screens share the activity's ViewModels and observe the responses of their API calls.
 */
open class BaseFragment : Fragment() {
    /**
     * requireActivity throws while the fragment is not attached, and the cast needs a host that
     * extends BaseActivity.
     */
    protected val activityViewModelProvider: ViewModelProvider
        get() = ViewModelProvider(requireActivity(), (requireActivity() as BaseActivity).viewModelFactory)

    protected val networkViewModel: NetworkViewModel
        get() = activityViewModelProvider[NetworkViewModel::class.java]

    /**
     * Only a HomeFragment receives the factory; for any other fragment the as? cast gives null and
     * nothing is set.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (this as? HomeFragment)?.viewModelFactory = (context as BaseActivity).viewModelFactory
    }

    /** Hands on the JSON body of a successful call, or the message of a failed one. */
    protected fun observeResponse(call: LiveData<*>, onError: (String) -> Unit = {}, onBody: (String) -> Unit) {
        // Call only once the view exists, since viewLifecycleOwner throws before onCreateView. A
        // Success whose body is not a String throws at the cast.
        call.observe(viewLifecycleOwner) { response ->
            when (response) {
                is AmazonApiResponse.Success<*> -> onBody(response.body as String)
                is AmazonApiResponse.Error<*> -> onError(response.message)
            }
        }
    }

    /** Lists the names; a tap hands on the position. */
    protected fun showNames(listView: ListView, names: List<String>, onTap: (Int) -> Unit) {
        listView.adapter = ArrayAdapter(listView.context, android.R.layout.simple_list_item_1, names)
        listView.setOnItemClickListener { _, _, position, _ -> onTap(position) }
    }
}
