/*
 * Calculates how many building blocks a wall needs and, when stored settings provide them, the
 * price, mass and pallet count, then builds and saves a text summary. Window and door openings are
 * added first through goProemClick and DvgoProemClick, which keep their total areas in obOkn and
 * obDver. gooEnterClick then reads block and wall sizes, subtracts those areas, fills the result
 * views and builds the summary in mir. onResume reloads the optional price, pallet and mass
 * strings and counts resumes for the rating prompt. basicAlert stores mir, and gooNew,
 * gooEditClick and clearUni reset state between runs.
 */
package garb.ru.block

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import com.google.android.material.textfield.TextInputLayout

import garb.ru.block.segment.FindError
import garb.ru.block.segment.PopUp

import java.math.BigDecimal
import java.math.RoundingMode

import kotlin.math.ceil
import kotlin.math.floor

/**
 * All input values and results are kept in mutable fields shared by the click handlers, so order
 * matters: openings must be added before gooEnterClick runs, or their area is not subtracted from
 * the wall.
 */
class MainActivity : AppCompatActivity() {

    /**
     * dil1 to dil3 wrap the window width, height and count inputs inp1 to inp3; onCreate binds
     * each EditText by searching inside its layout.
     */
    lateinit var dil1: TextInputLayout
    lateinit var inp1: EditText
    lateinit var dil2: TextInputLayout
    lateinit var inp2: EditText
    lateinit var dil3: TextInputLayout
    lateinit var inp3: EditText
    /**
     * sil1 to sil3 wrap the door inputs inp4 to inp6 in the same way the dil layouts wrap the
     * window inputs.
     */
    lateinit var sil1: TextInputLayout
    lateinit var sil2: TextInputLayout
    lateinit var sil3: TextInputLayout
    /**
     * til to til3 wrap the three block size fields blok1 to blok3, and til4 to til6 wrap the wall
     * fields stena1 to stena3; the error-clearing watchers reset the error text on these layouts.
     */
    lateinit var til: TextInputLayout
    lateinit var blok1: EditText
    lateinit var til2: TextInputLayout
    lateinit var blok2: EditText
    lateinit var til3: TextInputLayout
    lateinit var blok3: EditText
    lateinit var til4: TextInputLayout
    private lateinit var stena1: EditText
    lateinit var til5: TextInputLayout
    private lateinit var stena2: EditText
    lateinit var til6: TextInputLayout
    lateinit var stena3: EditText
    /**
     * Labels that show the last added window and door openings; cleanClick, DcleanClick and gooNew
     * put back their default strings.
     */
    lateinit var rezokna: TextView
    lateinit var rezdveri: TextView
    private lateinit var rezcena: LinearLayout
    lateinit var panelOkno: LinearLayout
    private lateinit var panelDveri: LinearLayout
    private lateinit var tableR: LinearLayout
    /**
     * itBl shows the block count rounded up to two decimals and obBl shows the rounded wall
     * volume.
     */
    lateinit var itBl: TextView
    lateinit var obBl: TextView
    private lateinit var cenaRez: TextView
    private lateinit var cenaRez1Bl: TextView
    private lateinit var cena1Bl: LinearLayout
    lateinit var tabCena: LinearLayout
    lateinit var tabTopB: LinearLayout
    lateinit var tabOkno: LinearLayout
    private lateinit var btnRez3: LinearLayout
    private lateinit var rezpalet: LinearLayout
    private lateinit var kollpalet: TextView
    private lateinit var numpalet1: TextView
    private lateinit var numpalet2: TextView
    private lateinit var numpalet22: TextView
    private lateinit var numpalet3: TextView
    private lateinit var numpalet33: TextView
    private lateinit var nkolBl1: TextView
    private lateinit var mass1: TextView
    private lateinit var mass0: TextView
    private lateinit var titleKrat: LinearLayout
    lateinit var inp4: EditText
    lateinit var inp5: EditText
    lateinit var inp6: EditText
    lateinit var tabOD: LinearLayout
    lateinit var tr1tabOD: LinearLayout
    lateinit var tr2tabOD: LinearLayout
    private lateinit var trmass1: LinearLayout
    private lateinit var trmass0: LinearLayout
    private lateinit var massKrat2tr: LinearLayout
    private lateinit var ob1palet: TextView
    private lateinit var massKrat2num: TextView
    lateinit var tabO: TextView
    lateinit var tabD: TextView
    private lateinit var trnumpalet3: LinearLayout
    private lateinit var trnumpalet33: LinearLayout
    private lateinit var trob1palet: LinearLayout
    /**
     * raitSharedPreferences and pref both open the file named by APP_PREFERENCES, so a flag
     * written through pref is read back through raitSharedPreferences; counterSharedPreferences
     * opens a separate file whose name is the value of APP_PREFERENCES_RATION.
     */
    private lateinit var raitSharedPreferences: SharedPreferences
    private lateinit var counterSharedPreferences: SharedPreferences
    private lateinit var pref: SharedPreferences

    /**
     * Time in milliseconds of the last back press, compared in onBackPressed to detect a second
     * press within two seconds.
     */
    private var back_pressed: Long = 0
    /**
     * sl1, sl2 and sl3 hold the last accepted window width, height and count; sl4, sl5 and sl6
     * hold the same for doors and are reused when the opening lines are printed.
     */
    private var sl1 = 0.0
    private var sl2 = 0.0
    var sl3 = 0
    private var sl4 = 0.0
    private var sl5 = 0.0
    var sl6 = 0
    /**
     * st1 and st2 are the wall width and height, st3 the wall depth after division by 1000; sst4
     * is the unrounded net wall volume and st4 the same value rounded up to two decimals.
     */
    private var st1 = 0.0
    private var st2 = 0.0
    private var st3 = 0.0
    var sst4 = 0.0
    var st4 = 0.0
    private var kes = ""
    /**
     * Total window and door areas, rounded up to two decimals; 0.0 means no opening was added, and
     * gooEnterClick tests for that before subtracting or printing them.
     */
    private var obOkn = 0.0
    private var obDver = 0.0
    /**
     * bl1 to bl3 are the block sizes divided by 1000 and bl4 is their product, the volume of one
     * block.
     */
    var bl1 = 0.0
    var bl2 = 0.0
    var bl3 = 0.0
    var bl4 = 0.0
    /**
     * Unrounded number of blocks, sst4 divided by bl4; it may be fractional and is rounded only
     * for display.
     */
    var klBl = 0.0
    /**
     * Parsed price values; each stays 0.0 until its branch in gooEnterClick runs, and clearUni
     * puts it back to 0.0 so the summary checks skip it.
     */
    private var cena1 = 0.0
    private var cenaDop1 = 0.0
    private var obyem1 = 0.0
    /**
     * palet1 is the fractional pallet count and palet2 the same count rounded up to whole pallets.
     */
    private var palet1 = 0.0
    private var palet2 = 0.0
    private var cenaBlokov = 0.0
    private var c1Bl = 0.0
    private var cBlv = 0.0
    private var cBlkrat = 0.0
    /**
     * stKrP is the block volume on palet2 whole pallets; massaRy, klBlkrat and kolBlockKrat are
     * mass and block count for that volume.
     */
    private var stKrP = 0.0
    private var massaRy = 0.0
    private var massa1 = 0.0
    var massaRR = 0.0
    private var klBlkrat = 0.0
    var kolBlockKrat = 0.0
    /**
     * mir keeps the last summary built by gooEnterClick, because itog is overwritten with the
     * stored value on every onResume.
     */
    private var mir = ""
    private var itog = ""

