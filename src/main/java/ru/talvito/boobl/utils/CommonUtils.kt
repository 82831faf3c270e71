/*
 * Shared helpers for the app's views and screens: Kotlin extensions paired with @JvmName functions
 * so Java callers get distinct static names, money and price text formatting, plural-form string
 * selection, date, color and unit conversions, keyboard and vibration calls, and chip styling for
 * unavailable offers. Most helpers are stateless and take a Context or Resources from the caller;
 * only dText reaches the application through App.getInstance(), so that instance must exist first.
 * getWordsEndingType feeds both plural-string builders, and getColor backs the price and chip
 * helpers.
 */
package ru.talvito.boobl.utils

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.net.Uri
import android.os.Build
import android.os.IBinder
import android.os.VibrationEffect
import android.os.Vibrator
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.DimenRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import androidx.viewbinding.ViewBinding
import com.bumptech.glide.Glide
import com.google.android.material.chip.Chip
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.roundToInt
import ru.talvito.boobl.App
import ru.talvito.boobl.R
import ru.talvito.boobl.models.ShowCaseProduct
import ru.talvito.boobl.presentation.activity.MainActivity
import ru.talvito.boobl.utils.WordEnding.TYPE_1
import ru.talvito.boobl.utils.WordEnding.TYPE_2
import ru.talvito.boobl.utils.WordEnding.TYPE_3

/**
 * Resolves a string resource through the application instance rather than a caller's Context, so
 * it can be used where no Context is at hand.
 */
val dText = { stringRes: Int ->
    App.getInstance().getString(stringRes)
}

/**
 * Gives Java callers the lambda under the name dTextOf.
 */
@JvmName("dTextOf") fun getDText() = dText

/**
 * Returns the same instance typed as LiveData, so it can be exposed read-only without copying; a
 * cast back still reaches the mutable object.
 */
fun <T> MutableLiveData<T>.toLiveData(): LiveData<T> {
    return this
}

@JvmName("toLiveDataOf") fun <T> toLiveData(data: MutableLiveData<T>): LiveData<T> = data

fun Context.dimen(@DimenRes id: Int): Float = resources.getDimension(id)

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

/**
 * An extension compiles to a static method taking its receiver as the first argument, so without
 * distinct JVM names these wrappers would clash with View.visible(), invisible() and gone().
 */
@JvmName("visibleOf") fun visible(view: View) = view.visible()
@JvmName("invisibleOf") fun invisible(view: View) = view.invisible()
@JvmName("goneOf") fun gone(view: View) = view.gone()

/**
 * Any letter anywhere returns the input unchanged. Otherwise "1234567,5" becomes "1 234 567.5" and
 * "1000" becomes "1 000.00"; the fraction is cut to two characters, not rounded, and a single
 * digit is not padded.
 */
fun reformatMoney(sum: String): String {
    sum.asSequence().forEachIndexed { index, _ ->
        if (sum[index].isLetter()) {
            return sum
        }
    }
    // Splitting on either '.' or ',' accepts both decimal separators; any parts after the second
    // are dropped.
    val decimalPlacesSeq = sum.split('.', ',')
    // group the integer part into thousands, separated by spaces
    val indices = decimalPlacesSeq[0].reversed()
    var indicesCounter = ""
    // Over the reversed digits a space goes before every third one after the first: "7654321"
    // becomes "765 432 1", which reverses to "1 234 567".
    indices.forEachIndexed { i, c ->
        if (i % 3 == 0 && i != 0) {
            indicesCounter += " $c"
        } else {
            indicesCounter += c
        }
    }
    val sbResponse: StringBuilder = StringBuilder(indicesCounter.reversed())
    decimalPlacesSeq.getOrNull(1)?.let {
        sbResponse.append(".${it.take(2)}")
    }
    // Input without a separator gets a zero fraction.
    if (decimalPlacesSeq.getOrNull(1) == null) {
        sbResponse.append(".00")
    }
    return sbResponse.toString()
}

/**
 * Passes attachToRoot false, so the parent's layout params apply but the caller adds the view
 * itself; used as parent.inflate(SomeBinding::inflate).
 */
inline fun <VB : ViewBinding> ViewGroup.inflate(funcInflate: (LayoutInflater, ViewGroup?, Boolean) -> VB): VB {
    val layoutInflater = LayoutInflater.from(context)
    return funcInflate(layoutInflater, this, false)
}

fun showNotReadyToast(context: Context) {
    vibrate(context, 300)
    Toast.makeText(
            context, context.getString(R.string.notReadyToast), Toast.LENGTH_SHORT
    ).show()
}

/**
 * Android O and later take a one-shot VibrationEffect at default amplitude; older versions use the
 * deprecated millisecond overload, hence the suppression.
 */
@Suppress("DEPRECATION")
private fun vibrate(context: Context, vibrateTime: Long) {
    val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        vibrator.vibrate(VibrationEffect.createOneShot(vibrateTime, VibrationEffect.DEFAULT_AMPLITUDE))
    } else {
        vibrator.vibrate(vibrateTime)
    }
}

