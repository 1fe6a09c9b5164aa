/*
 * Runs the home screen, where four buttons (watch live, rate, share, more apps) each trigger an
 * action only after an internet check and an optional interstitial ad. Configuration comes from
 * navigation arguments when the view is first built, and later updates arrive through the
 * activity-scoped SharedViewModel. That observation starts only after the notification permission
 * step, once the ad SDKs are set up. The banner slot shows a sponsor image, an AdMob banner or a
 * StartApp banner, while an AdMob or StartApp interstitial is preloaded in the background. A click
 * stores its action in currentFlow, which dispatchCurrentFlow runs either directly or from an ad
 * callback once the ad has closed.
 */
package com.stream.sportshd.footballswitch.ui.home

import android.Manifest
import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import base.BaseFragment

import com.bumptech.glide.Glide
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.stream.sportshd.footballswitch.R
import com.startapp.sdk.ads.banner.Banner
import com.startapp.sdk.adsbase.Ad
import com.startapp.sdk.adsbase.StartAppAd
import com.startapp.sdk.adsbase.StartAppSDK
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener
import com.startapp.sdk.adsbase.adlisteners.AdEventListener
import com.stream.sportshd.footballswitch.repository.model.appdetails.AppDetails
import com.stream.sportshd.footballswitch.repository.model.appdetails.SponsorAd
import com.stream.sportshd.footballswitch.repository.model.appsettings.AppSettings
import com.stream.sportshd.footballswitch.utils.CommonUtills
import com.stream.sportshd.footballswitch.utils.NotificationUtil

import databinding.FragmentHomeBinding

import helpers.AdDisplayHelper
import helpers.NetworkHelper

import home.HomeFragmentArgs
import home.HomeViewModel

import javax.inject.Inject

import viewmodel.SharedViewModel

/**
 * Also acts as the click listener for the four action rows, which are wired up in onCreateView.
 */
class HomeFragment : BaseFragment(), View.OnClickListener {

    /**
     * Created once in onCreateView and kept for as long as rootView is reused, so getBinding fails
     * only if it is called before the first inflate.
     */
    private var binding: FragmentHomeBinding? = null

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Set only by the AdMob load callback. A null value makes showInterstitialOrFallback try
     * StartApp next.
     */
    private var interstitialAd: InterstitialAd? = null

    /**
     * Rebuilt by initAds and initAdsSdks and reset to null when a StartApp load fails. After that,
     * the isReady check reads false and the action runs without an ad. loadStartAppAd requires it
     * to be non-null.
     */
    private var startAppAd: StartAppAd? = null

    /**
     * The action a button chose, kept so it can still run after an interstitial has been shown and
     * closed.
     */
    enum class PossibleFlows {
        WATCH_LIVE,
        RATE_APP,
        SHARE_APP,
        MORE_APP
    }

    /**
     * Assigned in onClick before any path reaches dispatchCurrentFlow. If it is read while unset,
     * the exception is caught by dispatchCurrentFlow's try.
     */
    private lateinit var currentFlow: PossibleFlows

    /**
     * Index into both the sponsor list and the AdMob list for the banner slot. It is never changed
     * in this class, so the banner always uses entry 0.
     */
    private var adIndex = 0
    /**
     * The AdMob list must have at least six entries for an interstitial to load. For example, size
     * 6 loads entry 5, while size 5 skips loading.
     */
    private val interstitialAdIndex = 5
    /**
     * Both are first filled by loadConfig from navigation arguments, then replaced whenever the
     * shared view model emits. WATCH_LIVE passes both on as navigation arguments.
     */
    private lateinit var appSettings: AppSettings
    private lateinit var appDetails: AppDetails

    private lateinit var sharedViewModel: SharedViewModel

    /**
     * Holds the first inflated view. Later onCreateView calls return it, and onViewCreated uses it
     * to run the permission step only once.
     */
    private var rootView: View? = null
    /**
     * True when app details arrived while another destination was on top. onResume then retries
     * initAds, which clears the flag only once home is the current destination.
     */
    private var pendingAdRefresh = false


    private val navArgs: HomeFragmentArgs by navArgs()


