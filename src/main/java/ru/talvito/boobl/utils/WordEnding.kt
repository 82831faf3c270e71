/*
 * Names which of three plural forms a counted Russian noun takes.
 */
package ru.talvito.boobl.utils

/**
 * Plural form of a Russian noun after a number: TYPE_1 for 1, 21 ...; TYPE_2 for 2-4, 22-24 ...;
 * TYPE_3 for the rest.
 */
enum class WordEnding {
    TYPE_1,
    TYPE_2,
    TYPE_3
}
