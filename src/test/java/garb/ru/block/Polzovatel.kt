/*
 * Test helpers that act as the user: launching from the manifest's launcher intent, typing
 * character by character, pressing the visible button with a given label, running menu actions and
 * answering dialogs. Each action that can post work idles the main looper, so toasts, dialogs and
 * started intents can be checked right after. Intents that one screen starts are built into the
 * next activity through kontroller.
 */
package garb.ru.block

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

// Действия пользователя для тестов: запуск, ввод, кнопки, меню, диалоги.

fun idle() = shadowOf(Looper.getMainLooper()).idle()

// приложение стартует из launcher-интента манифеста
fun zapusk(): MainActivity = zapuskKontroller().get()

/**
 * The !! fails if the package declares no launcher activity.
 */
fun zapuskKontroller(): ActivityController<MainActivity> {
    val app = RuntimeEnvironment.getApplication()
    return kontroller(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
}

// экран, который открывает интент
fun <T : Activity> otkryt(intent: Intent): T = kontroller<T>(intent).get()

/**
 * The class comes from the intent's component, and setup drives the activity through create, start
 * and resume.
 */
@Suppress("UNCHECKED_CAST")
fun <T : Activity> kontroller(intent: Intent): ActivityController<T> =
    Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).setup()

/**
 * Returns the next intent the application started, taking it from Robolectric's queue.
 */
fun Activity.sleduyushiy(): Intent = shadowOf(application).nextStartedActivity

// на устройстве нет приложения магазина: открыть можно только https-страницу, её интент и вернём
fun bezMagazina(): Intent {
    val app = RuntimeEnvironment.getApplication()
    // With checkActivities on, starting an intent that nothing resolves throws, so only the
    // registered https intent can open.
    shadowOf(app).checkActivities(true)
    val https = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=garb.ru.block"))
    shadowOf(app.packageManager).addResolveInfoForIntent(https, ResolveInfo())
    return https
}

// ввод по символу, как с клавиатуры: фильтры поля и его watchers видят каждый символ
fun EditText.vvod(s: String) {
    // Each append goes through the field's input filters and text watchers separately, unlike a
    // single setText.
    setText("")
    s.forEach { text.append(it.toString()) }
}

fun Activity.pole(id: Int): EditText = findViewById(id)

fun Activity.tekst(id: Int): String = findViewById<TextView>(id).text.toString()

fun Activity.vidno(id: Int): Boolean = findViewById<View>(id).isShown

fun Activity.nastroiki(): SharedPreferences = getSharedPreferences("mysettings", Context.MODE_PRIVATE)

// блок 600 x 300 x 200 мм, стена 10 x 3 м, толщина из poleBlok3
fun MainActivity.stena(b1: String = "600", st1: String = "10") {
    pole(R.id.poleBlok1).vvod(b1)
    pole(R.id.poleBlok2).vvod("300")
    pole(R.id.poleBlok3).vvod("200")
    pole(R.id.poleStena1).vvod(st1)
    pole(R.id.poleStena2).vvod("3")
}

// видимая кнопка с этой надписью
fun Activity.knopka(textId: Int) {
    val text = getString(textId)
    // Depth-first search in child order that skips hidden views via isShown, so a button in a
    // closed panel is never pressed; the !! throws if no visible button matches.
    fun naiti(v: View): Button? = when {
        v is Button && v.isShown && v.text.toString() == text -> v
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { naiti(v.getChildAt(it)) }
        else -> null
    }
    naiti(window.decorView)!!.performClick()
    idle()
}

fun Activity.menu(id: Int) {
    // AppCompat's action bar is a Toolbar with this id, and its menu runs the item as if it were
    // selected.
    findViewById<Toolbar>(androidx.appcompat.R.id.action_bar).menu.performIdentifierAction(id, 0)
    idle()
}

/**
 * The cast fails if no dialog was shown or the latest one is not an AppCompat AlertDialog.
 */
fun dialog(): AlertDialog = ShadowDialog.getLatestDialog() as AlertDialog

fun dialogTitle(): String = dialog().findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString()

fun AlertDialog.otvet(which: Int) {
    getButton(which).performClick()
    idle()
}
