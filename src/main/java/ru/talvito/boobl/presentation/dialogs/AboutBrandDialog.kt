package ru.talvito.boobl.presentation.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import ru.talvito.boobl.R
import ru.talvito.boobl.databinding.DialogAboutBrandBinding
import ru.talvito.boobl.utils.invisible
import ru.talvito.boobl.utils.makeLink
import ru.talvito.boobl.utils.visible

class AboutBrandDialog : BottomSheetDialogFragment() {
    private lateinit var binding: DialogAboutBrandBinding
    private lateinit var imageUrl: String
    private lateinit var title: String
    private lateinit var message: String
    fun setText(titleDialog: String, messegeDialog: String) {
        title = titleDialog
        message = messegeDialog
    }
    fun setImage(url: String) {
        imageUrl = url
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogAboutBrandBinding.inflate(inflater, container, false)
        // Reading a lateinit field that no setter filled throws, and the catch turns that into
        // dismissing the sheet. The private setImage runs first, so a missing URL also skips
        // setting the texts.
        try {
            setImage(binding)
            binding.title.text = title
            binding.message.text = message

        } catch (ignore: Exception) {
            dismiss()
        }

        return binding.root
    }

    private fun setImage(binding: DialogAboutBrandBinding) {
        // An empty URL hides the image view and shows a text view holding the title instead, so
        // the top area still has content.
        if (imageUrl == "") {
            binding.image.invisible()
            binding.isNotImage.visible()
            binding.isNotImage.text = title
        } else {
            binding.image.visible()
            binding.isNotImage.invisible()
            val manager = Glide.with(binding.root)
            manager.load(imageUrl.makeLink()).into(binding.image)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogTheme)
    }

}
