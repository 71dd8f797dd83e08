/*
 * Hides the soft keyboard through InputMethodManager using a view's window token; the Activity
 * extension passes its decor view when no other view is at hand.
 */
package garb.ru.block

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

//прячем клавиатуру с окна, где эта view
fun noneKlaviatura(view: View) {
    val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(view.windowToken, 0)
}

//то же для окна активити, когда view под рукой нет (переходы из меню)
fun Activity.linkClick() {
    noneKlaviatura(window.decorView)
}
