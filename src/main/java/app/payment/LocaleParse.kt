package app.payment

import java.util.Locale

/** The language of a locale tag ("ru-RU" gives "ru"); null without a tag or a language. */
internal fun String?.parse(): String? = this?.let { Locale.forLanguageTag(it).language.ifEmpty { null } }