    /**
     * Assigned straight to layoutParams.height, so it is read as raw pixels, not dp.
     */
    private val sponsorImageHeight = 170

    /**
     * Registered as a property initializer so registration happens while the fragment is being
     * created, which the Activity Result API requires before the fragment is started.
     */
    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) {
            onPermissionResult(it)
        }

    /**
     * Preloads a StartApp interstitial. On failure it drops startAppAd so that later clicks skip
     * StartApp and go straight to the action.
     */
    private fun loadStartAppAd() {

        startAppAd!!.loadAd(object : AdEventListener {
            override fun onReceiveAd(ad: Ad) {
                Log.d("START_APP", "RECEIVED")
            }

            override fun onFailedToReceiveAd(ad: Ad?) {
                startAppAd = null
                Log.d("START_APP", "FAILED TO RECEIVE")
            }
        })
    }

    /**
     * Runs the stored action. It is called directly when no ad is shown, or from an ad callback
     * once the ad has been dismissed or has failed to show.
     */
    private fun dispatchCurrentFlow() {
        try {
            when (currentFlow) {
                PossibleFlows.WATCH_LIVE -> {
                    // Navigating only while home is on top keeps a second callback, or a click
                    // landing after the screen has changed, from firing a home-only action
                    // elsewhere, where navigate would throw.
                    val currentDestination =
                        findNavController().currentDestination
                    if (currentDestination?.id != R.id.homeFragment) {
                        return
                    }

                    // Both values become navigation arguments, and reading an unset lateinit would
                    // throw, so without them the click does nothing.
                    if (::appSettings.isInitialized && ::appDetails.isInitialized) {
                        findNavController().navigate(
                            HomeFragmentDirections.actionHomeFragmentToWatchLiveFragment(
                                appSettings,
                                appDetails
                            )
                        )
                    }
                }

                PossibleFlows.RATE_APP -> {
                    openRateApp()

                }

                PossibleFlows.SHARE_APP -> {
                    shareApp()
                }

                PossibleFlows.MORE_APP -> {
                    openDeveloperPage()
                }
            }


        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private var storeIntent: Intent? = null

    /**
     * Tries the store app link first, then the web store page if no app handles it. On success the
     * activity finishes so the user leaves for the store. If neither link can be opened, nothing
     * happens and the activity stays.
     */
    private fun openMarketApp(package_name: String) {
        try {
            try {
                storeIntent = Intent(
                    Intent.ACTION_VIEW,
                    "market://details?id=$package_name".toUri()
                )
                startActivity(storeIntent)
                activity?.finish()
            } catch (anfe: ActivityNotFoundException) {
                try {
                    storeIntent = Intent(
                        Intent.ACTION_VIEW,
                        "https://play.google.com/store/apps/details?id=$package_name".toUri()
                    )
                    startActivity(storeIntent)
                    activity?.finish()
                } catch (ignored: ActivityNotFoundException) {
                }
            }


        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Uses the same two-step fallback, searching by the publisher name from resources. The second
     * startActivity is not caught here, but dispatchCurrentFlow's try catches it.
     */
    private fun openDeveloperPage() {
        try {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://search?q=pub:" + getString(R.string.dev_account_name_string))
                )
            )
        } catch (anfe: ActivityNotFoundException) {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri
                        .parse(
                            ("http://play.google.com/store/apps/developer?id="
                                    + getString(R.string.dev_account_name_string))
                        )
                )
            )
        }
    }

    /**
     * Runs when the user taps allow in the permission dialog. If the system will no longer show
     * its own prompt, it opens this app's settings page; otherwise it asks again, which applies
     * only on Android 13 and later, where the permission exists.
     */
    private fun handlePermissionResult(canAskAgain: Boolean) {
        if (!canAskAgain) {
            val intent = Intent()
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            intent.data =
                Uri.parse("package:com.stream.sportshd.footballswitch")
            // NEW_TASK opens settings in its own task, and NO_HISTORY with EXCLUDE_FROM_RECENTS
            // keeps that screen out of the back stack and the recents list once the user leaves
            // it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
            startActivity(intent)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
    }

    /**
     * A url that no app can handle, or that fails to parse, is printed and otherwise ignored.
     */
    private fun openUrl(url: String?) {
        try {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(url)
                )
            )

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun openRateApp() {
        try {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    "http://play.google.com/store/apps/details?id=com.stream.sportshd.footballswitch".toUri()
                )
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Rebuilds the StartApp setup, the banner and the preloaded interstitial. It returns early
     * when detached or not on home; in that case pendingAdRefresh stays as it was, so onResume can
     * retry.
     */
    private fun initAds() {
        if (activity == null) {
            return
        }
        val currentDestination =
            findNavController().currentDestination
        if (currentDestination?.id != R.id.homeFragment) {
            return
        } else {
            pendingAdRefresh = false
        }


        StartAppSDK.init(requireActivity(), appDetails.getStartAppId().toString(), false)
        startAppAd = StartAppAd(requireActivity())
        loadSponsorAds()
        loadFallbackAds()

    }

    /**
     * canAskAgain is true only on Android 13 and later when the system still wants a rationale.
     * For example, after a first denial it is true and the request is relaunched, but after the
     * user blocks further prompts it is false and settings opens instead. A denial never starts
     * the ad SDKs.
     */
    private fun onPermissionResult(isGranted: Boolean) {
        if (isGranted) {
            initAdsSdks()

        } else {
            val canAskAgain =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                        && shouldShowRequestPermissionRationale(
                    Manifest.permission.POST_NOTIFICATIONS
                ) else false
            showNotificationPermissionDialog(canAskAgain)


        }

    }

    /**
     * The activity is the lifecycle owner, so these observers last as long as the activity rather
     * than this fragment's view. Each call registers a further pair of observers.
     */
    private fun observeViewModels() {
        sharedViewModel.appSettings.observe(requireActivity()) {
            onSettingsChanged(it)
        }
        sharedViewModel.appDetails.observe(requireActivity()) {
            onAppDetailsChanged(it)
        }
    }

    /**
     * A null emission throws here.
     */
    private fun onSettingsChanged(settings: AppSettings?) {
        appSettings = settings!!
    }

    /**
     * When home is visible, the ads are rebuilt and the suspend and update checks run at once.
     * Otherwise only the ad setup is deferred, because onResume calls initAds but never
     * handleAppDetailsResponse.
     */
    private fun onAppDetailsChanged(details: AppDetails?) {
        appDetails = details!!
        if (activity != null) {
            val currentDestination = findNavController().currentDestination
            if (currentDestination?.id == R.id.homeFragment) {
                initAds()
                handleAppDetailsResponse(appDetails)
                return
            }
        }
        pendingAdRefresh = true

    }

    /**
     * Sends plain text through ACTION_SEND without a chooser, so the system decides how the target
     * app is picked. Failures are printed.
     */
    private fun shareApp() {
        try {
            val sendIntent = Intent()
            sendIntent.action = Intent.ACTION_SEND
            sendIntent.putExtra(
                Intent.EXTRA_TEXT, "Hey check out my app at: https://play.google.com/store/apps/details?id=com.stream.sportshd.footballswitch"
            )
            sendIntent.type = "text/plain"
            startActivity(sendIntent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Closes any dialog NotificationUtil reports as showing before opening this one. The positive
     * button goes through handlePermissionResult, and the negative one finishes the activity, so
     * the screen cannot be used without granting the permission.
     */
    private fun showNotificationPermissionDialog(canAskAgain: Boolean) {


        if (activity != null) {
            if (NotificationUtil.isDialogShowing()) {
                NotificationUtil.dismissDialog()
            }
        }


        NotificationUtil.showAlertDialog(
            requireContext(),
            R.mipmap.ic_launcher,
            getString(R.string.str_permission_title),
            getString(R.string.str_permission_desc),
            getString(R.string.str_permission_allow),
            getString(R.string.str_cancel),
            {

                handlePermissionResult(canAskAgain)

            },
            {
                activity?.finish()
            }
        )



    }

    /**
     * The hidden and not-displayed callbacks both run the stored action, so it runs whether or not
     * the ad actually appeared.
     */
    private fun showStartAppAd() {
        try {
            if (startAppAd != null) {
                // Show the ad
                startAppAd?.showAd(object : AdDisplayListener {
                    override fun adHidden(ad: Ad) {
                        Log.d("START_APP", "CLOSED")
                        dispatchCurrentFlow()
                    }

                    override fun adDisplayed(ad: Ad) {

                    }

                    override fun adClicked(ad: Ad) {

                    }

                    override fun adNotDisplayed(ad: Ad) {
                        dispatchCurrentFlow()
                    }
                })
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * This is the entry point from onViewCreated. Below Android 13, notifications need no runtime
     * permission, so the ad SDKs start at once; on 13 and later they start either now, if already
     * granted, or from onPermissionResult.
     */
    private fun requestNotificationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.POST_NOTIFICATIONS
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                initAdsSdks()
            } else {
                permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
        } else {
            initAdsSdks()
        }
    }


    /**
     * The retry button re-runs this same check. Cancel has no handler here, so it only closes the
     * dialog and the stored action is not run.
     */
    private fun checkInternetAndMoveNext() {
        if (NetworkHelper.isInternetAvailable(requireActivity().applicationContext)) {
            showInterstitialOrFallback()
        } else {
            NotificationUtil.showAlertDialog(
                requireContext(),
                R.mipmap.ic_launcher,
                getString(R.string.str_alert), getString(R.string.str_no_internet),
                getString(R.string.str_retry),
                getString(R.string.str_cancel),
                {
                    checkInternetAndMoveNext()
                }
            )
        }
    }

    /**
     * Fills both fields before initAdsSdks reads getStartAppId, which happens only later, from
     * onViewCreated.
     */
    private fun loadConfig() {
        appSettings = navArgs.appSettings
        appDetails = navArgs.appDetails
    }

    private fun getBinding(): FragmentHomeBinding {
        return binding!!
    }

    @SuppressLint("UseKtx")
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View {
        // A reused view keeps its binding and click listeners, and skips loadConfig, so values
        // already taken from the shared view model are not overwritten by the navigation
        // arguments.
        if (rootView != null) {
            return rootView!!
        }
        binding = FragmentHomeBinding.inflate(inflater, container, false)
        getBinding().rlWatchLive.setOnClickListener(this)
        getBinding().rlMoreApps.setOnClickListener(this)
        getBinding().rlRateApp.setOnClickListener(this)
        getBinding().rlShareApp.setOnClickListener(this)
        // Scoped to the activity, so this is the same instance that other screens use to publish
        // settings and details.
        sharedViewModel =
            ViewModelProvider(requireActivity(), viewModelFactory).get(SharedViewModel::class.java)
        val homeViewModel =
            ViewModelProvider(
                this,
                viewModelFactory
            ).get(HomeViewModel::class.java)

        loadConfig()

        return getBinding().root
    }

    override fun onResume() {
        super.onResume()
        // Completes ad setup that onAppDetailsChanged deferred while another destination was on
        // top.
        if (pendingAdRefresh) {
            initAds()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When the cached view is reused, the permission request and SDK setup are not repeated.
        if (rootView != null) {
            return
        }
        rootView = view
        requestNotificationPermission()
    }

    /**
     * Each row only records its action; the action itself runs after the internet check and the ad
     * step.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.rlWatchLive -> {
                currentFlow = PossibleFlows.WATCH_LIVE
                checkInternetAndMoveNext()

            }

            R.id.rlRateApp -> {
                currentFlow = PossibleFlows.RATE_APP
                checkInternetAndMoveNext()

            }

            R.id.rlShareApp -> {
                currentFlow = PossibleFlows.SHARE_APP
                checkInternetAndMoveNext()
            }

            R.id.rlMoreApps -> {
                currentFlow = PossibleFlows.MORE_APP
                checkInternetAndMoveNext()
            }
        }
    }


    /**
     * Checks suspension first: a suspended app shows its message with an install button for the
     * new package. Otherwise, if the minimum supported version is above this build's, an update
     * dialog points to this app's package. For example, minimum 12 with build 10 shows the dialog,
     * while minimum 10 with build 10 shows nothing.
     */
    private fun handleAppDetailsResponse(
        details: AppDetails,
    ) {
        if (activity == null) {
            return
        }
        val currentDestination =
            findNavController().currentDestination
        if (currentDestination?.id != R.id.homeFragment) {
            return
        }
        // A null suspend flag or a null minimum version throws here.
        if (details.isSuspendApp!!) {

            NotificationUtil.showAlertDialog(
                requireContext(),
                R.mipmap.ic_launcher,
                getString(R.string.str_alert),
                details.getSuspendAppMessage()!!,
                getString(R.string.str_install),
                getString(R.string.str_cancel),
                {
                    openMarketApp(
                        details.getNewAppPackage()!!,
                    )
                },
                {
                    // Only an explicit false finishes the activity on cancel; true or null just
                    // closes the dialog.
                    if (details.isMessageDialogDismiss == false) {
                        activity?.finish()
                    }
                }
            )


        } else {
            if (details.getMinimumVersionSupport()!! > CommonUtills.getVersionCode()) {

                NotificationUtil.showAlertDialog(
                    requireActivity(),
                    R.mipmap.ic_launcher, getString(R.string.str_alert),
                    getString(R.string.str_update_required),
                    getString(R.string.str_install),
                    getString(R.string.str_cancel),
                    {
                        openMarketApp(
                            details.getOurAppPackage()!!,
                        )
                    },
                    {
                        if (details.isMessageDialogDismiss == false) {
                            activity?.finish()
                        }

                    }
                )


            }
        }


    }

    /**
     * AdMob is tried first, then StartApp, then no ad. When an ad is shown, the flow runs later
     * from its callback once it is dismissed or fails to show, not here. A replacement ad starts
     * loading straight away.
     */
    private fun showInterstitialOrFallback() {
        try {
            Log.d("CLICK_ISSUE", "CLICKED")
            if (interstitialAd != null) {
                Log.d("CLICK_ISSUE", "GOOGLE LOADED")
                // When AdDisplayHelper refuses, the action runs at once and the loaded ad is kept
                // for a later click.
                if (AdDisplayHelper.canShowInterstitial()) {
                    interstitialAd?.show(requireActivity())
                    loadAdmobInterstitial()
                } else {
                    dispatchCurrentFlow()
                }
            } else if (startAppAd?.isReady == true) {
                Log.d("CLICK_ISSUE", "STARTAPP LOADED")

                showStartAppAd()
                loadStartAppAd()
            } else {
                dispatchCurrentFlow()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.d("CLICK_ISSUE", "EXCEPTION")
        }
    }

    /**
     * Adds an AdMob banner for entry adIndex to the slot. If the banner fails to load and StartApp
     * is enabled, a StartApp banner is added next to it. A list that is too short does nothing,
     * and a null list throws inside the try.
     */
    private fun loadAdmobBanner() {

        try {

            if (appDetails.getAdmobAds()?.size!! > adIndex) {
                val adRequest = AdRequest.Builder().build()

                val adView = AdView(requireActivity())
                adView.setAdSize(AdSize.BANNER)

                adView.setAdUnitId(appDetails.getAdmobAds()!![adIndex].getAdUId().toString())


                getBinding().adContainer.addView(adView)


                adView.setAdListener(object : AdListener() {
                    override fun onAdLoaded() {

                    }


                    override fun onAdOpened() {

                    }


                    override fun onAdClicked() {

                    }


                    override fun onAdClosed() {

                    }


                    override fun onAdFailedToLoad(adError: LoadAdError) {
                        Log.d("Banner_error", adError.toString())
                        if (appDetails.isStartAppAdsShow == true) {
                            showStartAppBanner()
                        }
                    }
                })
                Log.d("Banner_error", adView.adUnitId)
                adView.loadAd(adRequest)
            }

        } catch (e: Exception) {
            e.printStackTrace()

        }


    }

    /**
     * Success stores the ad for the next click, and failure clears it and preloads StartApp when
     * StartApp is enabled.
     */
    private fun loadAdmobInterstitial() {
        try {
            if (appDetails.getAdmobAds()?.size!! > interstitialAdIndex) {
                val adRequest = AdRequest.Builder().build()
                InterstitialAd.load(
                    requireContext(),
                    appDetails.getAdmobAds()!![interstitialAdIndex].getAdUId().toString(),
                    adRequest,
                    object : InterstitialAdLoadCallback() {
                        override fun onAdLoaded(ad: InterstitialAd) {
                            interstitialAd = ad
                        }

                        override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                            interstitialAd = null

                            if (appDetails.isStartAppAdsShow == true) {
                                loadStartAppAd()
                            }
                        }
                    })
                // Dismissal and failure to show both run the stored action. Once an ad has shown,
                // the reference is cleared so the same ad is not shown again.
                interstitialAd?.setFullScreenContentCallback(object : FullScreenContentCallback() {
                    override fun onAdDismissedFullScreenContent() {
                        dispatchCurrentFlow()
                    }

                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                        dispatchCurrentFlow()
                    }

                    override fun onAdShowedFullScreenContent() {
                        interstitialAd = null
                    }
                })
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Picks one banner in priority order: an enabled sponsor entry, then an AdMob banner, then a
     * StartApp banner. The container is emptied first so that repeated initAds calls do not stack
     * views. For example, if the sponsor flag is on but the entry's isAdShow is false and AdMob is
     * on, the slot gets an AdMob banner.
     */
    private fun loadSponsorAds() {

        try {
            getBinding().adContainer.removeAllViews()
            if (appDetails.isSponsorAdsShow == true && appDetails.getSponsorAds()!!.size > adIndex
                && appDetails.getSponsorAds()!![adIndex].isAdShow == true
            ) {
                showSponsorAd(appDetails.getSponsorAds()!![adIndex])

            } else if (appDetails.isAdmobAdsShow == true) {
                loadAdmobBanner()
            } else if (appDetails.isStartAppAdsShow == true) {

                showStartAppBanner()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * AdMob is preferred when enabled, and StartApp is used only when AdMob is off; an AdMob load
     * failure falls back to StartApp inside its own callback.
     */
    private fun loadFallbackAds() {
        try {
            if (appDetails.isAdmobAdsShow == true) {
                loadAdmobInterstitial()
            } else if (appDetails.isStartAppAdsShow == true) {
                loadStartAppAd()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Unlike initAds, this also initializes MobileAds, starts observing the shared view model, and
     * skips the destination check. It runs once per permission grant, or directly below Android
     * 13.
     */
    private fun initAdsSdks() {

        MobileAds.initialize(requireActivity())
        observeViewModels()


        StartAppSDK.init(requireActivity(), appDetails.getStartAppId().toString(), false)
        startAppAd = StartAppAd(requireActivity())
        loadSponsorAds()
        loadFallbackAds()

    }


    /**
     * An entry with no image or no target url is skipped, leaving the slot empty.
     */
    private fun showSponsorAd(ad: SponsorAd) {

        if (ad.getAdUrlImage().isNullOrEmpty() || ad.getClickAdToGo().isNullOrEmpty()) {
            return
        }

        val adView = ImageView(requireActivity())


        // The view is added before its layoutParams are touched, because a view that has not been
        // added yet has null layout params and the assignments below would throw.
        getBinding().adContainer.addView(adView)

        adView.layoutParams.height = sponsorImageHeight
        adView.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        Glide.with(this)
            .load(
                ad.getAdUrlImage()
            )
            .centerCrop()
            .into(adView)

        // The listener is placed on the container, not the image, so taps anywhere in the slot
        // open the sponsor target.
        getBinding().adContainer.setOnClickListener {
            onSponsorAdClicked(
                ad,
                it
            )
        }
    }

    private fun onSponsorAdClicked(sponsorAd: SponsorAd, view: View) {
        openUrl(sponsorAd.getClickAdToGo())
    }

    /**
     * Any exception while creating or loading the banner is printed, and the slot keeps whatever
     * it already holds.
     */
    private fun showStartAppBanner() {
        try {
            val banner = Banner(activity)

            getBinding().adContainer.addView(banner)
            banner.loadAd()
            banner.showBanner()

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
