/*
 * Empties a text field after each edit whenever its whole content parses as the integer zero, such
 * as "0" or "00".
 */
package garb.ru.block

import android.text.Editable
import android.text.TextWatcher

class ZeroClearWatcher : TextWatcher {
    override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {}
    override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}
    override fun afterTextChanged(editable: Editable) {
        try {
            val text = editable.toString()
            // Empty or non-integer text throws NumberFormatException here and is left unchanged.
            val isZero = text.toInt() == 0
            if (isZero) {
                editable.replace(0, editable.length, "")
            }
        } catch (e: NumberFormatException) {
            // ignore it
        }
    }
}
