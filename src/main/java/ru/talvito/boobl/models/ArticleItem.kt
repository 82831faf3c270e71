/*
 * Sealed root for article list entries; Article is one subtype.
 */
package ru.talvito.boobl.models

sealed class ArticleItem
