/*
 * Sealed with no members, so `when` over its subclasses can be exhaustive.
 */
package ru.talvito.boobl.models

sealed class ShowCaseItem
