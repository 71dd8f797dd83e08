/*
 * Shows short toasts near the top of the screen, styled with a success or error background
 * drawable, white text and the app's base text size. The two methods differ only in which
 * background drawable they apply.
 */
package garb.ru.block.segment

import android.app.Application
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.widget.TextView
import android.widget.Toast
import garb.ru.block.R

class PopUp {
    fun toastYes(toastMes: String, getApplication: Application) {
        val toast = Toast.makeText(getApplication, toastMes, Toast.LENGTH_SHORT)
        val toastView = toast.view
        toastView!!.setBackgroundResource(R.drawable.bg_toastgood)
        val toastMessage = toastView.findViewById<TextView>(android.R.id.message)
        // getDimension already returns pixels, so COMPLEX_UNIT_PX keeps the size from being scaled
        // a second time.
        toastMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, getApplication.resources.getDimension(R.dimen.baseText_size))
        toastMessage.setTextColor(Color.WHITE)
        // Shifts the toast 70 pixels down from the top edge.
        toast.setGravity(Gravity.TOP, 0, 70)
        toast.show()
    }

    fun toastError(toastMes: String, getApplication: Application) {
        val toast = Toast.makeText(getApplication, toastMes, Toast.LENGTH_SHORT)
        val toastView = toast.view
        toastView!!.setBackgroundResource(R.drawable.bg_toasterror)
        val toastMessage = toastView.findViewById<TextView>(android.R.id.message)
        toastMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, getApplication.resources.getDimension(R.dimen.baseText_size))
        toastMessage.setTextColor(Color.WHITE)
        toast.setGravity(Gravity.TOP, 0, 70)
        toast.show()
    }
}