    /**
     * Keys and file name for SharedPreferences; the string values are shared with wherever else
     * these settings are read.
     */
    private val APP_PREFERENCES = "mysettings"
    private val APP_PREFERENCES_COUNTER = "counter"
    /**
     * counter cycles from 1 to icount across resumes, and the rating dialog opens when it reaches
     * icount, which is 12.
     */
    var counter = 1
    private val icount = 12
    private val APP_PREFERENCES_RATION = "raising"
    /**
     * Whether the rating prompt may still be shown; it becomes false once the user answers with
     * yes or the do-not-ask button.
     */
    private var raising = true
    private val APP_PREFERENCES_ITOGO = "itog"
    private val APP_PREFERENCES_CENA = "cena1"
    private val APP_PREFERENCES_CENADOP = "cenaDop"
    private val APP_PREFERENCES_OBYEM = "obyem1"
    private val APP_PREFERENCES_MASSA = "massa1"

    /**
     * Optional settings read in onResume; an empty string means the value is not set, and
     * gooEnterClick chooses which results to compute by testing each one against "".
     */
    private var cena = ""
    private var cenaDop = ""
    private var obyem = ""
    private var massa = ""

    // перезапись сохраненного расчета
    private val positiveButtonClick = { _: DialogInterface, _: Int ->
        super@MainActivity.onPause()
        // onResume перечитывает itog из хранилища, поэтому берём текущий расчёт из mir
        itog = mir
        val editor: SharedPreferences.Editor = pref.edit()
        editor.putString(APP_PREFERENCES_ITOGO, itog)
        editor.apply()
        PopUp().toastYes(
            resources.getText(R.string.success_saved).toString(),
            getApplication()
        )
    }

    /**
     * Handler for the no button of the overwrite dialog; it only shows a cancel toast and leaves
     * the stored summary unchanged.
     */
    private val negativeButtonClick = { _: DialogInterface, _: Int ->
        PopUp().toastError(
            resources.getText(R.string.cancel_message).toString(),
            getApplication()
        )
    }

    /**
     * Runs on each return to the activity: it reloads the rating flag and resume counter, advances
     * the counter, may show the rating dialog, and then rereads the optional settings and saved
     * summary.
     */
    override fun onResume() {
        super.onResume()
        raising = raitSharedPreferences.getBoolean(APP_PREFERENCES_RATION, true)
        // Missing counter defaults to 0, so the first resume stores 1.
        counter = counterSharedPreferences.getInt(APP_PREFERENCES_COUNTER, 0)

        // Counter wraps: a stored value of 11 becomes 12, is saved, and 12 % 12 == 0 triggers
        // funRating; on the next resume 12 equals icount and the counter restarts at 1.
        super.onPause()
        // Считаем количество запусков приложения
        // Если достигли нужного числа
        if (counter != icount) {
            counter++
        } else {
            counter = 1
        }
        // массово обновляем значения
        val editor: SharedPreferences.Editor = counterSharedPreferences.edit()
        // apply() writes asynchronously, so the new counter is in memory at once and on disk
        // later.
        editor.putInt(APP_PREFERENCES_COUNTER, counter)
        editor.apply()
        // Because the counter only takes values 1 to 12, this test is true just when counter is 12
        // and the user has not turned the prompt off.
        if (raising && (counter % icount == 0)) {
            funRating()
        }

        // Each setting is replaced only when its key exists, so a missing key keeps the previous
        // in-memory string, which starts out empty.
        if (pref.contains(APP_PREFERENCES_CENA)) {
            cena = pref.getString(APP_PREFERENCES_CENA, cena).toString()
        }
        if (pref.contains(APP_PREFERENCES_CENADOP)) {
            cenaDop = pref.getString(APP_PREFERENCES_CENADOP, cenaDop).toString()
        }
        if (pref.contains(APP_PREFERENCES_OBYEM)) {
            obyem = pref.getString(APP_PREFERENCES_OBYEM, obyem).toString()
        }
        if (pref.contains(APP_PREFERENCES_MASSA)) {
            massa = pref.getString(APP_PREFERENCES_MASSA, massa).toString()
        }
        // Replaces itog with the stored summary, which is why the save handlers copy mir into itog
        // before writing.
        if (pref.contains(APP_PREFERENCES_ITOGO)) {
            itog = pref.getString(APP_PREFERENCES_ITOGO, "").toString()
        }
    }

