/*
 * Wraps a single network call: a subclass supplies createCall, and each asLiveData call makes a
 * new request.
 */
package com.stream.sportshd.footballswitch.repository.api.network

import androidx.lifecycle.LiveData

/**
 * A remote resource: a subclass says how it is called for, and asLiveData hands on that call's
 * response.
 */
abstract class AmazonNetworkResource {
    abstract fun createCall(): LiveData<AmazonApiResponse<*>>

    fun asLiveData(): LiveData<AmazonApiResponse<*>> = createCall()
}
