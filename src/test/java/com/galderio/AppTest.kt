package com.galderio

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.datastore.preferences.core.edit
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.galderio.data.api.RetrofitClient
import com.galderio.utils.dataStore
import java.net.URI
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import stubs.SaccoStubServer

/**
 * Base of the job tests: a fresh stand-in backend on the port that BuildConfig.BASE_URL names,
 * an empty preferences store, and helpers that drive the app as Android would.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    protected lateinit var server: SaccoStubServer
    protected val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun startBackend() {
        server = SaccoStubServer().start(URI(BuildConfig.BASE_URL).port)
        RetrofitClient.reset()
        runBlocking { app.dataStore.edit { it.clear() } }
    }

    @After
    fun stopBackend() = runCatching { server.stop() }.let {}

    /** Runs the main looper and waits for background work until [done] holds. */
    protected fun waitUntil(what: String = "condition", timeoutMs: Long = 15000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
        fail("Timed out waiting for $what")
    }

    protected fun idleFor(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** The controller of each activity that [launch] started, to recreate it as a rotation would. */
    protected val controllers = mutableMapOf<Activity, ActivityController<out Activity>>()

    /** Starts the activity an intent names, as Android would, through create/start/resume. */
    @Suppress("UNCHECKED_CAST")
    protected fun <T : Activity> launch(intent: Intent): T {
        val cls = Class.forName(intent.component!!.className) as Class<T>
        val controller = Robolectric.buildActivity(cls, intent).setup()
        return controller.get().also { controllers[it] = controller }
    }

    /** Pulls [swipe] down with a finger until its refresh listener runs. */
    protected fun pullToRefresh(swipe: ViewGroup) {
        // A layout that is still refreshing ignores the drag.
        waitUntil("the running refresh") { !(swipe as SwipeRefreshLayout).isRefreshing }
        val t = SystemClock.uptimeMillis()
        fun drag(action: Int, y: Float) = swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 100f, y, 0))
        drag(MotionEvent.ACTION_DOWN, 10f)
        for (i in 1..10) drag(MotionEvent.ACTION_MOVE, 10f + i * 80)
        drag(MotionEvent.ACTION_UP, 810f)
        idleFor(1000)
        // Robolectric runs the spinner's animation but never calls View.onAnimationEnd, where the
        // layout learns that the spinner has settled and tells the app's listener.
        val spinner = (0 until swipe.childCount).map(swipe::getChildAt).first { it is ImageView }
        View::class.java.getDeclaredMethod("onAnimationEnd").apply { isAccessible = true }.invoke(spinner)
    }

    /** The launcher activity, started through the manifest's MAIN/LAUNCHER intent. */
    protected fun <T : Activity> launchApp(): T =
        launch(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)

    /** Waits for [from] to start another activity, checks which one, and starts it. */
    protected fun <T : Activity> follow(from: Activity, expected: Class<T>): T {
        waitUntil("an activity started from ${from.javaClass.simpleName}") {
            shadowOf(from).peekNextStartedActivity() != null
        }
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(expected.name, intent.component!!.className)
        return launch(intent)
    }

    /** Text of the app's centred toast (utils.toast), or null. */
    protected fun toastText(activity: Activity): String? =
        activity.findViewById<ViewGroup>(android.R.id.content)
            .findViewWithTag<TextView>("center_toast")?.text?.toString()

    protected fun waitForToast(activity: Activity, part: String) =
        waitUntil("toast containing '$part' (now: ${toastText(activity)})") {
            toastText(activity)?.contains(part) == true
        }

    protected fun latestDialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    /** Waits for a showing alert dialog whose views hold [text]. */
    protected fun waitForDialog(text: String): AlertDialog {
        waitUntil("a dialog showing '$text'") {
            val d = latestDialog() as? AlertDialog
            d != null && allText(d.window!!.decorView).contains(text)
        }
        return latestDialog() as AlertDialog
    }

    protected fun allText(view: View): String = when (view) {
        is TextView -> view.text.toString() + " " + (view.hint ?: "")
        is ViewGroup -> (0 until view.childCount).joinToString(" ") { allText(view.getChildAt(it)) }
        else -> ""
    }

    /** Signs member [custNo] in with [pin] through LoginActivity and returns the MainActivity. */
    protected fun signIn(custNo: String = "1001", pin: String = "1234"): com.galderio.ui.dashboard.MainActivity {
        val login = follow(splashToEnd(), com.galderio.ui.auth.LoginActivity::class.java)
        login.findViewById<TextView>(R.id.etCustNo).text = custNo
        login.findViewById<TextView>(R.id.etPin).text = pin
        login.findViewById<View>(R.id.btnLogin).performClick()
        return follow(login, com.galderio.ui.dashboard.MainActivity::class.java)
    }

    /** Launches the app and lets the splash run its 1.8 s. */
    protected fun splashToEnd(): Activity {
        val splash = launchApp<Activity>()
        waitUntil("splash name") { splash.findViewById<TextView>(R.id.tvSplashName).text.isNotEmpty() }
        idleFor(1800)
        return splash
    }
}
