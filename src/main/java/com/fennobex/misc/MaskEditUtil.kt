package com.fennobex.misc

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

/** Input masks: in a mask "#" takes one digit and any other character is shown as written. */
object MaskEditUtil {

    /** Keeps the text of [editText] in the form of [mask] while typing; [onChange] runs on each change. */
    fun mask(editText: EditText, mask: String, onChange: (() -> Unit)? = null): TextWatcher =
        object : TextWatcher {
            private var isUpdating = false

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                if (isUpdating) return
                val digits = unmask(s?.toString() ?: "").filter { it.isDigit() }
                val masked = StringBuilder()
                var i = 0
                for (m in mask) {
                    if (i >= digits.length) break
                    if (m == '#') masked.append(digits[i++]) else masked.append(m)
                }
                isUpdating = true
                editText.setText(masked)
                editText.setSelection(masked.length)
                isUpdating = false
                onChange?.invoke()
            }
        }

    /** [s] without the mask characters "(", ")", "-", " ", "." and "/". */
    fun unmask(s: String): String = s.replace(Regex("[()\\- ./]"), "")
}
