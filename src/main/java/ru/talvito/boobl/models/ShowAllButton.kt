/*
 * Declares no members of its own and extends ArticleItem with no arguments.
 */
package ru.talvito.boobl.models

class ShowAllButton : ArticleItem()
