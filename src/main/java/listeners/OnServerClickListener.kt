package listeners

import com.stream.sportshd.footballswitch.repository.model.servers.ServersItem

/** A tap on a server row of ServerListAdapter. */
typealias OnServerClickListener = (ServersItem) -> Unit
