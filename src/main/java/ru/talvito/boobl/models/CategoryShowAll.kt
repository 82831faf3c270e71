/*
 * Field-less marker entry; a plain class, so instances compare by identity.
 */
package ru.talvito.boobl.models

class CategoryShowAll: CategoryItem()
