/*
 * Sealed base, so when-expressions over waiting-list entries can be checked exhaustively.
 */
package ru.talvito.boobl.models

sealed class WaitingListItem
