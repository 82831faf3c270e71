/*
 * Replaces the description with spannableFull plus a clickable span labelled from
 * R.string.hideLowercase and wired to the page's onClickListenerHide, then hands it with the
 * binding to setListenerDescription. Building the span calls requireActivity, so invoke must run
 * while the page is attached.
 */
package ru.talvito.boobl.presentation.fragments.detailPage

import android.text.SpannableString

import ru.talvito.boobl.R
import ru.talvito.boobl.databinding.LayoutDetailAboutProductBinding
import ru.talvito.boobl.utils.withClickableSpan

internal class ShowLessDescriptionAction(
    private val spannableFull: SpannableString,
    private val page: FragmentDetailPage,
    private val binding: LayoutDetailAboutProductBinding
) :
    () -> Unit {
    override fun invoke() {
        page.setListenerDescription(
            binding,
            spannableFull.withClickableSpan(
                page.requireActivity(),
                page.getString(R.string.hideLowercase),
                page.onClickListenerHide
            )
        )
    }
}
