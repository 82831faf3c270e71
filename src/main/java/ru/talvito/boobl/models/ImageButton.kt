/*
 * Subtype of ImageItem that carries no data of its own.
 */
package ru.talvito.boobl.models

class ImageButton : ImageItem()
