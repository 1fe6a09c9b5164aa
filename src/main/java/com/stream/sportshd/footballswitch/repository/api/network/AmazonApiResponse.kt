/*
 * Holds one call's result; being sealed, Success and Error are its only cases.
 */
package com.stream.sportshd.footballswitch.repository.api.network

/**
 * The outcome of one API call: the body of a success, or the message of an error.
 */
sealed class AmazonApiResponse<T> {
    data class Success<T>(val body: T) : AmazonApiResponse<T>()
    data class Error<T>(val message: String) : AmazonApiResponse<T>()
}
