/*
 * Stateless subclass marking the add-child entry among child items.
 */
package ru.talvito.boobl.models

class AddChildButton() : ChildItem()
