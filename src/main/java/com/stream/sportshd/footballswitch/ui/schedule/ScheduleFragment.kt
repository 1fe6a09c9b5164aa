/*
 * Lists a league's matches and opens the servers of the one tapped. The leagueId and sportId
 * arguments become the league_id and sport_id parameters of the schedules endpoint. Each
 * Schedule's name is listed. A tap navigates by action id with a Bundle built by hand, which
 * carries the settings and details along with the match's id and name.
 */
package com.stream.sportshd.footballswitch.ui.schedule

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import base.BaseFragment
import com.google.gson.Gson
import com.stream.sportshd.footballswitch.R
import com.stream.sportshd.footballswitch.repository.model.schedules.Schedule

/**
 * A league's schedule from the API. A tap opens the servers of that match.
 */
class ScheduleFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ListView(requireContext())

    @Suppress("DEPRECATION")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val arguments = requireArguments()
        // getInt returns 0 for a missing key, so an absent leagueId still sends league_id=0.
        val params = hashMapOf(
            "league_id" to arguments.getInt("leagueId").toString(),
            "sport_id" to arguments.getInt("sportId").toString()
        )
        observeResponse(networkViewModel.fetchEndpoint(params, "schedules")) { body ->
            val schedules = Gson().fromJson(body, Array<Schedule>::class.java)
            // These keys must match the names that the servers screen reads; ServersFragment reads
            // scheduleId through navArgs. A missing appSettings or appDetails goes on as null.
            showNames(view as ListView, schedules.map { it.name }) { position ->
                findNavController().navigate(
                    R.id.action_schedule_fragment_to_servers_fragment,
                    bundleOf(
                        "appSettings" to arguments.getSerializable("appSettings"),
                        "appDetails" to arguments.getSerializable("appDetails"),
                        "scheduleId" to schedules[position].id,
                        "scheduleName" to schedules[position].name
                    )
                )
            }
        }
    }
}