    /**
     * Inflates the layout, opens the SharedPreferences files, binds every view used by the click
     * handlers, and registers text watchers; onResume runs afterwards, so the settings strings are
     * empty until it loads them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // The rating flag is read from the same file that pref opens a few lines below.
        raitSharedPreferences = getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE)
        counterSharedPreferences = getSharedPreferences(APP_PREFERENCES_RATION, Context.MODE_PRIVATE)
        title = getString(R.string.app_name)
        pref = getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE)

        // Inner EditTexts are found through their TextInputLayout so each input is looked up
        // inside its own wrapper.
        til = findViewById(R.id.textInputLayout1)
        blok1 = til.findViewById(R.id.poleBlok1)
        til2 = findViewById(R.id.textInputLayout2)
        blok2 = til2.findViewById(R.id.poleBlok2)
        til3 = findViewById(R.id.textInputLayout3)
        blok3 = til3.findViewById(R.id.poleBlok3)
        til4 = findViewById(R.id.textInputLayout4)
        stena1 = til4.findViewById(R.id.poleStena1)
        til5 = findViewById(R.id.textInputLayout5)
        stena2 = til5.findViewById(R.id.poleStena2)
        til6 = findViewById(R.id.textInputLayout6)
        stena3 = til6.findViewById(R.id.poleStena3)

        dil1 = findViewById(R.id.okno1)
        inp1 = dil1.findViewById(R.id.inputPolleShirOkna)
        dil2 = findViewById(R.id.okno2)
        inp2 = dil2.findViewById(R.id.inputPolleVisota)
        dil3 = findViewById(R.id.okno3)
        inp3 = dil3.findViewById(R.id.inputKolOkna)
        sil1 = findViewById(R.id.dver1)
        inp4 = sil1.findViewById(R.id.inputPolleShirDver)
        sil2 = findViewById(R.id.dver2)
        inp5 = sil2.findViewById(R.id.inputPolleVisotaDveri)
        sil3 = findViewById(R.id.dver3)
        inp6 = sil3.findViewById(R.id.inputKolDveri)

        rezokna = findViewById(R.id.txtObOkn)
        rezdveri = findViewById(R.id.textObDver)
        rezcena = findViewById(R.id.trRezCena)

        panelOkno = findViewById(R.id.tableL)
        tabOkno = findViewById(R.id.tabObOkn)
        tabTopB = findViewById(R.id.tabBlockTop)
        panelDveri = findViewById(R.id.tableD)
        tableR = findViewById(R.id.tableRezult)
        itBl = findViewById(R.id.itogBlockNun)
        obBl = findViewById(R.id.itogBlockNunOb)

        tabCena = findViewById(R.id.tableCena)
        cenaRez = findViewById(R.id.zBlockCena)
        cenaRez1Bl = findViewById(R.id.zBlockCena1BlockT)
        cena1Bl = findViewById(R.id.trRezCena1Bl)
        rezpalet = findViewById(R.id.trPalet)
        kollpalet = findViewById(R.id.trPaletRez)

        titleKrat = findViewById(R.id.trKratnoTitle)
        btnRez3 = findViewById(R.id.btnRezl3btn)
        numpalet1 = findViewById(R.id.numP1)
        numpalet2 = findViewById(R.id.numP2)
        numpalet22 = findViewById(R.id.numP22)
        numpalet3 = findViewById(R.id.numP3)
        trnumpalet3 = findViewById(R.id.trKrat3)
        numpalet33 = findViewById(R.id.numP33)
        trnumpalet33 = findViewById(R.id.trKrat33)
        trmass1 = findViewById(R.id.trMass1)
        mass1 = findViewById(R.id.massZnach1)
        trmass0 = findViewById(R.id.trMass0)
        mass0 = findViewById(R.id.massZnach0)
        nkolBl1 = findViewById(R.id.numKolBl)
        massKrat2tr = findViewById(R.id.trMassKr1)
        massKrat2num = findViewById(R.id.massZnach1Kr)
        trob1palet = findViewById(R.id.trOb1paletK)
        ob1palet = findViewById(R.id.Ob1paletK)

        tabOD = findViewById(R.id.tabOknaDveri)
        tr1tabOD = findViewById(R.id.trOkna)
        tr2tabOD = findViewById(R.id.trDveri)

        tabO = findViewById(R.id.oknaRez)
        tabD = findViewById(R.id.dverRez)

        // Copies each change of blok3 into stena3, so the wall depth follows the third block size
        // unless the user edits stena3 afterwards; setText on stena3 also fires the watchers
        // registered on stena3.
        blok3.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                stena3.setText(s)
            }
            override fun afterTextChanged(s: Editable) {}
        })
        //убираем ошибку при вводе пользователем + ставим цифры одинаковыми, проем=высота блока
        blok1.addTextChangedListener(textWatcher())
        // Each call returns a new watcher; whichever block, wall depth or count field changes, all
        // six related layouts have their errors cleared.
        blok2.addTextChangedListener(textWatcher())
        blok3.addTextChangedListener(textWatcher())//отслеживаем высоту блоков
        stena3.addTextChangedListener(textWatcher())
        inp3.addTextChangedListener(textWatcher())
        inp6.addTextChangedListener(textWatcher())

        // Changes to wall width or height clear errors only on their own two layouts.
        stena1.addTextChangedListener(textWatcher3())
        stena2.addTextChangedListener(textWatcher3())

        // Window and door size fields clear errors on the four size layouts.
        inp1.addTextChangedListener(textWatcher2())
        inp2.addTextChangedListener(textWatcher2())
        inp4.addTextChangedListener(textWatcher2())
        inp5.addTextChangedListener(textWatcher2())

        // Ограничения ввода: целые мм и штуки без нуля, метры стены (две цифры до точки),
        // метры окон и дверей (одна цифра до точки).
        blok1.addTextChangedListener(ZeroClearWatcher())
        // These input filters are added after the error-clearing watchers, so on each change the
        // errors are cleared first and these watchers run after them.
        blok2.addTextChangedListener(ZeroClearWatcher())
        blok3.addTextChangedListener(ZeroClearWatcher())
        stena3.addTextChangedListener(ZeroClearWatcher())
        inp3.addTextChangedListener(ZeroClearWatcher())
        inp6.addTextChangedListener(ZeroClearWatcher())
        stena1.addTextChangedListener(DecimalWatcher())
        stena2.addTextChangedListener(DecimalWatcher())
        inp1.addTextChangedListener(ShortDecimalWatcher())
        inp2.addTextChangedListener(ShortDecimalWatcher())
        inp4.addTextChangedListener(ShortDecimalWatcher())
        inp5.addTextChangedListener(ShortDecimalWatcher())
    }

    /**
     * Inflates menu_main and lets the superclass add its own items.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_main, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Every known item returns true after starting its screen and calling linkClick; other ids
     * fall through to the superclass result.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        var result = true
        when (item.itemId) {
            R.id.settings -> {
                startActivity(Intent(this, SettingActivity::class.java))
                linkClick()
            }
            R.id.abaut -> {
                startActivity(Intent(this, AbautActivity::class.java))
                linkClick()
            }
            R.id.ratApp -> {
                val intent = Intent(Intent.ACTION_VIEW)
                // Asks a store app to open the fixed package id; when no activity handles the
                // market scheme, the catch below opens the web page.
                intent.data = Uri.parse("market://details?id=garb.ru.block")
                try {
                    startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    // без приложения магазина открываем страницу в браузере, как в funRating
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=garb.ru.block")))
                }
                linkClick()
            }
            R.id.raschet -> {
                startActivity(Intent(this, RaschetActivity::class.java))
                linkClick()
            }
            else -> result = super.onOptionsItemSelected(item)
        }
        return result
    }

    //метод для TextWatcher
    private fun textWatcher(): TextWatcher {
        // onTextChanged resets the error text on til, til2, til3, til6, dil3 and sil3 no matter
        // which field the watcher is attached to.
        return object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                til.error = null
                til2.error = null
                til3.error = null
                til6.error = null
                dil3.error = null
                sil3.error = null
            }
            override fun afterTextChanged(s: Editable) {}
        }
    }

    //метод для TextWatcher2
    fun textWatcher2(): TextWatcher {
        // Clears errors on the four window and door size layouts while the user types.
        return object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                dil1.error = null
                dil2.error = null
                sil1.error = null
                sil2.error = null
            }
            override fun afterTextChanged(s: Editable) {}
        }
    }

    //метод для TextWatcher3
    fun textWatcher3(): TextWatcher {
        // Clears errors on the wall width and height layouts while the user types.
        return object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                til4.error = null
                til5.error = null
            }
            override fun afterTextChanged(s: Editable) {}
        }
    }

    /*--------------------------------------------------------------------------
    * Входные кнопки
    * */
    // переход к окнам и дверям
    fun button4Click(view: View) {
        // Shows the window input panel and hides the block, openings and price sections until the
        // opening is confirmed or dismissed.
        panelOkno.visibility = LinearLayout.VISIBLE
        tabTopB.visibility = LinearLayout.GONE
        tabOkno.visibility = LinearLayout.GONE
        tabCena.visibility = LinearLayout.GONE
        noneKlaviatura(view)
    }

