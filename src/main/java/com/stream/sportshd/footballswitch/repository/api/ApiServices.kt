/*
 * Runs HTTP GETs off the main thread and reports each through LiveData. getEndpoint URL-encodes
 * the parameters into a query and opens the connection with 10-second timeouts. It posts one
 * AmazonApiResponse: a Success with the whole body text on status 200, or an Error with the status
 * or the IOException. getTokenSource makes the same call.
 */
package com.stream.sportshd.footballswitch.repository.api

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.stream.sportshd.footballswitch.repository.api.network.AmazonApiResponse
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import kotlin.concurrent.thread

/**
 * The app's HTTP GET. Each call runs on a thread of its own and posts one response: a success with
 * the JSON text of the body, or an error with its message.
 */
class ApiServices {
    fun getEndpoint(url: String, params: Map<String, String>): LiveData<AmazonApiResponse<*>> {
        val response = MutableLiveData<AmazonApiResponse<*>>()
        // A new thread per call; postValue moves the result to the main thread, so observers run
        // there.
        thread {
            response.postValue(try {
                // Example: {a=1, b=x y} gives a=1&b=x+y, in the map's iteration order.
                val query = params.entries.joinToString("&") {
                    URLEncoder.encode(it.key, "UTF-8") + "=" + URLEncoder.encode(it.value, "UTF-8")
                }
                // An empty map leaves the URL as given, with no trailing question mark.
                val connection = URL(if (query.isEmpty()) url else "$url?$query").openConnection() as HttpURLConnection
                connection.connectTimeout = TIMEOUT_MS
                connection.readTimeout = TIMEOUT_MS
                // Any status but 200, other 2xx codes included, becomes an Error such as "HTTP
                // 404".
                if (connection.responseCode == HttpURLConnection.HTTP_OK) {
                    AmazonApiResponse.Success(connection.inputStream.bufferedReader().use { it.readText() })
                } else {
                    AmazonApiResponse.Error<String>("HTTP " + connection.responseCode)
                }
            } catch (e: IOException) {
                // Timeouts and malformed URLs are IOExceptions and land here as their toString
                // text.
                AmazonApiResponse.Error<String>(e.toString())
            })
        }
        return response
    }

    fun getTokenSource(url: String, params: HashMap<String, String>) = getEndpoint(url, params)

    companion object {
        private const val TIMEOUT_MS = 10_000
    }
}
