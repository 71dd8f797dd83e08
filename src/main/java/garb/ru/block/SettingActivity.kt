package garb.ru.block

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import androidx.appcompat.app.AppCompatActivity
import garb.ru.block.segment.FindError
import garb.ru.block.segment.PopUp

class SettingActivity : AppCompatActivity() {

    /**
     * Cache of the last stored or saved text for each field. onResume compares cena and cenaDop
     * with "" to decide which price field and radio button to show.
     */
    private var cena = ""
    private var cenaDop = ""
    private var obyem = ""
    private var massa = ""
    /**
     * Name of the private preferences file. The four keys below are written by settingSave and
     * read back by onResume, so both must use the same constants.
     */
    private val APP_PREFERENCES = "mysettings"
    private val APP_PREFERENCES_CENA = "cena1"
    private val APP_PREFERENCES_CENADOP = "cenaDop"
    private val APP_PREFERENCES_OBYEM = "obyem1"
    private val APP_PREFERENCES_MASSA = "massa1"

    private lateinit var pref: SharedPreferences

    lateinit var cmT: EditText
    lateinit var cmT1: EditText
    lateinit var obT: EditText
    lateinit var masT: EditText
    lateinit var radBut1: RadioButton
    lateinit var radBut2: RadioButton


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)

        // pref must be set here because onResume, which runs after onCreate, reads from it.
        pref = getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE)

        cmT = findViewById(R.id.edCena)
        cmT1 = findViewById(R.id.edCena11)
        obT = findViewById(R.id.edPalet)
        masT = findViewById(R.id.edKg)
        // The watchers are attached before onResume calls setText, so restored values also pass
        // through the same input filters.
        cmT.addTextChangedListener(textWatcher())
        cmT1.addTextChangedListener(textWatcher4())
        obT.addTextChangedListener(textWatcher2())
        masT.addTextChangedListener(textWatcher3())
        radBut1 = findViewById(R.id.radioBut1)
        radBut2 = findViewById(R.id.radioBut2)

        //---------- скрытая кнопка назад на актив
        supportActionBar!!.title = getString(R.string.action_settings)
        // The Up arrow goes through onSupportNavigateUp to onBackPressed, so it closes the screen
        // without saving, just like Back.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }
    //---------- функция ограничения ввода данных. Формат поля после . Больше символа у поля нельзя!
    fun textWatcher(): TextWatcher {

        return object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            /**
             * Each edit made here on the Editable calls afterTextChanged again, so the rules keep
             * being applied until the text no longer changes.
             */
            override fun afterTextChanged(editable: Editable) {
                try {
                    if (editable.length == 1 && editable[0] == '.') editable.replace(0, editable.length, "")
                    // A leading zero followed by a digit becomes a decimal, so "05" becomes "0.5".
                    if (editable.length > 1 && editable[0] == '0' && editable[1] != '.') editable.insert(1, ".")
                    val str = editable.toString()
                    val location = str.indexOf(".")
                    if (location != -1) {
                        // suffix is the dot plus the digits after it and prefix is what comes
                        // before the dot. More than two decimals drops the last character, so
                        // "12.345" becomes "12.34". A dot with nothing before it is removed the
                        // same way.
                        val suffix = str.substring(location)
                        val prefix = str.substring(0,location)
                        if((suffix.length > 3)||(prefix.length == 0)){
                            editable.delete(editable.length -1, editable.length)}
                    }

                    // With no dot in positions 1 to 4, the whole part is capped at four digits, so
                    // "12345" becomes "1234".
                    if (editable.length > 4 && (editable[1] != '.') && (editable[2] != '.') && (editable[3] != '.') && (editable[4] != '.'))editable.replace(4, editable.length, "")
                } catch (e: NumberFormatException) { }
            }
        }
    }

    fun textWatcher2(): TextWatcher { //---------- функция ограничения ввода данных

        return object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(editable: Editable) {
                try {
                    // As in the other watchers, "05" becomes "0.5".
                    if (editable.length > 1 && editable[0] == '0' && editable[1] != '.') editable.insert(1, ".")
                    // Only one character may come before the dot. "12" becomes "1", while "0.5" is
                    // kept because its second character is the dot.
                    if (editable.length > 1 && (editable[1] != '.')) editable.replace(1, editable.length, "")

                } catch (e: NumberFormatException) { }
            }
        }
    }

    fun textWatcher3(): TextWatcher { //---------- функция ограничения ввода данных

        return object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(editable: Editable) {
                try {
                    // As in the other watchers, "05" becomes "0.5".
                    if (editable.length > 1 && editable[0] == '0' && editable[1] != '.') editable.insert(1, ".")
                    // With a single digit before the dot, only one decimal is kept, so "0.55"
                    // becomes "0.5".
                    if (editable.length > 2 && (editable[1] == '.')) editable.replace(3, editable.length, "")
                    // With no dot in the second or third place, only two digits are kept, so "123"
                    // becomes "12". "12.5" passes because its third character is the dot.
                    if (editable.length > 2 && (editable[1] != '.') && (editable[2] != '.')) editable.replace(2, editable.length, "")

                } catch (e: NumberFormatException) { }
            }
        }
    }

    fun textWatcher4(): TextWatcher { //---------- функция ограничения ввода данных. Формат поля до . Больше символа у поля нельзя!

        return object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(editable: Editable) {
                try {
                    if (editable.length == 1 && editable[0] == '.') editable.replace(0, editable.length, "")
                    if (editable.length > 1 && editable[0] == '0' && editable[1] != '.') editable.insert(1, ".")
                    val str = editable.toString()
                    val location = str.indexOf(".")
                    if (location != -1) {
                        val suffix = str.substring(location)
                        val prefix = str.substring(0,location)
                        // This is the same two-decimal and empty-prefix rule as in textWatcher.
                        if( (suffix.length > 3)||(prefix.length == 0)){
                            editable.delete(editable.length -1, editable.length)}
                    }

                    // This watcher caps the whole part at three digits instead of four, so "1234"
                    // becomes "123".
                    if (editable.length > 3 && (editable[1] != '.') && (editable[2] != '.') && (editable[3] != '.'))editable.replace(3, editable.length, "")
                } catch (e: NumberFormatException) { }
            }
        }
    }


    /**
     * Handler for the save button. It checks only the volume and mass fields with FindError before
     * anything is stored.
     */
    fun settingSave(view: View) {
        noneKlaviatura(view)
        val strObyem = obT.text.toString()
        val strMassa = masT.text.toString()
        // When preter returns true, an error toast is shown and nothing is written, so the screen
        // stays open.
        if (FindError().preter(strObyem, strMassa) == true) {
            PopUp().toastError(resources.getText(R.string.input_error).toString(), this.application)
        } else {
            PopUp().toastYes(resources.getText(R.string.success_saved).toString(), this.application)
            // A hidden price field is normally empty, because gooFlip1 and gooFlip2 clear the
            // field they hide. Saving therefore usually stores "" for the price that is not in
            // use.
            cena = cmT.text.toString()
            // Each value goes through its own editor and apply(). The preferences are updated in
            // memory at once, so a later onResume sees them even before the disk write finishes.
            val editor = pref.edit()
            editor.putString(APP_PREFERENCES_CENA, cena)
            editor.apply()
            cenaDop = cmT1.text.toString()
            val editor2 = pref.edit()
            editor2.putString(APP_PREFERENCES_CENADOP, cenaDop)
            editor2.apply()
            obyem = obT.text.toString()
            val editor3 = pref.edit()
            editor3.putString(APP_PREFERENCES_OBYEM, obyem)
            editor3.apply()
            massa = masT.text.toString()
            val editor4 = pref.edit()
            editor4.putString(APP_PREFERENCES_MASSA, massa)
            editor4.apply()
            // The activity closes only after a successful save.
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        // A field is filled only when its key exists. On first launch the fields keep their layout
        // text, and the cached strings stay "".
        if (pref.contains(APP_PREFERENCES_CENA)) {
            cena = pref.getString(APP_PREFERENCES_CENA, cena).toString()
            cmT.setText(cena)

        }
        if (pref.contains(APP_PREFERENCES_CENADOP)) {
            cenaDop = pref.getString(APP_PREFERENCES_CENADOP, cenaDop).toString()
            cmT1.setText(cenaDop)
        }
        if (pref.contains(APP_PREFERENCES_OBYEM)) {
            obyem = pref.getString(APP_PREFERENCES_OBYEM, obyem).toString()
            obT.setText(obyem)
        }
        if (pref.contains(APP_PREFERENCES_MASSA)) {

            massa = pref.getString(APP_PREFERENCES_MASSA, massa).toString()
            masT.setText(massa)
        }
        // The stored prices pick the visible field. A non-empty cena shows cmT and checks radBut1,
        // and a non-empty cenaDop does the same for cmT1 and radBut2.
        if (cena != "") {
            cmT.visibility = View.VISIBLE
            radBut1.setChecked(true)
        } else {
            cmT.visibility = View.INVISIBLE
            radBut1.setChecked(false)
        }
        if (cenaDop != "") {
            cmT1.visibility = View.VISIBLE
            radBut2.setChecked(true)
        } else {
            cmT1.visibility = View.INVISIBLE
            radBut2.setChecked(false)
        }
        // When neither price is stored, the screen falls back to the main price field with radBut1
        // checked.
        if((cena == "")&&(cenaDop == "")){
            cmT.visibility = View.VISIBLE
            radBut1.setChecked(true)
            cmT1.visibility = View.INVISIBLE
            radBut2.setChecked(false)
        }
    }

    /**
     * Click handler that switches to the main price field. It clears cmT1 so that settingSave
     * stores an empty extra price, and onResume will then select radBut1.
     */
    fun gooFlip1(view: View) {
        cmT1.setText("")
        cmT.visibility = View.VISIBLE
        cmT1.visibility = View.INVISIBLE
        radBut1.setChecked(true)
        radBut2.setChecked(false)
    }
    /**
     * Mirror of gooFlip1. It clears cmT so that after saving only cenaDop is non-empty, and
     * onResume will show cmT1 with radBut2 checked.
     */
    fun gooFlip2(view: View) {
        cmT.setText("")
        cmT1.visibility = View.VISIBLE
        cmT.visibility = View.INVISIBLE
        radBut2.setChecked(true)
        radBut1.setChecked(false)
    }
}