    fun button5Click(view: View) {
        // Same as button4Click but opens the door panel.
        panelDveri.visibility = LinearLayout.VISIBLE
        tabTopB.visibility = LinearLayout.GONE
        tabOkno.visibility = LinearLayout.GONE
        tabCena.visibility = LinearLayout.GONE
        noneKlaviatura(view)
    }

    // ввод проема
    fun goProemClick(view: View) {
        // Validates window input and, when it is accepted, stores its area in obOkn, which
        // gooEnterClick subtracts from the wall; a true result from FindError().preter is treated
        // as invalid input.
        val stroka1 = inp1.text.toString()
        val stroka2 = inp2.text.toString()
        val BOOLrezultWindow = FindError().preter(stroka1, stroka2)
        // All three fields must be filled; the count goes through toInt below, so a non-integer
        // there would throw.
        if (inp1.text.isEmpty() || inp2.text.isEmpty() ||
            inp3.text.isEmpty() || BOOLrezultWindow == true
        ) {
            PopUp().toastError(resources.getText(R.string.invalid_values).toString(), application)
        } else {
            tabOkno.visibility = LinearLayout.VISIBLE
            tabTopB.visibility = LinearLayout.VISIBLE
            tabCena.visibility = LinearLayout.VISIBLE
            panelOkno.visibility = LinearLayout.GONE
            panelDveri.visibility = LinearLayout.GONE
            sl1 = stroka1.toDouble()
            sl2 = stroka2.toDouble()
            sl3 = inp3.text.toString().toInt()
            // Area of all windows: width times height times count, for example 0.75 x 1.25 x 1 =
            // 0.9375.
            val pol_s = sl1 * sl2 * sl3
            // Rounded up to two decimals through BigDecimal, so 0.9375 becomes 0.94; building the
            // BigDecimal from toString uses the printed double rather than its exact binary value.
            obOkn =
                BigDecimal(pol_s.toString()).setScale(2, RoundingMode.UP).toString()
                    .toDouble()
            // The label shows count and sizes but not the area; the area appears in the result
            // screen.
            rezokna.text = getString(R.string.windows) + ": " + sl3 + " " + getString(R.string.pcs) + ". (" + sl1 + " x " + sl2 + ")"
            PopUp().toastYes(resources.getText(R.string.added).toString(), application)
            noneKlaviatura(view)
        }
    }

    //перенабираем
    fun backClickOk(view: View) {
        // Returns to the main layout without clearing the window values, so an opening added
        // earlier is still counted.
        forButtunDel()
        noneKlaviatura(view)
    }

    /**
     * Door counterpart of backClickOk; the door values are kept.
     */
    fun backClickDv(view: View) {
        forButtunDel()
        noneKlaviatura(view)
    }

