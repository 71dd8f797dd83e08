/*
 * Trims a numeric text field after each edit to a single digit unless a dot follows it. It drops a
 * lone dot and puts a dot after a leading zero.
 */
package garb.ru.block

import android.text.Editable
import android.text.TextWatcher

class ShortDecimalWatcher : TextWatcher {
    override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {}
    override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}
    override fun afterTextChanged(editable: Editable) {
        try {
            if (editable.length == 1 && editable.get(0) == '.') {
                editable.replace(0, editable.length, "")
            }
            if (editable.length > 1 && editable.get(0) == '0' && editable.get(1) != '.') {
                editable.insert(1, ".")
            }
            // With no dot at index 1 only the first character stays, so "57" becomes "5" while
            // "5.25" passes.
            if (editable.length > 1 && editable.get(1) != '.') {
                editable.replace(1, editable.length, "")
            }
        } catch (e: NumberFormatException) {
            // ignore it
        }
    }
}
