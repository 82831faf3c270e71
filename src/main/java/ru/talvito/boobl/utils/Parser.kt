/*
 * Turns an HTML fragment into a flat list of ArticleContent items for rendering. parse walks the
 * top-level children of the parsed body. Childless elements go straight to getContent. Elements
 * with children go to searchContent, which recurses through the tree: "ol", "shared" and
 * "div_text" get their own rules, and other elements are descended until it reaches leaves or
 * paragraphs and headings that carry text. getContent maps one element to zero or more items by
 * its tag. Each item is keyed by the Jsoup element's hashCode, and list order follows document
 * order.
 */
package ru.talvito.boobl.utils

import org.jsoup.Jsoup
import org.jsoup.nodes.Element
import org.jsoup.select.Elements
import ru.talvito.boobl.models.ArticleContent
import ru.talvito.boobl.models.HtmlImage
import ru.talvito.boobl.models.HtmlMarker
import ru.talvito.boobl.models.HtmlNumberMarker
import ru.talvito.boobl.models.HtmlNumberMarkerImage
import ru.talvito.boobl.models.HtmlNumberMarkerOrange
import ru.talvito.boobl.models.HtmlQuote
import ru.talvito.boobl.models.HtmlText
import ru.talvito.boobl.models.HtmlTitleH1
import ru.talvito.boobl.models.HtmlTitleH2
import ru.talvito.boobl.models.HtmlTitleH3
import ru.talvito.boobl.models.HtmlTitleH4

/**
 * Tags that are split out of a paragraph as their own items: getContent strips them from the
 * paragraph markup, and searchContent emits them after the paragraph.
 */
private val ignoresInP = listOf(
        "img"
)

/**
 * parseBodyFragment wraps the fragment in a body, so body().children() gives its top-level
 * elements. Bare text directly under body is not a child element and yields no item.
 */
fun parse(html:String): List<ArticleContent> {
    val contentList = ArrayList<ArticleContent>()
    val body = Jsoup.parseBodyFragment(html).body()
    val elements = body.children()
    // A childless element such as a lone img or p is mapped directly; anything with children goes
    // through searchContent so its special rules apply.
    elements.forEach { element ->
        if (element.childrenSize() == 0)
            contentList.addAll(getContent(element))
        else {
            contentList.addAll(searchContent(listOf(element)))
        }
    }
    return contentList
}

/**
 * Items for each element are appended in input order, and recursion depth follows nesting depth.
 */
private fun searchContent(elements: List<Element>): List<ArticleContent> {
    val contentList = ArrayList<ArticleContent>()
    elements.forEach { element ->
        var imgPos = 0
        when (element.tagName()) {
            "ol" -> {
                // Markers are numbered by the child's index among all children of the ol plus one,
                // so a third child is numbered 3 even if earlier children are not li. Only li and
                // shared children produce items.
                element.children().forEachIndexed { itemIndex, itemElement ->
                    when (itemElement.tagName()) {
                        "li" -> {
                            // The item's own direct text becomes an orange numbered marker. Its
                            // child elements, such as a nested ul, are then searched and appended
                            // after it.
                            val hash = itemElement.hashCode()
                            val text = itemElement.wholeOwnText()
                            val content = HtmlNumberMarkerOrange(hash, text, 0, itemIndex + 1)
                            contentList.add(content)

                            itemElement.children().forEach {child ->
                                val list = if (child.tagName() == "ul") {
                                     searchContent(listOf(child))
                                } else
                                    searchContent(listOf(child))
                                contentList.addAll(list)
                            }
                        }
                        "shared" -> {
                            // Only the first child becomes the numbered marker: h1 to h3 give
                            // sizes 1 to 3, h4 and b share size 4, and img becomes an image marker
                            // with its src. Later children are searched as ordinary content.
                            itemElement.children().forEachIndexed { sharedItemIndex, sharedItemElement ->
                                if (sharedItemIndex == 0) {
                                    val fontSize = when (sharedItemElement.tagName()) {
                                        "h1" -> {
                                            val hash = sharedItemElement.hashCode()
                                            val text = sharedItemElement.text()
                                            contentList.add(HtmlNumberMarker(hash, text, 1, itemIndex + 1))
                                            // return@forEachIndexed ends work on this child only,
                                            // skipping the generic marker below so the child is
                                            // not added twice.
                                            return@forEachIndexed
                                        }
                                        "h2" -> {
                                            val hash = sharedItemElement.hashCode()
                                            val text = sharedItemElement.text()
                                            contentList.add(HtmlNumberMarker(hash, text, 2, itemIndex + 1))
                                            return@forEachIndexed
                                        }
                                        "h3" -> {
                                            val hash = sharedItemElement.hashCode()
                                            val text = sharedItemElement.text()
                                            contentList.add(HtmlNumberMarker(hash, text, 3, itemIndex + 1))
                                            return@forEachIndexed
                                        }
                                        "h4", "b" -> {
                                            val hash = sharedItemElement.hashCode()
                                            val text = sharedItemElement.text()
                                            contentList.add(HtmlNumberMarker(hash, text, 4, itemIndex + 1))
                                            return@forEachIndexed
                                        }
                                        "img" -> {
                                            val hash = sharedItemElement.hashCode()
                                            val text = sharedItemElement.attr("src")
                                            contentList.add(HtmlNumberMarkerImage(hash, text, itemIndex + 1))
                                            return@forEachIndexed
                                        }
                                        else -> 0
                                    }

                                    // Reached only when the first child has some other tag, which
                                    // produces a marker with size 0.
                                    val hash = sharedItemElement.hashCode()
                                    val text = sharedItemElement.text()
                                    contentList.add(HtmlNumberMarker(hash, text, fontSize, itemIndex + 1))

                                } else {
                                    val list = searchContent(listOf(sharedItemElement))
                                    contentList.addAll(list)
                                }
                            }
                        }
                    }
                }
            }
            "div_text" -> {
                // A div_text with zero or one child element is handled as a quote by getContent.
                if (element.childrenSize() < 2)
                    contentList.addAll(getContent(element))
                else {
                    // Each child is flagged to show a line and given a position: 1 for the first,
                    // 3 for the last and 2 otherwise. Two children get 1 and 3; four children get
                    // 1, 2, 2 and 3.
                    element.children().forEachIndexed { childIndex, childElement ->
                        imgPos = when (childIndex){
                            0 -> 1
                            element.children().lastIndex -> 3
                            else -> 2
                        }
                        contentList.addAll(getContent(childElement, true, imgPos))
                    }
                    // Loose text directly inside the div_text is appended after the children,
                    // reusing the last child's position of 3.
                    if (element.wholeOwnText().isNotBlank()) {
                        contentList.add(HtmlText(element.hashCode(), element.wholeOwnText(), true, imgPos))
                    }
                }
            }
            else -> {
                if (element.childrenSize() == 0) {
                    contentList.addAll(getContent(element))
                } else if (element.ownText().isNotBlank() && element.tagName() in listOf("p", "h1", "h2", "h3", "h4")) {
                    contentList.addAll(getContent(element))
                    if (element.tagName() == "p")
                        contentList.addAll(searchContent(element.children().toList().filter { it.tagName() in ignoresInP }))
                } else {
                    // Any other element with children is treated as a container: its children are
                    // searched, and its own text is dropped.
                    val list = searchContent(element.children())
                    contentList.addAll(list)
                }
            }
        }
    }
        return contentList
    }


