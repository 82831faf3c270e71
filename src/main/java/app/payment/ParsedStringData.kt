/*
 * An immutable result of parsing a string: the final text, the links found, and the first and last
 * index of each substring.
 */
package app.payment

data class ParsedStringData(
    val resultString: String = "",
    val links: List<String> = listOf(),
    val substringIndexes: List<SubstringIndexes> = listOf(),
) {
    data class SubstringIndexes(val firstIndex: Int = 0, val lastIndex: Int = 0)
}
