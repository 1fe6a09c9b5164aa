/*
 * Hands the UI LiveData for network calls: fetchTokenSource wraps apiServices.getTokenSource in an
 * AmazonNetworkResource built on the spot, while the two endpoint methods hand their work to
 * networkRepository unchanged.
 */
package app.servers

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.stream.sportshd.footballswitch.repository.api.ApiServices
import com.stream.sportshd.footballswitch.repository.api.network.AmazonApiResponse
import com.stream.sportshd.footballswitch.repository.api.network.AmazonNetworkResource
import com.stream.sportshd.footballswitch.repository.repo.news.NetworkRepository

class NetworkViewModel(private val networkRepository: NetworkRepository,private val apiServices: ApiServices) :
    ViewModel(){


    fun fetchTokenSource(baseUrl:String) : LiveData<*> {
       // Nothing is ever added to this map, so getTokenSource always receives an empty parameter
       // set.
       val params = HashMap<String, String>()
        val networkResource = object : AmazonNetworkResource() {
            override fun createCall(): LiveData<AmazonApiResponse<*>> {
                // get api response for remote resource and return it
                return apiServices.getTokenSource(baseUrl,params)
            }
        }
        return networkResource.asLiveData()
    }
    fun fetchEndpoint(params:HashMap<String,String>,apiEndpoint:String) : LiveData<*> {
        // The repository takes the endpoint first, so the two arguments swap order here.
        return networkRepository.fetchEndpoint(apiEndpoint,params)
    }
    fun fetchEndpointAlt(params:HashMap<String,String>,apiEndpoint:String) : LiveData<*> {
        return networkRepository.fetchEndpointAlt(apiEndpoint,params)
    }
}
