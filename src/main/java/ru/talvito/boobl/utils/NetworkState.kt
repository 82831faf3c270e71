/*
 * Lists four request states: loading, success, error and failure.
 */
package ru.talvito.boobl.utils

enum class NetworkState {
    LOADING, SUCCESS, ERROR, FAILURE
}
