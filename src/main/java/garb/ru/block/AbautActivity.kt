/*
 * Shows an about screen with one text view, titles the action bar from a string resource, and
 * makes its up arrow act as the back button.
 */
package garb.ru.block

import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

class AbautActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_abaut)

        tView = findViewById(R.id.abautTV)

        // Throws if the activity's theme provides no action bar.
        val actionBar = supportActionBar!!
        actionBar.title = getString(R.string.app_about)
        actionBar.setDisplayHomeAsUpEnabled(true)
    }
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }
    lateinit var tView: TextView
}
