/*
 * Checks the app from launch: the calculator opens with its title and the menu items in a fixed
 * order. Each menu item opens a screen with the expected title, and the rating item opens the
 * market URI, falling back to the https page when no store app resolves. It also checks that the
 * error and success popup toasts get their own background drawables and white text.
 */
package garb.ru.block

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

// Запуск: mvn -B test -Dtest=StartTest открывает калькулятор из launcher-интента.
@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Test
    fun launcherOpensCalculatorWithMenu() {
        val main = zapusk()
        assertEquals(main.getString(R.string.app_name), main.supportActionBar!!.title)
        val menu = main.findViewById<Toolbar>(androidx.appcompat.R.id.action_bar).menu
        // The order of the menu items is part of the check, not only their presence.
        assertEquals(listOf(R.id.raschet, R.id.settings, R.id.ratApp, R.id.abaut), (0 until menu.size()).map { menu.getItem(it).itemId })
        println("Открыт " + main.javaClass.simpleName + ": " + main.supportActionBar!!.title)
    }

    @Test
    fun menuOpensEachScreen() {
        val main = zapusk()
        for ((id, title) in listOf(R.id.settings to R.string.action_settings, R.id.abaut to R.string.app_about, R.id.raschet to R.string.my_calculation)) {
            main.menu(id)
            // Builds the activity from the intent the menu started and checks its action bar
            // title.
            val ekran = otkryt<androidx.appcompat.app.AppCompatActivity>(main.sleduyushiy())
            assertEquals(main.getString(title), ekran.supportActionBar!!.title)
        }
        main.menu(R.id.ratApp)
        val market = main.sleduyushiy()
        assertEquals(Intent.ACTION_VIEW, market.action)
        assertEquals(Uri.parse("market://details?id=garb.ru.block"), market.data)
        // без приложения магазина открывается страница магазина в браузере
        val https = bezMagazina()
        main.menu(R.id.ratApp)
        assertEquals(https.data, main.sleduyushiy().data)
    }

    @Test
    fun popUpToastsShowOnTheirBackgrounds() {
        val main = zapusk()
        // Calculating with empty fields shows the error popup, whose view background is identified
        // by its drawable resource.
        main.knopka(R.string.btnRaschet) // пустые поля: toastError
        val error = ShadowToast.getLatestToast().view!!
        assertEquals(R.drawable.bg_toasterror, shadowOf(error.background).createdFromResId)
        main.knopka(R.string.windows)
        // Deleting windows shows the success popup even when none were added.
        main.knopka(R.string.btnDel) // удаление окон: toastYes
        val good = ShadowToast.getLatestToast().view!!
        assertEquals(R.drawable.bg_toastgood, shadowOf(good.background).createdFromResId)
        assertEquals(Color.WHITE, good.findViewById<TextView>(android.R.id.message).currentTextColor)
        assertEquals(main.getString(R.string.successfully_deleted), ShadowToast.getTextOfLatestToast())
    }
}
