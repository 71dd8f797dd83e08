/*
 * Shows a calculation result saved in private preferences, shares it as plain text through a
 * chooser, and clears it. onResume loads the stored text into itog and the text view, and it hides
 * the clear panel when that text is empty. The overload onPause(View) writes null under the same
 * key, shows a toast and closes the screen. itog stays null until onResume finds the key.
 */
package garb.ru.block

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import garb.ru.block.segment.PopUp

class RaschetActivity : AppCompatActivity() {
    private lateinit var pref: SharedPreferences
    private val APP_PREFERENCES = "mysettings"
    private val APP_PREFERENCES_ITOGO = "itog"
    private var itog:String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_raschet)
        pref = getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE)
        supportActionBar!!.title = getString(R.string.my_calculation)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        mtT = findViewById(R.id.textView2)
        buttonBottom = findViewById(R.id.tableClear)
        val shareButton = findViewById<Button>(R.id.btnShareToOtherApps)
        // The shared text is whatever onResume last loaded into itog.
        shareButton.setOnClickListener {
            val shareIntent = Intent()
            shareIntent.action = Intent.ACTION_SEND
            shareIntent.putExtra(Intent.EXTRA_TEXT, itog)
            shareIntent.type = "text/plain"
            startActivity(Intent.createChooser(shareIntent, this@RaschetActivity.getString(R.string.share_mes)))
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    override fun onResume() {
        super.onResume()
        if (pref.contains(APP_PREFERENCES_ITOGO)) { // Если в настройках есть сохранённый итог, то выводим его
            itog = pref.getString(APP_PREFERENCES_ITOGO, itog).toString()
            // An empty stored string shows the no-calculation message and hides the clear panel;
            // any other text is shown as is and the panel is made visible again.
            if (itog == "") {
                mtT.text = getString(R.string.nonRaschet)
                buttonBottom.visibility = View.GONE
            } else {
                mtT.text = itog
                buttonBottom.visibility = View.VISIBLE
            }
        }
    }
    @SuppressLint("CommitPrefEdits")
    fun onPause(view: View?) {
        super.onPause()
        // Putting null for a key removes it, so on the next resume the contains check fails and
        // nothing is loaded.
        pref.edit().putString(APP_PREFERENCES_ITOGO, null).apply()
        PopUp().toastYes(resources.getText(R.string.successfully_deleted).toString(), this.application)
        finish()
    }

    lateinit var buttonBottom: LinearLayout
    lateinit var mtT: TextView
}
