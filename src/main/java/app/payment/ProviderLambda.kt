/*
 * Wraps ClientInfoProvider.resolveLocaleLanguage as a no-argument function returning the resolved
 * language.
 */
package app.payment

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class ProviderLambda(val clientInfoProvider: ClientInfoProvider) : Lambda<Any>(0), Function0<Any>{
  override fun invoke(): Any {
    return ClientInfoProvider.resolveLocaleLanguage(clientInfoProvider)
  }
}
