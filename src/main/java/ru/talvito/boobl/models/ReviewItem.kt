/*
 * Sealed base that lets review lists be matched exhaustively, with Review as one variant.
 */
package ru.talvito.boobl.models

sealed class ReviewItem
