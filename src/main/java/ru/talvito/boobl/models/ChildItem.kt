/*
 * Sealed root, so a when over ChildItem can be checked exhaustively.
 */
package ru.talvito.boobl.models

sealed class ChildItem
