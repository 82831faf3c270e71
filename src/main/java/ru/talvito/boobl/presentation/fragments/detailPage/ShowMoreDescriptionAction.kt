/*
 * Builds the description from spannableShort with a clickable span labelled from R.string.more
 * that triggers the page's onClickListenerMore, and passes it with the binding to
 * setListenerDescription. The span uses requireActivity, so the page must be attached when invoke
 * runs.
 */
package ru.talvito.boobl.presentation.fragments.detailPage

import android.text.SpannableString

import ru.talvito.boobl.R
import ru.talvito.boobl.databinding.LayoutDetailAboutProductBinding
import ru.talvito.boobl.utils.withClickableSpan

internal class ShowMoreDescriptionAction(
    private val spannableShort: SpannableString,
    private val page: FragmentDetailPage,
    private val binding: LayoutDetailAboutProductBinding
) :
    () -> Unit {
    override fun invoke() {
        page.setListenerDescription(
            binding,
            spannableShort.withClickableSpan(
                page.requireActivity(),
                page.getString(R.string.more),
                page.onClickListenerMore
            )
        )
    }
}
