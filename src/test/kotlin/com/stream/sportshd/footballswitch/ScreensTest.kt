/*
 * Walks the Watch Live path end to end: a league list of three, a schedule of two matches, a
 * servers list of four rows with ad rows, and finally the stream intent. It polls with waitUntil
 * because lists fill from the network, not synchronously. It also checks that the generated
 * ServersFragmentArgs rejects a bundle without the app details.
 */
package com.stream.sportshd.footballswitch

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.servers.ServersFragmentArgs
import com.google.android.ads.nativetemplates.TemplateView
import com.stream.sportshd.footballswitch.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ScreensTest {
    /**
     * Returns the root view of the fragment the nav host shows. The cast is unchecked, so a wrong
     * T fails where the caller uses the result as that type.
     */
    private fun <T : View> MainActivity.screen(): T {
        val navHost = supportFragmentManager.findFragmentById(R.id.nav_host_fragment_container) as NavHostFragment
        @Suppress("UNCHECKED_CAST")
        return navHost.childFragmentManager.primaryNavigationFragment!!.requireView() as T
    }

    /** Waits for the screen's list to hold this many rows, and taps the first. */
    private fun MainActivity.tapFirstOf(rows: Int): Bundle {
        val list = screen<ListView>()
        // Polls because the rows arrive asynchronously from the network.
        waitUntil { list.count == rows }
        // Taps row 0, passing the list itself as the clicked view. The returned bundle is the
        // arguments of the destination the tap led to.
        list.performItemClick(list, 0, 0)
        ShadowLooper.idleMainLooper()
        return navController.currentBackStackEntry!!.arguments!!
    }

    @Test
    fun watchLiveLeadsThroughLeaguesAndScheduleToAStream() {
        val activity = launchToHome()
        activity.click(R.id.rlWatchLive)
        // Three leagues; the first is Premier League with league id 1 and sport id 1.
        val scheduleArgs = activity.tapFirstOf(3)
        assertEquals(R.id.scheduleFragment, activity.navController.currentDestination?.id)
        assertEquals(listOf(1, 1, "Premier League"),
            listOf(scheduleArgs.getInt("leagueId"), scheduleArgs.getInt("sportId"), scheduleArgs.getString("leagueName")))
        // Two matches; the first has schedule id 11, and the app details are carried through from
        // home.
        val serversArgs = ServersFragmentArgs.fromBundle(activity.tapFirstOf(2))
        assertEquals(listOf(11, "Arsenal vs Chelsea", "200000001"),
            listOf(serversArgs.scheduleId, serversArgs.scheduleName, serversArgs.appDetails.startAppId))

        val servers = activity.screen<RecyclerView>()
        // Four rows: the later assertions find server rows at 0 and 2 and ad rows at 1 and 3.
        waitUntil { servers.adapter?.itemCount == 4 }
        // A RecyclerView makes holders only during layout, which nothing triggers here. So it is
        // measured unconstrained and laid out with room for all four rows.
        servers.measure(0, 0)
        servers.layout(0, 0, 1000, 2000)
        ShadowLooper.idleMainLooper()
        fun row(position: Int) = servers.findViewHolderForAdapterPosition(position)!!.itemView
        assertEquals("Server 2", row(2).findViewById<TextView>(R.id.serverName).text)
        // Row 1's native ad template is visible while row 3's is gone.
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(1, 3).map { row(it).findViewById<View>(R.id.myTemplate).visibility })
        // A loaded ad row bound again to another holder shows the same ad there.
        val adapter = servers.adapter!!
        // Binds position 1 into a fresh holder to check that the loaded NativeAd is kept per
        // position, not loaded again for each bind.
        val rebound = adapter.createViewHolder(servers, adapter.getItemViewType(1)).also { adapter.bindViewHolder(it, 1) }
        fun ad(view: View) = view.findViewById<TemplateView>(R.id.myTemplate).shownAd
        assertNotNull(ad(row(1)))
        // Identity is compared, so the same ad object must be handed to both templates.
        assertSame(ad(row(1)), ad(rebound.itemView))

        row(0).performClick()
        var stream: Intent? = null
        // The wait ends with `stream` holding the first started intent it saw.
        waitUntil { stream = nextStartedIntent(); stream != null }
        assertEquals(Intent.ACTION_VIEW, stream!!.action)
        // The stream URL must carry a 32-character lowercase-hex token and a numeric expires
        // value.
        assertTrue(stream!!.dataString!!.matches(Regex("http://localhost:18080/stream/101\\.m3u8\\?token=[0-9a-f]{32}&expires=\\d+")))
    }

    @Test
    fun serversArgsRequireTheAppDetails() {
        val error = assertThrows(IllegalArgumentException::class.java) { ServersFragmentArgs.fromBundle(Bundle()) }
        // The bundle key is appSettings, while the generated property is named appDetails.
        assertEquals("Required argument \"appSettings\" is missing and does not have an android:defaultValue", error.message)
    }
}
