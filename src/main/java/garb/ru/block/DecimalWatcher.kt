/*
 * Rewrites a numeric text field in place after each edit. It removes a lone dot, puts a dot after
 * a leading zero and cuts off extra digits.
 */
package garb.ru.block

import android.text.Editable
import android.text.TextWatcher

class DecimalWatcher : TextWatcher {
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
            // One digit and a dot allow two decimals, so "1.234" becomes "1.23".
            if (editable.length > 3 && editable.get(1) == '.') {
                editable.replace(4, editable.length, "")
            }
            // Without a dot at index 1 or 2 only two digits stay, so "123" becomes "12" while
            // "12.5" passes.
            if (editable.length > 2 && editable.get(1) != '.' && editable.get(2) != '.') {
                editable.replace(2, editable.length, "")
            }
        } catch (e: NumberFormatException) {
            // ignore it
        }
    }
}
