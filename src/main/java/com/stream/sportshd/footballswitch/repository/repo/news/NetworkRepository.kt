/*
 * Builds each request URL by joining a base URL and the endpoint name with no separator: a base
 * ending in api/ plus servers gives api/servers, so each base must end with its own slash. The
 * splash uses fetchEndpointAlt when the main base URL fails.
 */
package com.stream.sportshd.footballswitch.repository.repo.news

import com.stream.sportshd.footballswitch.repository.api.ApiServices

/**
 * Calls an endpoint of the API from the main base URL, or from the alternate one.
 */
class NetworkRepository(
    private val apiServices: ApiServices,
    private val baseUrl: String,
    private val altBaseUrl: String
) {
    fun fetchEndpoint(apiEndpoint: String, params: HashMap<String, String>) =
        apiServices.getEndpoint(baseUrl + apiEndpoint, params)

    fun fetchEndpointAlt(apiEndpoint: String, params: HashMap<String, String>) =
        apiServices.getEndpoint(altBaseUrl + apiEndpoint, params)
}
