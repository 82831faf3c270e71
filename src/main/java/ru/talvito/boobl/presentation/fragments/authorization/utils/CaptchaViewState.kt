/*
 * Names the three states a captcha view can be put in.
 */
package ru.talvito.boobl.presentation.fragments.authorization.utils

enum class CaptchaViewState {
    SHOW, HIDE, HIDE_AND_BACKSTACK
}
