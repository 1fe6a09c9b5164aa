/*
 * Shows a match's servers in a RecyclerView and plays the one tapped. The scheduleId navigation
 * argument goes to the servers endpoint as schedule_id. The JSON array that comes back becomes
 * ServersItem rows in a ServerListAdapter, whose click listener is openServer. openServer fetches
 * that item's token source and hands the url field of the returned JSON object to whatever
 * activity handles ACTION_VIEW.
 */
package app.servers

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BaseFragment
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.stream.sportshd.footballswitch.repository.model.servers.ServersItem

/**
 * The servers of a match from the API. A tap on a server fetches its token source and opens the
 * stream URL it returns in the device's player.
 */
class ServersFragment : BaseFragment() {
    private val args: ServersFragmentArgs by navArgs()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(requireContext()).apply { layoutManager = LinearLayoutManager(context) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val params = hashMapOf("schedule_id" to args.scheduleId.toString())
        // observeResponse ties the call to viewLifecycleOwner, so a body posted after the view is
        // gone reaches no one. No onError is passed, so a failed call leaves the list empty.
        observeResponse(networkViewModel.fetchEndpoint(params, "servers")) { body ->
            val adapter = ServerListAdapter(Gson().fromJson(body, Array<ServersItem>::class.java).toList())
            adapter.setClickListener(::openServer)
            (view as RecyclerView).adapter = adapter
        }
    }

    override fun onDestroyView() {
        // Detaching the adapter releases its native ads.
        (view as RecyclerView).adapter = null
        super.onDestroyView()
    }

    private fun openServer(server: ServersItem) {
        // The body must be a JSON object with a string url; a body of [] throws at asJsonObject.
        observeResponse(networkViewModel.fetchTokenSource(server.tokenSourceUrl)) { body ->
            val streamUrl = JsonParser.parseString(body).asJsonObject["url"].asString
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(streamUrl)))
        }
    }
}
