/*
 * Shows a bottom sheet dialog for editing a signature, with a text field, a live character
 * counter, a cancel button and a save button. onCreateDialog styles the window, onCreateView
 * inflates the layout and bindViews wires up the views. The text-watcher callbacks keep the
 * counter in step with the field. A caller registers a callback through setOnSaveListener before
 * showing the dialog; save passes it the current text and then dismisses.
 */
package com.dratavan.erban.ui.user.gender

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.xinyue.bandianplanet.R
import com.dratavan.xchat_android_library.utils.DensityUtil
import com.dratavan.xchat_android_library.utils.LoginHelper

class ModifySignatureDialog : DialogFragment(), TextWatcher {
    companion object

    private lateinit var etEditText: EditText
    private lateinit var tvNumber: TextView
    /**
     * Used only in the counter text, as the figure shown after the slash.
     */
    private val maxLength = 50

    /**
     * Called with the field's text when save is tapped; while it is null, save just dismisses.
     */
    private var onSaveListener: ((String) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.user_dialog_modify_signature, container, false)
        bindViews(view as ViewGroup)
        return view
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        LoginHelper.hideKeyboard(context, etEditText)
    }

    override fun onStart() {
        super.onStart()
        // The window is sized again after super.onStart shows the dialog, with the same full width
        // and 163 dp height as in onCreateDialog.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(context, 163f))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The window is neither resized nor panned when the soft keyboard opens.
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.let {
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(context, 163f))
            // A colour of 0 is fully transparent, so only the inflated layout is drawn, and bottom
            // gravity pins the window to the screen's lower edge.
            it.setBackgroundDrawable(ColorDrawable(0))
            it.setWindowAnimations(R.style.UserInfoWindowAnimationStyle)
            it.setGravity(Gravity.BOTTOM)
        }
        return dialog
    }

    private fun bindViews(view: ViewGroup) {
        tvNumber = view.findViewById(R.id.tv_number)
        etEditText = view.findViewById(R.id.et_content)
        view.findViewById<View>(R.id.tv_cancel).setOnClickListener {
            dismiss()
        }
        view.findViewById<View>(R.id.tv_save).setOnClickListener {
            onSaveListener?.invoke(etEditText.text.toString())
            dismiss()
        }

        etEditText.addTextChangedListener(this)
        // Focus is requested 300 ms after binding rather than at once.
        etEditText.postDelayed({
            etEditText.requestFocus()
        }, 300)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(s: Editable) {
        val length = s.length
        // Only the leading digits of the count are coloured. 7 characters give "7/50" with a span
        // over "7" (0..1), and 23 give "23/50" with a span over "23" (0..2). An empty field goes
        // to the else branch and shows plain "0/50".
        if (length > 0) {
            val spannableStringBuilder = SpannableStringBuilder("$length/$maxLength")
            val endIndex = if (length > 9) 2 else 1
            spannableStringBuilder.setSpan(ForegroundColorSpan(Color.parseColor("#F8D583")), 0, endIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            tvNumber.text = spannableStringBuilder
        } else {
            tvNumber.text = "0/$maxLength"
        }
    }

    fun getOnSaveListener(): ((String) -> Unit)? {
        return onSaveListener
    }

    fun setOnSaveListener(onSaveListener: ((String) -> Unit)?) {
        this.onSaveListener = onSaveListener
    }

}
