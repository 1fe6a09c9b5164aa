/*
 * Lists the leagues and opens the schedule of the one tapped. It reads appSettings and appDetails
 * from its arguments and calls the leagues endpoint with no parameters. It turns the JSON array
 * into League rows and shows their names. A tap looks up the league by list position and navigates
 * with the settings, the details and the league's id, sportId and name.
 */
package com.stream.sportshd.footballswitch.ui.leagues

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import androidx.navigation.fragment.findNavController
import base.BaseFragment
import com.google.gson.Gson
import com.stream.sportshd.footballswitch.repository.model.appdetails.AppDetails
import com.stream.sportshd.footballswitch.repository.model.appsettings.AppSettings
import com.stream.sportshd.footballswitch.repository.model.leagues.League

/**
 * The Watch Live screen: the leagues from the API. A tap opens that league's schedule.
 */
class LeaguesFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ListView(requireContext())

    @Suppress("DEPRECATION")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Throws if either argument is missing, since null cannot be cast to the non-null type.
        val appSettings = requireArguments().getSerializable("appSettings") as AppSettings
        val appDetails = requireArguments().getSerializable("appDetails") as AppDetails
        // The parameters come first and the endpoint second, the reverse of
        // NetworkRepository.fetchEndpoint.
        observeResponse(networkViewModel.fetchEndpoint(HashMap(), "leagues")) { body ->
            val leagues = Gson().fromJson(body, Array<League>::class.java)
            // position indexes leagues directly, because showNames lists the names in the array's
            // order.
            showNames(view as ListView, leagues.map { it.name }) { position ->
                val league = leagues[position]
                findNavController().navigate(
                    LeaguesFragmentDirections.actionLeagueFragmentToScheduleFragment(
                        appSettings, appDetails, league.id, league.sportId, league.name
                    )
                )
            }
        }
    }
}
