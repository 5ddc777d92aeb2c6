package com.galderio.utils

/**
 * A sealed class that wraps every API response so the UI
 * knows whether data is loading, succeeded, or failed.
 *
 * Usage:
 *   viewModel.transactions.observe(viewLifecycleOwner) { result ->
 *       when (result) {
 *           is Resource.Loading -> showLoading()
 *           is Resource.Success -> showData(result.data)
 *           is Resource.Error   -> toast(result.message)
 *       }
 *   }
 */
sealed class Resource<out T> {
    /**
     * Loading does not override equals, so two instances are never equal. Test it with is, not ==.
     */
    class Loading<T> : Resource<T>()
    data class Success<T>(val data: T) : Resource<T>()
    /**
     * Error carries only a message, with no exception.
     */
    data class Error<T>(val message: String) : Resource<T>()
}
