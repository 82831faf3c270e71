/*
 * Sealed root that lets helper lists hold both items and titles.
 */
package ru.talvito.boobl.models

sealed class HelperItem
