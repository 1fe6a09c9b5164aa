/*
 * Hosts the navigation graph inside a drawer layout. onCreate sets the layout and calls initViews,
 * which wires the toolbar, drawer toggle, menu listener, view model and destination listener. It
 * then runs root and emulator checks, and may send the user to a store listing if the launch
 * intent carries a newAppPackage extra. Each destination change closes the drawer, and the drawer
 * stays locked everywhere except the home destination. On the leagues destination, back goes
 * through a rating dialog that ends by closing the task instead of popping the back stack.
 */
package com.stream.sportshd.footballswitch.ui.main

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import base.BaseActivity
import com.google.android.material.navigation.NavigationView
import com.stream.sportshd.footballswitch.R
import com.stream.sportshd.footballswitch.ui.security.EmulatorChecker
import com.stream.sportshd.footballswitch.utils.NotificationUtil
import com.stream.sportshd.footballswitch.utils.extensions.readStringPreference
import com.stream.sportshd.footballswitch.utils.extensions.saveStringPreference
import logging.Logger
import unnamed.RootChecker
import viewmodel.MainViewModel

class MainActivity : BaseActivity(), NavigationView.OnNavigationItemSelectedListener {
  private lateinit var drawerLayout: DrawerLayout
  private lateinit var drawerToggle: ActionBarDrawerToggle
  private lateinit var toolbar: Toolbar
  private lateinit var appBarConfiguration: AppBarConfiguration
  private lateinit var storeIntent: Intent
  private lateinit var newAppPackage: String
  private lateinit var viewModel: MainViewModel
  private fun getNavHostController(): NavController {
    val navHostFragment: NavHostFragment =
        supportFragmentManager.findFragmentById(R.id.nav_host_fragment_container) as NavHostFragment
    return navHostFragment.navController
}
  /**
   * The controller is resolved on first use, in setupNavigation. It needs setContentView to have
   * placed the nav host fragment already, or the lookup or the cast fails.
   */
  private val navController: NavController by lazy {
    getNavHostController()
  }

  /**
   * The flag stays at its placeholder until "rate now" saves "1", so the dialog reappears on each
   * back press from leagues until then. Every other path calls finishAffinity: the later button,
   * an activity that is already finishing, or a saved flag.
   */
  private fun showRateUsDialog() {
    var ratedFlag = ""
    // Any stored value other than the placeholder counts as rated, not only "1".
    readStringPreference("keyIsRatted", "defaultString").let {
            o -> ratedFlag=(o as String)
    }

    if(ratedFlag =="defaultString" ) {
        if (!isFinishing) {

            NotificationUtil.showAlertDialog(
                this,
                R.mipmap.ic_launcher,
                getString(R.string.str_rate_dialogue_title),
                getString(R.string.str_rate_dialogue_message),
                getString(R.string.str_rate_now),
                getString(R.string.str_rate_later),
                {
                    saveStringPreference("keyIsRatted",
                        "1").apply()
                    openStorePage()
                },
                {finishAffinity() }
            )
        } else {
            finishAffinity()
        }
    }else {
        finishAffinity()
    }

  }
  /**
   * Order matters here. The toolbar must be the support action bar before the supportActionBar
   * calls, and drawerLayout must be assigned before setupNavigation and the destination listener
   * use it.
   */
  private fun initViews(){
      toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)

      drawerLayout = findViewById(R.id.drawer_layout)
      drawerToggle  = ActionBarDrawerToggle(
          this@MainActivity,
          drawerLayout,
          toolbar,
          R.string.navigation_drawer_open,
          R.string.navigation_drawer_close)
      drawerLayout.addDrawerListener(drawerToggle)

      val navigationView: NavigationView = findViewById(R.id.nav_view)
      navigationView.setNavigationItemSelectedListener(this@MainActivity)

      supportActionBar?.setDisplayShowTitleEnabled(false)
      supportActionBar?.setDisplayHomeAsUpEnabled(false)