/**
 * Maps one element by tag. shouldShowLine and position reach only text and heading items; outside
 * div_text they default to false and 0.
 */
private fun getContent(element: Element, shouldShowLine:Boolean = false, position:Int=0): List<ArticleContent> {
    val contentList = ArrayList<ArticleContent>()
    val hash = element.hashCode()
    when (element.tagName()) {
        "img" -> {
            val imgPath = element.attr("src")
            contentList.add(HtmlImage(hash, imgPath))
        }
        "h4", "b" -> {
            // Headings keep their inner HTML rather than plain text, so inline formatting reaches
            // the item.
            val title = element.html()
            val titleH4 = HtmlTitleH4(hash, title, shouldShowLine, position)
            contentList.add(titleH4)
        }
        "h3" -> {
            val title = element.html()
            if (title.isNotEmpty()) {
                val titleH3 = HtmlTitleH3(hash, element.html(), shouldShowLine, position)
                contentList.add(titleH3)
            }
        }
        "h2" -> {
            val title = element.html()
            val titleH2 = HtmlTitleH2(hash, title, shouldShowLine, position)
            contentList.add(titleH2)
        }
        "h1" -> {
            val title = element.html()
            val titleH1 = HtmlTitleH1(hash, title, shouldShowLine, position)
            contentList.add(titleH1)
        }
        "p" -> {
            // A p is emitted only when it has direct text, so a p holding just an img yields
            // nothing here.
            if (element.ownText() != "") {
                var pText = element.html()
                ignoresInP.forEach {ignore ->
                    pText =pText.replace("<$ignore[\\w /\".=]*>.*</$ignore>|<$ignore[\\w /\".=]*>".toRegex(), "")
                }
                val text = HtmlText(hash, pText, shouldShowLine, position)
                contentList.add(text)
            }
        }
        "br" -> {
            contentList.add(HtmlText(hash, "\n", shouldShowLine, position))
        }
        "div_text" -> try {
            // A first child element's text becomes the quote. child(0) throws when there are no
            // children, and the catch then quotes the element's own text if it is non-blank.
            val textBlock = element.child(0).text()
            contentList.add(HtmlQuote(hash, textBlock))
        } catch (e: Exception) {
            //html quote
            if (element.wholeOwnText().isNotBlank()) {
                val text = HtmlQuote(element.hashCode(), element.wholeOwnText())
                contentList.add(text)
            }
        }
        "ul" -> {
            // getElementsByTag finds li elements at any depth, so nested items also become flat
            // markers, each using its full text including descendants.
            val text = element.getElementsByTag("li")
            text.forEach {liElement ->
                val marker = HtmlMarker(liElement.hashCode(), liElement.text())
                contentList.add(marker)
            }
        }
        "li" -> {
            val text = HtmlMarker(element.hashCode(), element.text())
            contentList.add(text)
        }
        else -> {
            // Any other tag becomes plain text from its own direct text; whitespace-only text
            // counts too, since only the length is checked.
            if (element.wholeOwnText().length > 0) {
                val text = HtmlText(element.hashCode(), element.wholeOwnText(), shouldShowLine, position)
                contentList.add(text)
            }
        }
    }
    return contentList
}
