package app.servers

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.nativead.NativeAd
import com.stream.sportshd.footballswitch.R
import com.stream.sportshd.footballswitch.repository.model.servers.ServersItem
import com.stream.sportshd.footballswitch.utils.CommonUtills
import databinding.ItemNativeAdBinding
import databinding.RowServerListBinding
import listeners.OnServerClickListener

/**
 * Rows whose item has isNativeAd true show a native ad, and all others show a server row. Ad
 * callbacks write isNativeAdLoaded back into the items of servers.
 */
class ServerListAdapter(private val servers:List<ServersItem>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var clickListener: OnServerClickListener? = null
    fun setClickListener(clickListener: OnServerClickListener?){
        this.clickListener = clickListener
    }
    fun getClickListener(): OnServerClickListener? {
        return clickListener
    }
    private val serverLayoutRes = R.layout.row_server_list_new
    private val adLayoutRes = R.layout.row_native_ad_item
    private var context:Context?=null
    // Loaded native ads by row, so a row bound again to another holder shows its ad there.
    private val nativeAds = HashMap<Int, NativeAd>()
    inner class AdViewHolder(val binding: ItemNativeAdBinding) : RecyclerView.ViewHolder(binding.root)
    inner class ServerViewHolder(val binding: RowServerListBinding) :
        RecyclerView.ViewHolder(binding.root) {
        init {
            // handle click event
            binding.root.setOnClickListener {
                // Skips the click when bindingAdapterPosition is RecyclerView.NO_POSITION, so servers
                // is never indexed with -1.
                if (bindingAdapterPosition != RecyclerView.NO_POSITION) {
                    getClickListener()?.invoke(servers[bindingAdapterPosition])
                }
            }
        }

        override fun toString(): String {
            return super.toString() + " '" + binding.serverName.text + "'"
        }
    }

    /**
     * The view type is the layout resource id itself, and a null isNativeAd counts as a server
     * row.
     */
    override fun getItemViewType(position: Int): Int {
        val isNativeAd = servers[position].isNativeAd?:false
        return if (isNativeAd) adLayoutRes else serverLayoutRes
    }

    override fun getItemCount(): Int {
        return servers.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context
        return if(viewType== adLayoutRes){
            val binding = ItemNativeAdBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            AdViewHolder(binding)
        }else if(viewType== serverLayoutRes){
            val binding =
                RowServerListBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            ServerViewHolder(binding)
        }else{
            // Any view type other than the two layouts still builds a server row.
            val binding =
                RowServerListBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            ServerViewHolder(binding)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // skip positions outside the list
        if (position >= 0 && servers.size > position) {
            if (getItemViewType(position) == serverLayoutRes) {
                val imageResource = CommonUtills.getServerIcon()
                val item = servers[position]
                (holder as ServerViewHolder).apply {
                    binding.icon.setImageResource(imageResource)
                    binding.serverName.text = item.serverName
                    binding.serverInfo.text = CommonUtills.getServerInfo()
                }
            } else {
                val adId = servers[position].nativeAdUnitId
                val nativeAdLoaded = servers[position].isNativeAdLoaded
                val adViewHolder = holder as AdViewHolder
                if (adId != null) {
                    // A row whose ad has loaded shows it on whichever holder it is bound to. An ad
                    // is requested only when the item has a unit id and isNativeAdLoaded is
                    // false, so a row already marked loaded does not start a new request on
                    // rebind.
                    val loadedAd = nativeAds[position]
                    if (loadedAd != null) onNativeAdLoaded(position, adViewHolder, loadedAd)
                    else if (nativeAdLoaded==false)loadNativeAd(adViewHolder,position, adId)
                }
            }
        }
    }

    /**
     * Position and holder are captured for callbacks that arrive after binding, when the holder
     * may already show another row.
     */
    private fun loadNativeAd(holder: AdViewHolder, position: Int, adUnitId: String) {
        // Relies on context having been set in onCreateViewHolder, which runs before any bind.
        MobileAds.initialize(context!!)
        val adLoader = AdLoader.Builder(context!!, adUnitId)
            .forNativeAd { nativeAd: NativeAd ->
                nativeAds.put(position, nativeAd)?.destroy()
                onNativeAdLoaded(position, holder, nativeAd)
            }
            .withAdListener(AdFailureListener(position, holder))
            .build()
        adLoader.loadAd(AdRequest.Builder().build())
    }

    inner class AdFailureListener(
        private val position: Int,
        private val holder: AdViewHolder
    ) : AdListener(){
        /**
         * Resetting the flag to false lets a later bind of this row try again, and the template is
         * hidden rather than left empty.
         */
        override fun onAdFailedToLoad(adError: LoadAdError) {
            // Handle the ad failure gracefully
            if (position >= 0 && servers.size > position) {
                servers[position].isNativeAdLoaded = false
                // A holder bound to another row since the request keeps that row's template.
                if (holder.layoutPosition == position) holder.binding.apply {
                    myTemplate.visibility = View.GONE
                }
            }
        }
    }

    /** The loaded ads are released with the adapter. */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        nativeAds.values.forEach { it.destroy() }
        nativeAds.clear()
    }

    private fun onNativeAdLoaded(position: Int,holder: AdViewHolder, nativeAd: NativeAd) {
        if (position >= 0 && servers.size > position) {
            servers[position].isNativeAdLoaded = true
        }
        // A holder bound to another row before the ad arrived is left alone; the row shows its ad
        // when it is bound again.
        if (holder.layoutPosition == position) holder.binding.apply {
            myTemplate.visibility = View.VISIBLE

            // Display the template with the loaded ad data
            myTemplate.setNativeAd(nativeAd)
        }
    }
}
