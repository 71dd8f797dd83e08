/*
 * Robolectric tests for the settings, saved-result and about screens, each opened from the
 * calculator's menu. The activity that MainActivity starts is built from its intent. Shared
 * preferences persist across screens within a test, so values saved on one screen are checked on
 * MainActivity or on a reopened screen.
 */
package garb.ru.block

import android.content.Intent
import android.view.View
import android.widget.RadioButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

// Настройки, «Мой расчёт» и «О приложении», открытые из меню калькулятора.
@RunWith(RobolectricTestRunner::class)
class EkranyTest {

    /**
     * Runs the menu action, takes the intent MainActivity just started and builds and resumes the
     * activity that intent names.
     */
    private fun MainActivity.ekran(id: Int): android.app.Activity {
        menu(id)
        return otkryt(sleduyushiy())
    }

    /**
     * Fills the standard 600 x 300 x 200 mm block and 10 x 3 m wall, then presses calculate.
     */
    private fun MainActivity.raschet() {
        stena()
        knopka(R.string.btnRaschet)
    }

    private fun android.app.Activity.radio(id: Int) = findViewById<RadioButton>(id).isChecked

    @Test
    fun settingsSavedAreUsedByCalculator() {
        val c = zapuskKontroller()
        val main = c.get()
        val s = main.ekran(R.id.settings)
        assertTrue(s.radio(R.id.radioBut1) && !s.radio(R.id.radioBut2))
        s.pole(R.id.edCena).vvod("100")
        s.pole(R.id.edPalet).vvod("1.8")
        s.pole(R.id.edKg).vvod("20")
        s.knopka(R.string.btnSave)
        assertEquals(s.getString(R.string.success_saved), ShadowToast.getTextOfLatestToast())
        assertTrue(s.isFinishing)
        // All four keys are written as strings, and the per-block price that was not chosen is
        // stored as an empty string.
        assertEquals(mapOf("cena1" to "100", "cenaDop" to "", "obyem1" to "1.8", "massa1" to "20"), main.nastroiki().all)
        // The pause and resume stand for returning from settings to the calculator, before it
        // calculates with the stored values.
        c.pause().resume()
        main.raschet()
        // 10 x 3 m x 0.2 m gives 6 m³, so 6 x 100 = 600.00; 6 / 1.8 = 3.33… is shown rounded up as
        // 3.34; 166.666… blocks x 20 = 3333.33… is shown as 3333.34.
        assertEquals("600.00", main.tekst(R.id.zBlockCena))
        assertEquals("3.34", main.tekst(R.id.trPaletRez))
        assertEquals("3333.34", main.tekst(R.id.massZnach1))
    }

    @Test
    fun pricePerBlockIsRestoredWithItsRadio() {
        val main = zapusk()
        var s = main.ekran(R.id.settings)
        s.pole(R.id.edCena).vvod("100")
        // Choosing the per-block radio empties and hides the per-cubic-metre price field.
        s.findViewById<View>(R.id.radioBut2).performClick()
        assertEquals("", s.tekst(R.id.edCena))
        assertFalse(s.vidno(R.id.edCena))
        s.pole(R.id.edCena11).vvod("5")
        s.knopka(R.string.btnSave)
        // Reopening settings must restore the chosen radio together with its field and visibility.
        s = main.ekran(R.id.settings)
        assertTrue(s.radio(R.id.radioBut2) && !s.radio(R.id.radioBut1))
        assertEquals("5", s.tekst(R.id.edCena11))
        assertTrue(s.vidno(R.id.edCena11) && !s.vidno(R.id.edCena))
    }

    @Test
    fun zeroLikeVolumeOrMassIsNotSaved() {
        val s = zapusk().ekran(R.id.settings)
        // A zero volume is rejected: an error toast appears, the screen stays open and nothing is
        // written.
        s.pole(R.id.edPalet).vvod("0")
        s.knopka(R.string.btnSave)
        assertEquals(s.getString(R.string.input_error), ShadowToast.getTextOfLatestToast())
        assertFalse(s.isFinishing)
        assertTrue(s.nastroiki().all.isEmpty())
    }

    @Test
    fun settingsWatchersShapeInput() {
        val s = zapusk().ekran(R.id.settings)
        // Each triple is a field, the characters typed and the text expected after its filters.
        // edCena keeps four integer digits and two decimals. A leading 0 becomes "0." and a lone
        // point is dropped. edPalet keeps one integer digit. edKg keeps two integer digits or one
        // decimal.
        for ((id, vvod, est) in listOf(
            Triple(R.id.edCena, "12345", "1234"), Triple(R.id.edCena, "12.345", "12.34"),
            Triple(R.id.edCena, "05", "0.5"), Triple(R.id.edCena, ".", ""),
            Triple(R.id.edPalet, "25", "2"), Triple(R.id.edPalet, "1.8", "1.8"),
            Triple(R.id.edKg, "1.25", "1.2"), Triple(R.id.edKg, "123", "12"),
        )) {
            s.pole(id).vvod(vvod)
            assertEquals(vvod, est, s.tekst(id))
        }
        s.findViewById<View>(R.id.radioBut2).performClick()
        s.pole(R.id.edCena11).vvod("1234")
        // The per-block price field keeps at most three digits.
        assertEquals("123", s.tekst(R.id.edCena11))
    }

    @Test
    fun savedResultIsShownSharedAndCleared() {
        val main = zapusk()
        var r = main.ekran(R.id.raschet)
        // With no saved result, the placeholder text shows and the clear table stays hidden.
        assertEquals(r.getString(R.string.nonRaschet), r.tekst(R.id.textView2))
        assertFalse(r.vidno(R.id.tableClear))

        main.raschet()
        // Saving on the calculator stores the "itog" string, which the result screen then shows
        // verbatim.
        main.knopka(R.string.btnSave)
        val itog = main.nastroiki().getString("itog", "")!!
        r = main.ekran(R.id.raschet)
        assertEquals(itog, r.tekst(R.id.textView2))
        assertTrue(r.vidno(R.id.tableClear))

        r.knopka(R.string.btnShare)
        val chooser = r.sleduyushiy()
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The untyped getParcelableExtra is deprecated on newer APIs but still returns the wrapped
        // send intent.
        @Suppress("DEPRECATION")
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("text/plain", send.type)
        assertEquals(itog, send.getStringExtra(Intent.EXTRA_TEXT))

        // Clearing removes "itog", shows a toast and finishes, so the reopened screen shows the
        // placeholder again.
        r.knopka(R.string.btnClear)
        assertEquals(r.getString(R.string.successfully_deleted), ShadowToast.getTextOfLatestToast())
        assertTrue(r.isFinishing)
        assertFalse(main.nastroiki().contains("itog"))
        r = main.ekran(R.id.raschet)
        assertEquals(r.getString(R.string.nonRaschet), r.tekst(R.id.textView2))
    }

    @Test
    fun aboutShowsTextAndUpReturns() {
        // The cast gives access to tView, which holds the about text.
        val a = zapusk().ekran(R.id.abaut) as AbautActivity
        assertEquals(a.getString(R.string.about_text), a.tView.text.toString())
        // The Up (home) item finishes the screen.
        shadowOf(a).clickMenuItem(android.R.id.home)
        assertTrue(a.isFinishing)
    }
}
