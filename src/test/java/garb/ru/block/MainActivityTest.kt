/*
 * Robolectric tests for the calculator on MainActivity. They cover wall volume and block count,
 * the input validation toasts, prices, pallets and mass, window and door openings, the new and
 * edit buttons, the save and overwrite dialogs, the rating prompt driven by a resume counter,
 * double back to exit, and the input watchers. Settings are seeded by writing the "mysettings"
 * preferences before launch, so onCreate and onResume read them as if they had been saved.
 * Expected figures are traced from a 6 m³ wall and a 0.036 m³ block.
 */
package garb.ru.block

import android.content.Context
import android.content.DialogInterface
import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    /**
     * Opens the windows or doors panel by its button label, types width, height and count into
     * that panel's fields, then presses add.
     */
    private fun MainActivity.proem(knopka: Int, shir: Int, shirina: String, visota: Int, vis: String, kol: Int, k: String) {
        knopka(knopka)
        pole(shir).vvod(shirina)
        pole(visota).vvod(vis)
        pole(kol).vvod(k)
        knopka(R.string.btnAdd)
    }

    /**
     * commit writes synchronously, so the values are in preferences before the activity is
     * created.
     */
    private fun zapuskS(vararg nastroiki: Pair<String, String>): MainActivity {
        val app = RuntimeEnvironment.getApplication()
        val ed = app.getSharedPreferences("mysettings", Context.MODE_PRIVATE).edit()
        nastroiki.forEach { ed.putString(it.first, it.second) }
        ed.commit()
        return zapusk()
    }

    @Test
    fun wallGivesVolumeAndBlocks() {
        val main = zapusk()
        main.stena()
        // The wall thickness field mirrors the 200 mm typed into the block's third field.
        assertEquals("200", main.tekst(R.id.poleStena3))
        main.knopka(R.string.btnRaschet)
        // 10 x 3 x 0.2 = 6.0 m³; a 0.6 x 0.3 x 0.2 block is 0.036 m³, and 6 / 0.036 = 166.666… is
        // shown rounded up as 166.67.
        assertEquals("6.0", main.tekst(R.id.itogBlockNunOb))
        assertEquals("166.67", main.tekst(R.id.itogBlockNun))
        assertTrue(main.vidno(R.id.tableRezult) && main.vidno(R.id.btnRezl3btn))
        assertFalse(main.vidno(R.id.tabBlockTop) || main.vidno(R.id.tableCena))
        // без настроек строк цены, массы и поддонов нет
        for (id in listOf(R.id.trRezCena, R.id.trRezCena1Bl, R.id.trMass1, R.id.trPalet)) assertFalse(main.vidno(id))
    }

    @Test
    fun emptyAndZeroLikeInputGiveErrorToasts() {
        val main = zapusk()
        // An empty wall length gives fill_field, while "0." is accepted by the watcher but gives
        // invalid_values at calculation.
        main.stena(st1 = "")
        main.knopka(R.string.btnRaschet)
        assertEquals(main.getString(R.string.fill_field), ShadowToast.getTextOfLatestToast())
        main.pole(R.id.poleStena1).vvod("0.")
        main.knopka(R.string.btnRaschet)
        assertEquals(main.getString(R.string.invalid_values), ShadowToast.getTextOfLatestToast())
        assertFalse(main.vidno(R.id.tableRezult))
        // нулевой блок стирается при вводе, до деления не доходит
        main.stena(b1 = "0")
        assertEquals("", main.tekst(R.id.poleBlok1))
        main.knopka(R.string.btnRaschet)
        assertEquals(main.getString(R.string.fill_field), ShadowToast.getTextOfLatestToast())
        // окна и двери: пустое и нулевое
        main.proem(R.string.windows, R.id.inputPolleShirOkna, "1.2", R.id.inputPolleVisota, "", R.id.inputKolOkna, "1")
        assertEquals(main.getString(R.string.invalid_values), ShadowToast.getTextOfLatestToast())
        main.knopka(R.string.btnBack)
        main.proem(R.string.doors, R.id.inputPolleShirDver, "0.", R.id.inputPolleVisotaDveri, "2", R.id.inputKolDveri, "1")
        assertEquals(main.getString(R.string.invalid_values), ShadowToast.getTextOfLatestToast())
        assertTrue(main.vidno(R.id.tableD))
    }

    @Test
    fun pricePerCubicMetreOrPerBlockOrNeither() {
        // At 100 per m³: 6 x 100 = 600.00, one block costs 0.036 x 100 = 3.60, and numP33 echoes
        // the price as 100.0.
        var main = zapuskS("cena1" to "100", "cenaDop" to "")
        main.stena()
        main.knopka(R.string.btnRaschet)
        assertEquals("600.00", main.tekst(R.id.zBlockCena))
        assertEquals("3.60", main.tekst(R.id.zBlockCena1BlockT))
        assertEquals("100.0", main.tekst(R.id.numP33))

        // At 5 per block: 166.666… x 5 is shown as 833.34, and 5 / 0.036 = 138.88… per m³ as
        // 138.89.
        main = zapuskS("cena1" to "", "cenaDop" to "5")
        main.stena()
        main.knopka(R.string.btnRaschet)
        assertEquals("833.34", main.tekst(R.id.zBlockCena))
        assertEquals("5.00", main.tekst(R.id.zBlockCena1BlockT))
        assertEquals("138.89", main.tekst(R.id.numP33))
        assertTrue(main.vidno(R.id.trRezCena) && main.vidno(R.id.trRezCena1Bl))

        // With neither price set, both price rows stay hidden.
        main = zapuskS("cena1" to "", "cenaDop" to "")
        main.stena()
        main.knopka(R.string.btnRaschet)
        assertFalse(main.vidno(R.id.trRezCena) || main.vidno(R.id.trRezCena1Bl))
    }

    @Test
    fun palletsMassAndHint() {
        // Pallets: 6 / 1.8 = 3.33… is shown as 3.34, and 4 whole pallets hold 4 x 1.8 = 7.2 m³.
        // 7.2 / 0.036 lands just above 200 in double and is shown rounded up as 200.01. That costs
        // 720.00 and weighs 200.01 x 20 = 4000.2.
        val main = zapuskS("obyem1" to "1.8", "massa1" to "20", "cena1" to "100", "cenaDop" to "")
        main.stena()
        main.knopka(R.string.btnRaschet)
        assertEquals("3.34", main.tekst(R.id.trPaletRez))
        assertEquals("4.0", main.tekst(R.id.numP1))
        assertEquals("7.2", main.tekst(R.id.numP2))
        assertEquals("200.01", main.tekst(R.id.numKolBl))
        assertEquals("720.00", main.tekst(R.id.numP3))
        assertEquals("4000.2", main.tekst(R.id.massZnach1Kr))
        assertEquals("20.0", main.tekst(R.id.massZnach0))
        assertEquals("3333.34", main.tekst(R.id.massZnach1))
        assertTrue(main.vidno(R.id.trKratnoTitle) && main.vidno(R.id.trMassKr1))
        // The hint button opens a dialog explaining the whole-pallet section.
        main.knopka(R.string.btnPodskazka)
        assertEquals(main.getString(R.string.rezKratPalet), dialogTitle())
    }

    @Test
    fun wholePalletsExactlyHaveNoSecondSection() {
        // 6 / 1.5 = 4 exactly, so the whole-pallet section is hidden and the saved text leaves out
        // the result_kr line.
        val main = zapuskS("obyem1" to "1.5")
        main.stena()
        main.knopka(R.string.btnRaschet)
        assertEquals("4.00", main.tekst(R.id.trPaletRez))
        assertEquals("4.0", main.tekst(R.id.numP1))
        assertFalse(main.vidno(R.id.trKratnoTitle))
        main.knopka(R.string.btnSave)
        assertFalse(main.nastroiki().getString("itog", "")!!.contains(main.getString(R.string.result_kr)))
    }

    @Test
    fun windowsAndDoorsAreSubtractedAndDeleted() {
        val main = zapusk()
        main.stena()
        // The windows panel replaces the block input table, and back hides it again.
        main.knopka(R.string.windows)
        assertTrue(main.vidno(R.id.tableL))
        assertFalse(main.vidno(R.id.tabBlockTop))
        main.knopka(R.string.btnBack)
        assertFalse(main.vidno(R.id.tableL))
        // 1.25 x 1.25 x 1 = 1.5625 м², вверх до 1.57
        main.proem(R.string.windows, R.id.inputPolleShirOkna, "1.25", R.id.inputPolleVisota, "1.25", R.id.inputKolOkna, "1")
        assertEquals(main.getString(R.string.added), ShadowToast.getTextOfLatestToast())
        assertEquals("Окна: 1 шт. (1.25 x 1.25)", main.tekst(R.id.txtObOkn))
        main.proem(R.string.doors, R.id.inputPolleShirDver, "0.9", R.id.inputPolleVisotaDveri, "2.1", R.id.inputKolDveri, "2")
        assertEquals("Двери: 2 шт. (0.9 x 2.1)", main.tekst(R.id.textObDver))
        main.knopka(R.string.btnRaschet)
        // 0.9 x 2.1 x 2 в double чуть больше 3.78: вверх до 3.79; (30 - 1.57 - 3.79) x 0.2 = 4.93
        assertEquals("4.93", main.tekst(R.id.itogBlockNunOb))
        assertEquals("Окна: 1 шт. (1.25 x 1.25) = 1.57 м²", main.tekst(R.id.oknaRez))
        assertEquals("Двери: 2 шт. (0.9 x 2.1) = 3.79 м²", main.tekst(R.id.dverRez))

        // After edit, opening each panel and pressing delete resets its summary. Recalculating
        // then gives the full 6.0 m³ and hides the openings table.
        main.knopka(R.string.btnEdit)
        main.knopka(R.string.windows)
        main.knopka(R.string.btnDel)
        assertEquals(main.getString(R.string.dinamTxtObOkna), main.tekst(R.id.txtObOkn))
        main.knopka(R.string.doors)
        main.knopka(R.string.btnDel)
        assertEquals(main.getString(R.string.dinamTxtObDver), main.tekst(R.id.textObDver))
        main.knopka(R.string.btnRaschet)
        assertEquals("6.0", main.tekst(R.id.itogBlockNunOb))
        assertFalse(main.vidno(R.id.tabOknaDveri))
    }

    @Test
    fun newClearsEverythingEditKeepsValues() {
        val main = zapusk()
        main.stena()
        // 1.2 x 1.5 x 3 = 5.4 m² of windows, subtracted from the 30 m² wall.
        main.proem(R.string.windows, R.id.inputPolleShirOkna, "1.2", R.id.inputPolleVisota, "1.5", R.id.inputKolOkna, "3")
        main.knopka(R.string.btnRaschet)
        main.knopka(R.string.btnEdit)
        assertTrue(main.vidno(R.id.tabBlockTop) && !main.vidno(R.id.tableRezult))
        assertEquals("600", main.tekst(R.id.poleBlok1))
        main.knopka(R.string.btnRaschet)
        // (30 - 5.4) x 0.2 в double чуть больше 4.92: вверх до 4.93
        assertEquals("4.93", main.tekst(R.id.itogBlockNunOb))
        // New empties every input, including the opening fields and summaries, while edit returned
        // with the values kept.
        main.knopka(R.string.btnNew)
        assertTrue(main.vidno(R.id.tabBlockTop) && !main.vidno(R.id.tableRezult))
        for (id in listOf(R.id.poleBlok1, R.id.poleStena1, R.id.poleStena3, R.id.inputPolleShirOkna)) assertEquals("", main.tekst(id))
        assertEquals(main.getString(R.string.dinamTxtObOkna), main.tekst(R.id.txtObOkn))
        main.stena()
        main.knopka(R.string.btnRaschet)
        assertEquals("6.0", main.tekst(R.id.itogBlockNunOb))
    }

    @Test
    fun saveFirstThenAskBeforeOverwrite() {
        // The first save writes at once and shows an information dialog. A later save asks first,
        // and "No" keeps the first result.
        val c = zapuskKontroller()
        val main = c.get()
        main.stena()
        main.knopka(R.string.btnRaschet)
        main.knopka(R.string.btnSave)
        val pervyi = main.nastroiki().getString("itog", "")!!
        assertTrue(pervyi.contains("166.67"))
        assertEquals(main.getString(R.string.calculation_saved), dialogTitle())

        // другой расчёт, «Нет»: остаётся первый
        main.knopka(R.string.btnEdit)
        // A 20 m wall gives 12 m³, or 333.33… blocks, shown as 333.34, which identifies the second
        // calculation in the saved text.
        main.pole(R.id.poleStena1).vvod("20")
        main.knopka(R.string.btnRaschet)
        main.knopka(R.string.btnSave)
        assertEquals(main.getString(R.string.attention), dialogTitle())
        dialog().otvet(DialogInterface.BUTTON_NEGATIVE)
        assertEquals(main.getString(R.string.cancel_message), ShadowToast.getTextOfLatestToast())
        assertEquals(pervyi, main.nastroiki().getString("itog", ""))

        // «Мой расчёт» из меню и назад, затем «Да»: сохраняется текущий расчёт
        main.menu(R.id.raschet)
        // Leaving for the result screen and resuming must not lose the calculation waiting to be
        // saved.
        c.pause().resume()
        main.knopka(R.string.btnSave)
        dialog().otvet(DialogInterface.BUTTON_POSITIVE)
        assertEquals(main.getString(R.string.success_saved), ShadowToast.getTextOfLatestToast())
        assertTrue(main.nastroiki().getString("itog", "")!!.contains("333.34"))
    }

    /**
     * Presets the counter to 11, so the launch's resume raises it to 12 and the rating prompt
     * appears.
     */
    private fun zapuskNa12(): MainActivity {
        RuntimeEnvironment.getApplication().getSharedPreferences("raising", Context.MODE_PRIVATE)
            .edit().putInt("counter", 11).commit()
        return zapusk()
    }

    @Test
    fun ratingPromptEveryTwelfthResumeAndItsAnswers() {
        // The first launch sets the counter to 1 with no dialog, and 11 more resumes reach 12.
        // "Later" leaves the "raising" flag true, and the next resume restarts the count at 1.
        // "Never" stores false, starts nothing and suppresses later prompts. "Yes" stores false
        // and opens the market URI.
        val c = zapuskKontroller()
        assertNull(ShadowDialog.getLatestDialog())
        val schetchik = c.get().getSharedPreferences("raising", Context.MODE_PRIVATE)
        assertEquals(1, schetchik.getInt("counter", 0))
        repeat(11) { c.pause().resume() }
        assertEquals(12, schetchik.getInt("counter", 0))
        val prompt = dialog()
        assertEquals(c.get().getString(R.string.alert_goodapp), dialogTitle())
        prompt.otvet(DialogInterface.BUTTON_NEGATIVE) // позже
        assertTrue(c.get().nastroiki().getBoolean("raising", true))
        c.pause().resume()
        assertEquals(1, schetchik.getInt("counter", 0))

        var main = zapuskNa12()
        dialog().otvet(DialogInterface.BUTTON_NEUTRAL) // не спрашивать
        assertFalse(main.nastroiki().getBoolean("raising", true))
        assertNull(shadowOf(main.application).nextStartedActivity)
        // Resets the latest dialog, so a null afterwards proves the second launch showed none.
        ShadowDialog.reset()
        zapuskNa12()
        assertNull(ShadowDialog.getLatestDialog())

        // Removing the flag makes the prompt appear again at the next twelfth resume.
        main.nastroiki().edit().remove("raising").commit()
        main = zapuskNa12()
        dialog().otvet(DialogInterface.BUTTON_POSITIVE) // да
        assertFalse(main.nastroiki().getBoolean("raising", true))
        assertEquals(Uri.parse("market://details?id=garb.ru.block"), main.sleduyushiy().data)
    }

    @Test
    fun ratingYesFallsBackToHttpsWithoutMarket() {
        // The store app is made unavailable before launch, so "Yes" has to open the https page.
        val https = bezMagazina()
        val main = zapuskNa12()
        dialog().otvet(DialogInterface.BUTTON_POSITIVE)
        assertEquals(https.data, main.sleduyushiy().data)
    }

    @Test
    fun backOnceWarnsTwiceWithinTwoSecondsLeaves() {
        val main = zapusk()
        // The first back press only warns, and a second press right after finishes the activity.
        main.onBackPressed()
        assertEquals(main.getString(R.string.go_exit_app), ShadowToast.getTextOfLatestToast())
        assertFalse(main.isFinishing)
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test
    fun watchersShapeInputAndTypingClearsErrors() {
        val main = zapusk()
        // Each pair is typed characters and the field's resulting text; a leading 0 becomes "0."
        // and a lone point is dropped.
        val stena1 = main.pole(R.id.poleStena1)
        // DecimalWatcher: две цифры до точки, две после
        for ((vvod, est) in listOf("123" to "12", "1.234" to "1.23", "05" to "0.5", "." to "", "12.5" to "12.5")) {
            stena1.vvod(vvod)
            assertEquals(vvod, est, stena1.text.toString())
        }
        // ShortDecimalWatcher: одна цифра до точки
        val okno = main.pole(R.id.inputPolleShirOkna)
        for ((vvod, est) in listOf("57" to "5", "1.25" to "1.25", "05" to "0.5", "." to "")) {
            okno.vvod(vvod)
            assertEquals(vvod, est, okno.text.toString())
        }
        // ZeroClearWatcher: ноль стирается, целые остаются
        for (id in listOf(R.id.poleBlok2, R.id.poleStena3, R.id.inputKolOkna, R.id.inputKolDveri)) {
            main.pole(id).vvod("0")
            assertEquals("", main.tekst(id))
            main.pole(id).vvod("105")
            assertEquals("105", main.tekst(id))
        }
        // ввод снимает отметки ошибок своей группы
        main.til.error = "x"; main.til4.error = "x"; main.dil1.error = "x"
        main.pole(R.id.poleBlok1).vvod("1")
        main.pole(R.id.poleStena2).vvod("1")
        main.pole(R.id.inputPolleVisotaDveri).vvod("1")
        assertNull(main.til.error); assertNull(main.til4.error); assertNull(main.dil1.error)
    }
}