/**
 * Uses only the last two digits: 11..19 give TYPE_3, otherwise a last digit of 1 gives TYPE_1,
 * 2..4 gives TYPE_2, anything else TYPE_3. So 21 gives TYPE_1, 34 TYPE_2, 112 and 0 TYPE_3.
 * Negative counts keep their sign under %, so -1 lands in TYPE_3.
 */
fun getWordsEndingType(count: Int): WordEnding {
    val count = count % 100
    if (count in 11..19) {
        return TYPE_3
    }
    val count1 = count % 10
    return if (count1 == 1) {
        TYPE_1
    } else if (count1 in 2..4) {
        TYPE_2
    } else {
        TYPE_3
    }
}

/**
 * The when has no else, so it compiles only while these three cases cover WordEnding; a new case
 * needs a branch here and in setProductsEnding.
 */
fun setReviewsEnding(number: Int, resources: Resources): String {
    return when (getWordsEndingType(number)) {
        TYPE_1 -> resources.getString(R.string.reviewsAmount1, number.toString())
        TYPE_2 -> resources.getString(R.string.reviewsAmount2, number.toString())
        TYPE_3 -> resources.getString(R.string.reviewsAmount3, number.toString())
    }
}

fun setProductsEnding(number: Int, resources: Resources): String {
    return when (getWordsEndingType(number)) {
        TYPE_1 -> resources.getString(R.string.productAmount1, number.toString())
        TYPE_2 -> resources.getString(R.string.productAmount2, number.toString())
        TYPE_3 -> resources.getString(R.string.productAmount3, number.toString())
    }
}

/**
 * priceList must hold at least one element. The first goes to rubView; a second is shown in
 * pennyView after addZero, so ["99", "5"] shows "99" and "50", while a single element hides
 * pennyView. Both views are recolored to textColor only when oldPrice is false; otherwise their
 * colors are left as they are.
 */
fun showPricePennyField(
        context: Context,
        rubView: TextView,
        pennyView: TextView,
        priceList: List<String>,
        oldPrice: Boolean = true
) {
    if (priceList.size > 1) {
        pennyView.visible()
        rubView.text = priceList[0]
        pennyView.text = priceList[1].addZero()
    } else {
        rubView.text = priceList[0]
        pennyView.gone()
    }
    if (!oldPrice) {
        val color = getColor(R.color.textColor, context)
        rubView.setTextColor(color)
        pennyView.setTextColor(color)
    }
}

/**
 * "5" becomes "50"; empty and longer strings pass through unchanged.
 */
fun String.addZero(): String {
    return if (this.length == 1) "${this}0" else this
}

fun getColor(colorRes: Int, context: Context): Int {
    return ContextCompat.getColor(context, colorRes)
}

@JvmName("colorOf") fun Int.getColor(context: Context): Int = getColor(this, context)

/**
 * Scales by the horizontal physical dpi over the 160 dpi baseline and rounds: 10 dp at xdpi 320
 * gives 20 px.
 */
fun dpToPx(dp: Int, context: Context): Int {
    val displayMetrics: DisplayMetrics = context.resources.displayMetrics
    return (dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT)).roundToInt()
}

fun makeLink(url: String?): Uri {
    return Uri.parse(url)
}

@JvmName("makeLinkOf") fun String?.makeLink(): Uri = makeLink(this)

/**
 * Glide.with(view) ties the request to the view's lifecycle, and loading into the same view
 * replaces its earlier request.
 */
fun ImageView.glide(url: String) {
    Glide.with(this).load(makeLink(url)).into(this)
}

/**
 * The size is in raw pixels, so a value from dimen() can be passed straight through.
 */
fun TextView.setSizeForText(size: Float) {
    this.setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
}

@JvmName("setSizeForTextOf") fun setSizeForText(view: TextView, size: Float) = view.setSizeForText(size)

/**
 * A new formatter is built on each call, so no SimpleDateFormat instance is shared between
 * threads; output uses the default locale and time zone.
 */
fun getDate(timeMillis: Long): String {
    val formatter = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())
    return formatter.format(Date(timeMillis))
}

/**
 * MMMM gives the full month name in the default locale's language.
 */
fun getDateWithLetterMonth(timeMillis: Long): String {
    val formatter = SimpleDateFormat("dd MMMM, yyyy", Locale.getDefault())
    return formatter.format(Date(timeMillis))
}

/**
 * The listener is set before requestFocus so that gaining focus shows the soft input; it replaces
 * any focus listener already on the view and stays after this call. A null view does nothing.
 */
fun showKeyboard(viewToFocus: View? = null, activity: FragmentActivity) {
    if (viewToFocus != null) {
        viewToFocus.setOnFocusChangeListener { _, getFocus ->
            if (getFocus) {
                val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(viewToFocus, InputMethodManager.SHOW_IMPLICIT)
            }
        }
    }
    viewToFocus?.requestFocus()
}

