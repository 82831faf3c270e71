/*
 * Category record whose mutable isSelected flag, default false, counts toward data-class equality.
 */
package ru.talvito.boobl.models

data class Category(val id: String,
                    val name: String,
                    val code: String,
                    val image: String,
                    var isSelected: Boolean = false) : CategoryItem()