    fun podskazka(view: View) {
        // Shows an information dialog; the message TextView exists only after show(), so its text
        // size is set afterwards and the safe calls allow a missing view.
        val k = AlertDialog.Builder(this, R.style.YDialog)
        k.setMessage(R.string.calculation_alternative)
        k.setTitle(R.string.rezKratPalet)
        k.setIcon(R.drawable.ic_abaot_vector)
        k.setNegativeButton(resources.getText(R.string.to_close), null)
        val alertDialog = k.show()
        val messageTextView =
            alertDialog?.findViewById<TextView>(android.R.id.message)
        messageTextView?.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            resources.getDimension(R.dimen.baseText_size)
        )
    }

    //удаление по кнопке
    fun cleanClick(view: View) {
        // Removes the window opening: the inputs are emptied and obOkn is set to 0.0, so the next
        // calculation no longer subtracts window area or prints the window line.
        forButtunDel()
        PopUp().toastYes(resources.getText(R.string.successfully_deleted).toString(), application)
        inp1.setText("")
        inp2.setText("")
        inp3.setText("")
        obOkn = 0.0
        sl1 = 0.0
        sl2 = 0.0
        sl3 = 0
        rezokna.text = getString(R.string.dinamTxtObOkna)
        noneKlaviatura(view)
    }

    // расчет блоков по стене
    fun gooEnterClick(view: View) {
        // Main calculation: checks the six block and wall fields, computes wall volume and block
        // count, adds optional mass, price and pallet results, builds the summary in mir and
        // switches to the result layout.
        noneKlaviatura(view)
        // Collects the summary lines; it is joined into one string at the end and starts with the
        // result heading.
        val buferResult = mutableListOf(
            getString(R.string.result_b) + ":\n"
        )
        val stroka1 = stena1.text.toString()
        val stroka2 = stena2.text.toString()
        // Only the wall width and height go through FindError().preter; block sizes and depth are
        // checked only for being non-empty.
        var BOOLrezultWindow = FindError().preter(stroka1, stroka2)
        // Price rows are shown or hidden before the inputs are validated, so the rows change even
        // when the input is rejected.
        if (cena != "" && cena != "" || cenaDop != "" && cenaDop != "") {
            rezcena.visibility = LinearLayout.VISIBLE // показываем строку итог  с вычисления
            cena1Bl.visibility = LinearLayout.VISIBLE // показываем строку итог  с вычисления
            trnumpalet3.visibility =
                LinearLayout.VISIBLE // показываем строку итог  с вычисления
            trnumpalet33.visibility =
                LinearLayout.VISIBLE // показываем строку итог  с вычисления
        }
        // With neither price set, every price row is hidden, including both rows for the
        // whole-pallet price.
        if (cena == "" && cenaDop == "") {
            rezcena.visibility = LinearLayout.GONE
            cena1Bl.visibility = LinearLayout.GONE
            trnumpalet3.visibility = LinearLayout.GONE
            trnumpalet33.visibility = LinearLayout.GONE
        }
        // Mass rows follow the same rule: visible when a per-block mass is stored, hidden
        // otherwise.
        if (massa != "") {
            trmass0.visibility = LinearLayout.VISIBLE // показываем строку итог  с вычисления
            trmass1.visibility = LinearLayout.VISIBLE // показываем строку итог  с вычисления
            massKrat2tr.visibility =
                LinearLayout.VISIBLE // показываем строку итог  с вычисления
        }
        if (massa == "") {
            trmass0.visibility = LinearLayout.GONE
            trmass1.visibility = LinearLayout.GONE
            massKrat2tr.visibility =
                LinearLayout.GONE
        }

        // Any empty field stops the calculation with a toast and leaves earlier results in place.
        if (blok1.text.isEmpty() ||
            blok2.text.isEmpty() ||
            blok3.text.isEmpty() ||
            stena1.text.isEmpty() ||
            stena2.text.isEmpty() ||
            stena3.text.isEmpty()
        ) {
            PopUp().toastError(resources.getText(R.string.fill_field).toString(), application)
        } else {
            if (BOOLrezultWindow == true) {
                PopUp().toastError(resources.getText(R.string.invalid_values).toString(), application)
            } else {
                //если ошибок нет, то дальше...
                val stroka3 = blok1.text.toString()
                val stroka4 = blok2.text.toString()
                val stroka5 = blok3.text.toString()
                // вычислим блок и записываем в переменную
                bl1 = (stroka3.toDouble() / 1000)
                bl2 = (stroka4.toDouble() / 1000)
                bl3 = (stroka5.toDouble() / 1000)
                bl4 = bl1 * bl2 * bl3

                val stroka6 = stena3.text.toString()
                st1 = stroka1.toDouble() //ширина стены
                st2 = stroka2.toDouble() //высота стены
                // The wall depth gets the same division; 200 gives st3 = 0.2.
                st3 = stroka6.toDouble() / 1000

                // Net wall volume: wall area minus window and door areas, times depth; a 10 x 3
                // wall with 3.0 of windows and depth 0.2 gives (30 - 3) x 0.2, about 5.4.
                sst4 = (st1 * st2 - (obDver + obOkn)) * st3

                //округление при вычесление объема стены
                st4 =
                    BigDecimal(sst4.toString()).setScale(2, RoundingMode.UP).toString().toDouble()

                // отображаем расчеты
                obBl.text = st4.toString()
                // Uses the unrounded sst4, so the block count does not inherit the rounding of
                // st4; 5.4 / 0.036 gives about 150.
                klBl = sst4 / bl4

                itBl.text =
                    BigDecimal(klBl.toString()).setScale(2, RoundingMode.UP).toString()
                // Total mass is the stored per-block mass times the fractional block count; mass1
                // shows it rounded up.
                if (massa != "") {
                    massa1 = massa.toDouble()
                    massaRR = massa1 * klBl
                    mass0.text = massa1.toString()
                    mass1.text =
                        BigDecimal(massaRR.toString()).setScale(2, RoundingMode.UP)
                            .toString()
                }
                //проверяем есть ли поле цены и если да производим рассчет
                if (cena != "" && cenaDop == "") {
                    cena1 = cena.toDouble()
                    cenaBlokov = cena1 * st4
                    cenaRez.text = BigDecimal(cenaBlokov.toString()).setScale(2, RoundingMode.UP)
                        .toString()
                    c1Bl = cenaBlokov / klBl
                    cenaRez1Bl.text = BigDecimal(c1Bl.toString()).setScale(2, RoundingMode.UP)
                        .toString()
                    numpalet33.text = cena1.toString()
                }
                // Price per block: the total is cenaDop times the block count, and the volume
                // price is derived back; 200 x 150 = 30000, and 30000 / 5.4 is about 5555.56. When
                // both prices are set, neither branch runs.
                if (cena == "" && cenaDop != "") {
                    cenaDop1 = cenaDop.toDouble()
                    cenaBlokov = cenaDop1 * klBl
                    cenaRez.text = BigDecimal(cenaBlokov.toString()).setScale(2, RoundingMode.UP)
                        .toString()
                    cenaRez1Bl.text =
                        BigDecimal(cenaDop1.toString()).setScale(2, RoundingMode.UP).toString()
                    val cenaObyema = cenaBlokov / st4
                    numpalet33.text =
                        BigDecimal(cenaObyema.toString()).setScale(2, RoundingMode.UP).toString()
                }
                //проверяем есть ли объем 1 поддона, и производим рассчет
                if (obyem != "") {
                    rezpalet.visibility = LinearLayout.VISIBLE
                    trob1palet.visibility = LinearLayout.VISIBLE
                    obyem1 = obyem.toDouble()//объем пеноблоков на паллете
                    // For example sst4 = 5.4 and obyem 2.0 give palet1 = 2.7.
                    palet1 = sst4 / obyem1 //количество полных паллет
                    kollpalet.text = BigDecimal(palet1.toString()).setScale(2, RoundingMode.UP)
                        .toString()
                    // 2.7 becomes 3.0; the floor step below keeps two decimals, so a whole number
                    // such as 3.0 passes through unchanged.
                    palet2 = ceil(palet1) //округляем в большую сторону кол-во паллет
                    palet2 = floor(palet2 * 100) / 100
                    numpalet1.text = palet2.toString()

                    // The whole-pallet heading appears only when rounding up changed the count,
                    // that is when palet1 had a fractional part.
                    if (palet1 != palet2) {
                        titleKrat.visibility = LinearLayout.VISIBLE
                    }
                    numpalet22.text = obyem
                    ob1palet.text = obyem

                    // Volume of whole pallets, 3 x 2.0 = 6.0; dividing by bl4 gives the blocks
                    // those pallets hold, about 166.67 for 0.036.
                    stKrP = palet2 * obyem1
                    numpalet2.text = BigDecimal(stKrP.toString()).setScale(2, RoundingMode.UP)
                        .toDouble()
                        .toString()
                    kolBlockKrat = stKrP / bl4
                    klBlkrat = BigDecimal(kolBlockKrat.toString()).setScale(2, RoundingMode.UP).toDouble()
                    nkolBl1.text = klBlkrat.toString()
                    //проверяем есть ли цена, и производим рассчет
                    if (cena != "" && cenaDop == "") {
                        cena1 = cena.toDouble()
                        numpalet33.text = cena1.toString()
                        cBlv = cena1 * stKrP
                        numpalet3.text =
                            BigDecimal(cBlv.toString()).setScale(2, RoundingMode.UP).toString()
                    }
                    // Whole-pallet cost for a per-block price uses the rounded whole-pallet block
                    // count klBlkrat.
                    if (cenaDop != "" && cena == "") {
                        cenaDop1 = cenaDop.toDouble()
                        cBlkrat = cenaDop1 * klBlkrat
                        numpalet3.text =
                            BigDecimal(cBlkrat.toString()).setScale(2, RoundingMode.UP).toString()
                    }
                    //производим рассчет массы1
                    if (massa != "") {
                        massaRy = BigDecimal(
                            (massa.toDouble() * klBlkrat).toString()
                        ).setScale(2, RoundingMode.UP).toDouble()
                        massKrat2num.text = massaRy.toString()
                    }
                }

                // Opening rows are shown only for openings added before this run; the text
                // includes the area that was subtracted.
                if (obOkn != 0.0) {
                    tabOD.visibility = LinearLayout.VISIBLE
                    tr1tabOD.visibility = LinearLayout.VISIBLE
                    tabO.text =
                        getString(R.string.windows) + ": " + sl3 + " " + getString(R.string.pcs) + ". (" + sl1 + " x " + sl2 + ") = " + obOkn + " " + getString(
                            R.string.square_meter
                        )
                }

                if (obDver != 0.0) {
                    tabOD.visibility = LinearLayout.VISIBLE
                    tr2tabOD.visibility = LinearLayout.VISIBLE
                    tabD.text = getString(R.string.doors) + ": " + sl6 + " " + getString(R.string.pcs) + ". (" + sl4 + " x " + sl5 + ") = " + obDver + " " + getString(
                        R.string.square_meter
                    )
                }
                /*------------------------------------------------------------------------------
            * готовим данные на вывод в третий слой
            * */
                //добавляем данные для вывода
                //общее кол-во паллет + кол-во Блоков целой заявки
                if (palet1 != 0.0) {
                    buferResult.add(getString(R.string.txtpalet) + " = " + BigDecimal(palet1.toString()).setScale(2, RoundingMode.UP) + "\n")
                }
                //Сколько нужно блоков итого!
                buferResult.add(getString(R.string.trebBlock) + " = " + BigDecimal(klBl.toString()).setScale(2, RoundingMode.UP) + "\n")
                //проверяем есть ли объем паллеты и добавляем
                if (obyem != "") {
                    buferResult.add(getString(R.string.obyemPl22) + " = " + obyem + "\n")
                }
                //объем всех блоков
                buferResult.add(getString(R.string.obyemBl) + "  = " + st4 + "\n")
                //проверяем есть ли масса 1 кирпича и добавляем.
                if (massa1 != 0.0) {
                    buferResult.add(getString(R.string.massa1BlokaKG) + " = " + massa1 + "\n")
                }
                //проверяем есть ли масса всех кирпичей и добавляем.
                if (massaRR != 0.0) {
                    buferResult.add(getString(R.string.massavsehBl) + " = " + BigDecimal(massaRR.toString()).setScale(
                            2,
                            RoundingMode.UP
                        ) + "\n"
                    )
                }
                //проверяем есть ли Цена 1 и добавляем!
                if (c1Bl != 0.0) {
                    buferResult.add(getString(R.string.tCena11) + " = " + BigDecimal(c1Bl.toString()).setScale(
                            2,
                            RoundingMode.UP
                        ) + "\n"
                    )
                }
                // The per-block price and c1Bl are printed under the same label, tCena11; in
                // per-block mode c1Bl stays 0.0 after clearUni, so only this line appears.
                if (cenaDop1 != 0.0) {
                    buferResult.add(getString(R.string.tCena11) + " = " + cenaDop1 + "\n")
                }
                if (cena1 != 0.0) {
                    buferResult.add(getString(R.string.tCena) + " = " + cena1 + "\n")
                }

                //проверяем есть ли Цена полной заявки и добавляем
                if (cenaBlokov != 0.0) {
                    buferResult.add(getString(R.string.cenaGlobal) + " = " + BigDecimal(cenaBlokov.toString()).setScale(
                            2,
                            RoundingMode.UP
                        ) + "\n"
                    )
                }
                //условие проверяем если не равно паллет до добавляем строку
                if (palet2 != palet1) {
                    buferResult.add("\n " + getString(R.string.result_kr) + ":\n")
                }
                if (palet2 != palet1) {
                    //добавляем данные для вывода
                    if (palet2 != 0.0) {
                        //у нас как посчитанные паллеты
                        buferResult.add(getString(R.string.txtpalet) + " " + BigDecimal(palet2.toString()).setScale(2, RoundingMode.UP) + "\n")
                    }
                    if (klBlkrat != 0.0) {
                        buferResult.add(getString(R.string.trebBlock) + " = " + klBlkrat + "\n")
                    }
                    //куб на паллете
                    if (obyem != "") {
                        buferResult.add(getString(R.string.obyemPl22) + " = " + obyem + "\n")
                    }
                    //результат объема паллеты
                    if (stKrP != 0.0) {
                        buferResult.add(getString(R.string.obyemBl) + " = " + BigDecimal(stKrP.toString()).setScale(2, RoundingMode.UP) + "\n")
                    }
                    //проверяем есть ли масса 1 кирпича и добавляем.
                    if (massa1 != 0.0) {
                        buferResult.add(getString(R.string.massa1BlokaKG) + " = " + massa1 + "\n")
                    }
                    //проверяем есть ли масса всех
                    if (massaRy != 0.0) {
                        buferResult.add(getString(R.string.massavsehBl) + " = " + massaRy + "\n")
                    }
                    if (c1Bl != 0.0) {
                        buferResult.add(getString(R.string.tCena11) + " = " + BigDecimal(c1Bl.toString()).setScale(2, RoundingMode.UP) + "\n")
                    }
                    // In per-block mode the volume price for whole pallets is derived as cost
                    // divided by pallet volume.
                    if (cenaDop1 != 0.0 && cena1 == 0.0) {
                        buferResult.add(getString(R.string.tCena11) + " = " + cenaDop1 + "\n")
                        buferResult.add(getString(R.string.tCena) + " = " + BigDecimal((cBlkrat / stKrP).toString()).setScale(2, RoundingMode.UP) + "  \n")
                    }
                    if (cena1 != 0.0) {
                        buferResult.add(getString(R.string.tCena) + " = " + cena1 + "\n")
                    }
                    // Totals are chosen by which setting string is non-empty and whether its
                    // whole-pallet cost was computed.
                    if (cenaDop != "" && cBlkrat != 0.0) {
                        buferResult.add(getString(R.string.cenaGlobal) + " = " + BigDecimal(cBlkrat.toString()).setScale(2, RoundingMode.UP) + "\n")
                    }
                    if (cena != "" && cBlv != 0.0) {
                        buferResult.add(getString(R.string.cenaGlobal) + " = " + BigDecimal(cBlv.toString()).setScale(2, RoundingMode.UP) + "\n")
                    }
                }
                //Присваиваем переменой результат в многострочном тексте
                //для того сщтоб узнал чего вводили изначально
                //проверяем заполнены ли поля дверей и окон, если нет то не добавляем!
                if (obDver != 0.0 || obOkn != 0.0) {
                    buferResult.add("\n" + getString(R.string.used_data) + ":")
                    //даные окна
                    if (obOkn != 0.0) {
                        buferResult.add(
                            "\n" + getString(R.string.windows) + ": " + sl3 + " " + getString(R.string.pcs) + ". (" + sl1 + " x " + sl2 + ") = " + obOkn + " " + getString(
                                R.string.square_meter
                            )
                        )
                    }
                    //даные двери
                    if (obDver != 0.0) {
                        buferResult.add(
                            "\n" + getString(R.string.doors) + ": " + sl6 + " " + getString(R.string.pcs) + ". (" + sl4 + " x " + sl5 + ") = " + obDver + " " + getString(
                                R.string.square_meter
                            )
                        )
                    }
                }
                // это для сохранения
                itog = buferResult.joinToString(" ", " ", " ")
                // не забываем вернуть на место
                mir = itog
                //слой с результатами отображаем
                tableR.visibility = LinearLayout.VISIBLE
                //все остальное скрываем
                tabOkno.visibility = LinearLayout.GONE
                tabTopB.visibility = LinearLayout.GONE
                panelOkno.visibility = LinearLayout.GONE
                panelDveri.visibility = LinearLayout.GONE
                tabCena.visibility = LinearLayout.GONE
                btnRez3.visibility = LinearLayout.VISIBLE
            }
        }
    }

    fun gooNew(view: View) {
        // Starts over: hides the results, empties every input, forgets both openings and calls
        // clearUni so no derived value carries into the next run.
        tableR.visibility = LinearLayout.GONE
        tabOkno.visibility = LinearLayout.VISIBLE
        tabTopB.visibility = LinearLayout.VISIBLE
        tabCena.visibility = LinearLayout.VISIBLE
        panelOkno.visibility = LinearLayout.GONE
        panelDveri.visibility = LinearLayout.GONE
        btnRez3.visibility = LinearLayout.GONE
        rezpalet.visibility = LinearLayout.GONE
        titleKrat.visibility = LinearLayout.GONE
        trnumpalet3.visibility = LinearLayout.GONE
        trob1palet.visibility = LinearLayout.GONE
        // Emptying blok3 also empties stena3 through its watcher, before stena3 is cleared again
        // below.
        blok1.setText("")
        blok2.setText("")
        blok3.setText("")
        stena1.setText("")
        stena2.setText("")
        stena3.setText("")
        inp4.setText("")
        inp5.setText("")
        inp6.setText("")
        sl4 = 0.0
        sl5 = 0.0
        sl6 = 0
        rezdveri.text = getString(R.string.dinamTxtObDver)
        inp1.setText("")
        inp2.setText("")
        inp3.setText("")
        sl1 = 0.0
        sl2 = 0.0
        sl3 = 0
        rezokna.text = getString(R.string.dinamTxtObOkna)
        obDver = 0.0 //общее значение дверей
        obOkn = 0.0 //общее значение окон
        clearUni()
        noneKlaviatura(view)
    }

    fun gooEditClick(view: View) {
        // Returns to the input layout with the entered values and openings kept, clearing only
        // derived results through clearUni so they can be recalculated.
        tableR.visibility = LinearLayout.GONE
        tabOkno.visibility = LinearLayout.VISIBLE
        tabTopB.visibility = LinearLayout.VISIBLE
        tabCena.visibility = LinearLayout.VISIBLE
        panelOkno.visibility = LinearLayout.GONE
        panelDveri.visibility = LinearLayout.GONE
        btnRez3.visibility = LinearLayout.GONE
        rezpalet.visibility = LinearLayout.GONE
        titleKrat.visibility = LinearLayout.GONE
        trnumpalet3.visibility = LinearLayout.GONE
        trob1palet.visibility = LinearLayout.GONE
        clearUni()
    }

    private fun forButtunDel() {
        // Shared layout reset after an opening is cleared or dismissed: shows the main sections,
        // hides both opening panels and the save button row; no value is changed.
        tabCena.visibility = LinearLayout.VISIBLE
        tabOkno.visibility = LinearLayout.VISIBLE
        tabTopB.visibility = LinearLayout.VISIBLE
        panelOkno.visibility = LinearLayout.GONE
        panelDveri.visibility = LinearLayout.GONE
        btnRez3.visibility = LinearLayout.GONE
    }

    /**
     * Exits only on a second back press within 2000 ms; a press at t followed by one at t + 1500
     * exits, while one at t + 2500 shows the toast again, because the time is stored after every
     * press.
     */
    override fun onBackPressed() {
        // Проверяем, был ли выполнен back в течение последних двух секунд
        if (back_pressed + 2000 > System.currentTimeMillis()) super.onBackPressed() else Toast.makeText(
            baseContext,
            getString(R.string.go_exit_app),
            Toast.LENGTH_SHORT
        ).show()
        // Если нет, запоминаем, когда был последний back и продолжаем работу!
        back_pressed = System.currentTimeMillis()
    }

    //создаем общий метод для очистки общих данных следующий!
    private fun clearUni() {
        // Resets the opening rows and the price, pallet and mass values so the nonzero checks in
        // gooEnterClick do not print results from an earlier run.
        tabOD.visibility = LinearLayout.GONE
        tr1tabOD.visibility = LinearLayout.GONE
        tr2tabOD.visibility = LinearLayout.GONE
        massaRR = 0.0
        cena1 = 0.0
        cenaDop1 = 0.0
        obyem1 = 0.0
        massa1 = 0.0
        palet2 = 0.0
        palet1 = 0.0
        cenaBlokov = 0.0 //полная выч цена блоков
        c1Bl = 0.0 // цена 1 блока
        cBlkrat = 0.0
        klBlkrat = 0.0
        stKrP = 0.0 // кратный паллет
        cBlv = 0.0
        numpalet2.text = ""
        nkolBl1.text = "" // кол-во блоков общих
        cenaRez.text = ""
        kollpalet.text = ""
        numpalet1.text = ""
        cenaRez1Bl.text = ""
        cenaRez.text = ""
        numpalet33.text = ""
        numpalet3.text = ""
        mass0.text = ""
        mass1.text = ""
    }

    //открываем на оценку приложение
    private fun funRating() {
        // Rating prompt opened from onResume; yes and the neutral button both store false under
        // APP_PREFERENCES_RATION in pref, which onResume reads back, so the prompt is not offered
        // again.
        val k = AlertDialog.Builder(this, R.style.YDialog)
        k.setTitle(R.string.alert_goodapp)
        k.setMessage(R.string.alertMessage_goodapp)
        k.setIcon(R.drawable.ic_baseline_star_half_24)
        k.setPositiveButton(
            resources.getText(R.string.yes_mes)
        ) { dialog, which ->
            raising = false
            // массово обновляем значения
            pref.edit().putBoolean(APP_PREFERENCES_RATION, raising).apply()
            // Uses the running package name; if no activity handles the market scheme, the web
            // page of the same package opens instead.
            val url = "market://details?id=" + this@MainActivity.packageName
            try {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            } catch (e: ActivityNotFoundException) {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + this@MainActivity.packageName)
                    )
                )
            }
            raising = false
        }
        // The later button does nothing, so the prompt returns the next time the resume counter
        // reaches icount.
        k.setNegativeButton(R.string.alertLater, null)
        k.setNeutralButton(
            R.string.alertNotask, DialogInterface.OnClickListener { dialog, which ->
                raising = false
                // массово обновляем значения
                pref.edit().putBoolean(APP_PREFERENCES_RATION, raising).apply()
            }
        )
        // Text size is changed after show(), when the message view exists.
        val alertDialog = k.show()
        val messageTextView =
            alertDialog?.findViewById<TextView>(android.R.id.message)
        messageTextView?.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            resources.getDimension(R.dimen.baseText_size)
        )
    }

    //чистим должным образом!
    fun DcleanClick(view: View) {
        // Door counterpart of cleanClick: empties the door inputs and sets obDver to 0.0 so the
        // next calculation ignores doors.
        forButtunDel()
        PopUp().toastYes(resources.getText(R.string.successfully_deleted).toString(), application)
        inp4.setText("")
        inp5.setText("")
        inp6.setText("")
        obDver = 0.0
        sl4 = 0.0
        sl5 = 0.0
        sl6 = 0
        rezdveri.text = getString(R.string.dinamTxtObDver)
        noneKlaviatura(view)
    }

    //обрабатываем ошибки
    fun DvgoProemClick(view: View) {
        // Door counterpart of goProemClick; the area is stored in obDver and subtracted from the
        // wall together with obOkn.
        val stroka1 = inp4.text.toString()
        val stroka2 = inp5.text.toString()
        val BOOLrezultWindow = FindError().preter(stroka1, stroka2)
        if (inp4.text.isEmpty() || inp5.text.isEmpty() || inp6.text.isEmpty() || BOOLrezultWindow == true) {
            PopUp().toastError(resources.getText(R.string.invalid_values).toString(), application)
        } else {
            tabOkno.visibility = LinearLayout.VISIBLE
            tabTopB.visibility = LinearLayout.VISIBLE
            tabCena.visibility = LinearLayout.VISIBLE
            panelOkno.visibility = LinearLayout.GONE
            panelDveri.visibility = LinearLayout.GONE
            sl4 = stroka1.toDouble()
            sl5 = stroka2.toDouble()
            // inp6 holds the door count, and a whole number is expected.
            sl6 = inp6.text.toString().toInt()
            // Area of all doors, for example 0.9 x 2.0 x 2 gives about 3.6, rounded up to two
            // decimals.
            val pol_s = sl4 * sl5 * sl6
            obDver =
                BigDecimal(pol_s.toString()).setScale(2, RoundingMode.UP).toString()
                    .toDouble()
            rezdveri.text =
                getString(R.string.doors) + ": " + sl6 + " " + getString(R.string.pcs) + ". (" + sl4 + " x " + sl5 + ")"
            PopUp().toastYes(resources.getText(R.string.added).toString(), application)
            noneKlaviatura(view)
        }
    }

    /**
     * Saves the current summary; when a non-empty summary is already stored it asks first, and
     * positiveButtonClick writes on yes.
     */
    fun basicAlert(view: View) {
        pref.contains(APP_PREFERENCES_ITOGO)
        // An empty string, whether stored or missing, means nothing is saved, so the else branch
        // writes at once.
        kes = pref.getString(APP_PREFERENCES_ITOGO, "").toString()
        //условие если проверяем запускаем окно, если нет записываем!
        if (kes != "") {
            val k = AlertDialog.Builder(this, R.style.YDialog)
            k.setMessage(R.string.overwrite)
            k.setTitle(R.string.attention)
            k.setIcon(R.drawable.ic_baseline_report_problem_24)
            k.setPositiveButton(
                resources.getText(R.string.yes_mes),
                DialogInterface.OnClickListener(function = positiveButtonClick)
            )
            k.setNegativeButton(
                resources.getText(R.string.no_mes),
                DialogInterface.OnClickListener(function = negativeButtonClick)
            )
            val dialog = k.show()
            val messageTextView =
                dialog?.findViewById<TextView>(android.R.id.message)
            messageTextView?.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                resources.getDimension(R.dimen.baseText_size)
            )
        } else {
            super@MainActivity.onPause()
            // Copies mir, not itog, because onResume may have replaced itog with the stored
            // summary.
            itog = mir
            val editor: SharedPreferences.Editor = pref.edit()
            editor.putString(APP_PREFERENCES_ITOGO, itog)
            editor.apply()
            PopUp().toastYes(
                resources.getText(R.string.success_saved).toString(),
                getApplication()
            )

            // After a direct save, an information dialog follows the toast.
            val k = AlertDialog.Builder(this, R.style.YDialog)
            k.setMessage(R.string.calculation_find)
            k.setTitle(R.string.calculation_saved)
            k.setIcon(R.drawable.ic_bookmark_vector)
            k.setNegativeButton(resources.getText(R.string.to_close), null)
            val dialog = k.show()
            val messageTextView =
                dialog?.findViewById<TextView>(android.R.id.message)
            messageTextView?.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                resources.getDimension(R.dimen.baseText_size)
            )
        }
    }
}