/**
 * Flags 0 hides the keyboard however it was shown.
 */
fun hideKeyboard(windowToken: IBinder, activity: FragmentActivity) {
    val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(windowToken, 0)
}

@JvmName("hideKeyboardOf") fun IBinder.hideKeyboard(activity: FragmentActivity) = hideKeyboard(this, activity)

/**
 * Same computation as dpToPx; convertPixelsToDp divides instead, so 20 px at xdpi 320 gives 10 dp.
 */
fun convertDpToPixels(dp: Int, context: Context): Int {
    val displayMetrics = context.resources.displayMetrics
    return (dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT)).roundToInt()
}

fun convertPixelsToDp(px: Int, context: Context): Int {
    val displayMetrics = context.resources.displayMetrics
    return (px / (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT)).roundToInt()
}

fun Float?.orZero(): Float {
    return this ?: .0f
}

fun Double?.orZero(): Double {
    return this ?: .0
}

fun Int?.orZero(): Int {
    return this ?: 0
}

fun Long?.orZero(): Long {
    return this ?: 0L
}

/**
 * Distinct JVM names keep these wrappers from clashing with the static methods the orZero
 * extensions compile to.
 */
@JvmName("orZeroFloat") fun orZero(value: Float?) = value.orZero()
@JvmName("orZeroDouble") fun orZero(value: Double?) = value.orZero()
@JvmName("orZeroInt") fun orZero(value: Int?) = value.orZero()
@JvmName("orZeroLong") fun orZero(value: Long?) = value.orZero()

/**
 * Only the first occurrence of clickablePart gets the spans, and it must occur in the text. A null
 * listener makes taps do nothing; the TextView needs a LinkMovementMethod for clicks to reach the
 * span.
 */
fun SpannableString.withClickableSpan(context: Context, clickablePart: String, onClickListener: (() -> Unit)?): SpannableString {
    val clickableSpan = object : ClickableSpan() {
        override fun onClick(view: View) {
            onClickListener?.let { it() }
        }
    }

    val startIndex = indexOf(clickablePart)

    setSpan(
            clickableSpan,
            startIndex,
            startIndex + clickablePart.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    )

    // INCLUSIVE_EXCLUSIVE lets text inserted at the start of the range take the orange color too.
    setSpan(
            ForegroundColorSpan(ContextCompat.getColor(context, R.color.orange)),
            startIndex,
            startIndex + clickablePart.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
    )
    return this
}

/**
 * Only chips of offers with available == 0 are restyled: checked ones get white text and an orange
 * stroke, unchecked ones gray text and stroke.
 */
fun changeCheckedChipColor(offer: ShowCaseProduct.Offers, chip: Chip, context: Context) {
    if (offer.available == 0) {
        if (chip.isChecked) {
            chip.setTextColor(getColor(R.color.white, context!!))
            chip.chipStrokeColor = ColorStateList.valueOf(
                    ContextCompat.getColor(
                            context, R.color.orange
                    )
            )
        } else {
            chip.setTextColor(getColor(R.color.grayMiddle, context!!))
            chip.chipStrokeColor =
                    ColorStateList.valueOf(ContextCompat.getColor(context, R.color.grayMiddle))
        }
    }
}

/**
 * Applies the unchecked gray style whatever the chip's checked state.
 */
fun setupChipColorIsNoAvailable(value: ShowCaseProduct.Offers, chip: Chip, context: Context) {
    if (value.available == 0) {
        chip.setTextColor(getColor(R.color.grayMiddle, context!!))
        chip.chipStrokeColor = ColorStateList.valueOf(
                ContextCompat.getColor(context, R.color.grayMiddle)
        )
    }
}

/**
 * Throws if the fragment has no activity or the activity is not a MainActivity.
 */
val Fragment.mainActivity: MainActivity
    get() = this.requireActivity() as MainActivity
@JvmName("mainActivityOf") fun Fragment.getMainActivity() = mainActivity
@JvmName("mainActivityFor") fun getMainActivity(fragment: Fragment) = fragment.mainActivity

fun getUriForDrawable(name: String, context: Context): Uri =
        Uri.parse("android.resource://${context.packageName}/drawable/$name")

/**
 * Moves the trailing alpha pair to the front, giving the order Color.parseColor expects:
 * "#11223344" becomes "#44112233". Strings not exactly 9 characters long are returned unchanged.
 */
fun rgbaToArgb(hex: String): String {
    if (hex.length != 9) return hex
    val stringBuilder = StringBuilder("#")
            .append(hex.takeLast(2))
            .append(hex.takeLast(8).take(6))
    return stringBuilder.toString()
}

/**
 * Returns null rather than throwing when the fragment is not added, so late callbacks can skip
 * navigation.
 */
fun Fragment.findNavControllerSafely(): NavController? {
    return if (isAdded) findNavController() else null
}
