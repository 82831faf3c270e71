/*
 * Brands list entry with no data; instances are equal only to themselves.
 */
package ru.talvito.boobl.models

class ShowMoreBrand : BrandsItem()