        // The provider is scoped to this activity, so the same MainViewModel instance comes back
        // after a configuration change.
        viewModel = ViewModelProvider(this, viewModelFactory).get<MainViewModel>(
           MainViewModel::class.java)
      setupNavigation()
  }
  /**
   * Tries the store app's market: URI first. If no app handles it, it falls back to the web URL
   * with the same developer account name.
   */
  private fun openDeveloperPage() {
    try {
        startActivity(Intent(Intent.ACTION_VIEW,
            Uri.parse("market://search?q=pub:"+ getString(R.string.dev_account_name_string))))
    } catch (e: ActivityNotFoundException) {
        startActivity(Intent(Intent.ACTION_VIEW,
            Uri.parse("http://play.google.com/store/apps/developer?id=" + getString(R.string.dev_account_name_string))))
    }
  }

    /**
     * Opens the web listing directly; any failure to start is only printed.
     */
    private fun openStorePage(){
      try {
          startActivity(Intent(Intent.ACTION_VIEW,
              Uri.parse("http://play.google.com/store/apps/details?id=com.stream.sportshd.footballswitch")))
      } catch (e: Exception) {
          e.printStackTrace()
      }
  }

    private fun setupNavigation() {
      appBarConfiguration =
          AppBarConfiguration.Builder(setOf(R.id.splashFragment)).setOpenableLayout(drawerLayout).
          setFallbackOnNavigateUpListener { false }.build()
        // Adding the listener triggers the lazy controller lookup. The controller also calls the
        // listener at once for the current destination, if there is one.
        navController.addOnDestinationChangedListener(::onDestinationChanged)
    }
    /**
     * Closing the drawer first means it never stays visible across a destination change. The lock
     * mode then decides whether swiping or the toggle can open it on the new screen.
     */
    private fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: Bundle? ) {
        drawerLayout.closeDrawers()
        // Only the home screen lets the drawer be opened
        val lockMode: Int = when (destination.id) {
            R.id.homeFragment -> DrawerLayout.LOCK_MODE_UNLOCKED
            else -> DrawerLayout.LOCK_MODE_LOCKED_CLOSED
        }
        drawerLayout.setDrawerLockMode(lockMode)
    }

    /**
     * Sends a plain-text link to the system share targets. If no app can handle it, the exception
     * is printed and nothing else happens.
     */
    private fun shareApp(){
        try {
            var shareIntent = Intent()
            shareIntent.action = Intent.ACTION_SEND
            shareIntent.putExtra(Intent.EXTRA_TEXT, "Hey check out my app at: https://play.google.com/store/apps/details?id=com.stream.sportshd.footballswitch")
            shareIntent.type = "text/plain"
            startActivity(shareIntent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

  /**
   * Runs only when the extras hold a newAppPackage string. It tries the market: URI, then the
   * https listing, and finishes this activity after whichever one starts. If neither resolves,
   * initViews runs again and the activity stays open.
   */
  private fun handleNewAppIntent(extras : Bundle?){
        if(extras?.getString("newAppPackage")!=null){
            try {
                newAppPackage = extras.getString("newAppPackage")!!
                storeIntent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + newAppPackage)
                )
                startActivity(storeIntent)
                finish()
            } catch (anfe: ActivityNotFoundException) {
                try {
                    storeIntent = Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + newAppPackage)
                    )
                    startActivity(storeIntent)
                    finish()
                } catch (e: ActivityNotFoundException) {
                    initViews()
                }

            }
        }
    }

     /**
      * The intent is limited to one mail package and started only if it resolves. Without that
      * app, the call does nothing.
      */
     private fun sendFeedbackEmail(){
        try {
            val emailIntent = Intent(Intent.ACTION_SEND)
            emailIntent.setType("message/rfc822")
            emailIntent.putExtra(Intent.EXTRA_EMAIL,
                arrayOf(
                    getString(R.string.our_email_client)
                ))
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject")
            emailIntent.setPackage("com.google.android.gm")
            if (emailIntent.resolveActivity(packageManager) != null) {
                startActivity(emailIntent)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

   }
  /**
   * Unmatched ids fall through the when. Every selection closes the drawer and reports the item as
   * handled.
   */
  override fun onNavigationItemSelected(item : MenuItem) : Boolean{
      // Handle navigation view item clicks here.
      when (item.itemId) {
          R.id.nav_more -> {
              openDeveloperPage()
          }
          R.id.nav_rate -> {
             openStorePage()
          }
          R.id.nav_share -> {
              shareApp()
          }
          R.id.email_us -> {
              sendFeedbackEmail()
          }

      }
      drawerLayout.closeDrawer(GravityCompat.START)
      return true
  }

  /**
   * Back first closes an open drawer. Otherwise, on the leagues destination the rating flow
   * replaces normal back handling, and every other destination uses the default behaviour.
   */
  override fun onBackPressed() {
    if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
      drawerLayout.closeDrawer(GravityCompat.START)
    } else {
        val currentDestinationId = navController.currentDestination?.id
        if( currentDestinationId == R.id.leaguesFragment){
        showRateUsDialog()
    } else {
        super.onBackPressed()
    }

    }
}

  override fun onConfigurationChanged(newConfig: Configuration) {
    super.onConfigurationChanged(newConfig)
    // The isInitialized check keeps the lateinit toggle from being read before initViews has
    // assigned it.
    if(::drawerToggle.isInitialized){
        drawerToggle.onConfigurationChanged(newConfig)}
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

	  // This must come before initViews, which looks up views and the nav host in this layout.
	  setContentView(R.layout.activity_main)

    Logger.log("Main Activity onCreate()")
    initViews()
    // Both checks run on every onCreate, after the views are in place.
    RootChecker.checkRoot(this)
    EmulatorChecker.checkEmulator(this)

      val extras: Bundle? = intent.extras
      // This may finish the activity right after it has been set up, if a store listing starts.
      if(extras!= null){handleNewAppIntent(extras)}
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    // The toggle gets first chance at the home button press, to open or close the drawer, before
    // the default handling.
    if(drawerToggle.onOptionsItemSelected(item)){
        return  true
    }
    return super.onOptionsItemSelected(item)
  }

  override fun onPostCreate(savedInstanceState: Bundle?) {
    super.onPostCreate(savedInstanceState)
    if(::drawerToggle.isInitialized) {
        // syncState matches the toggle icon to the drawer's current open or closed state once the
        // activity's state is restored.
        drawerToggle.syncState()
    }
  }
}
