/*
 * Runs the phone profile screen end to end against the stub backend from BackendTestSupport. A
 * carrier sign-in on the main activity starts ProfileSelectionActivity for result, and that intent
 * is used to build the screen. Profiles are then added, renamed, flagged as kids, deleted and
 * finally selected through the list cells and the alert dialog. Each step is checked both in the
 * visible names and in the shared OTTVS.profiles list. Server replies arrive off the main thread,
 * so every change is followed by waitFor, which keeps draining the main looper until the expected
 * state shows up.
 */
package br.com.fennobex.looke.specifics.profileSelection

import stubs.backend.BackendTestSupport
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import br.com.fennobex.looke.R
import br.com.fennobex.looke.specifics.mainActivity.MainActivity
import com.fennobex.ottvs.OTTVS
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ProfileSelectionTest : BackendTestSupport() {
    /**
     * Runs the tasks already posted to the paused main looper, so callbacks queued by network
     * replies reach the UI.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Polls every 20 ms and idles the looper between polls, for at most 10 000 ms, which is about
     * 500 rounds. The final assert fails the test if the condition is still false, instead of
     * letting it hang.
     */
    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) { Thread.sleep(20); idle() }
        assertTrue(condition())
    }

    /** The cell at [position], scrolled into the list and laid out. */
    private fun ProfileSelectionActivity.cell(position: Int): View {
        val list = findViewById<RecyclerView>(R.id.recyclerView)
        // A RecyclerView that was never laid out holds no view holders. Scrolling to the position
        // and forcing an exact 1080×400 px measure and layout is what lets
        // findViewHolderForAdapterPosition return the cell. The !! throws if that position is
        // still not bound.
        list.scrollToPosition(position)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 400)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun ProfileSelectionActivity.names(): List<String> {
        idle()
        // Reads one name per adapter item. Cells without profileNameTextView, such as the add tile
        // asserted last below, fall back to profileNameTxt. With two profiles this gives three
        // names, the third being the add tile's label.
        return (0 until findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount).map {
            val cell = cell(it)
            (cell.findViewById<TextView>(R.id.profileNameTextView) ?: cell.findViewById(R.id.profileNameTxt)).text.toString()
        }
    }

    /** Fills the open profile dialog and confirms it. */
    private fun confirmDialog(name: String, kids: Boolean = false) {
        idle()
        // Takes the most recently shown dialog, so this must run after the click that opens it.
        // The cast assumes an androidx AlertDialog.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<EditText>(R.id.editTextName)!!.setText(name)
        dialog.findViewById<android.widget.CheckBox>(R.id.checkboxKids)!!.isChecked = kids
        // The positive button runs the screen's name check. A refused name leaves the same dialog
        // open with an error on its name field.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
    }

    @Test
    fun afterCarrierSignInProfilesAreListedAddedEditedDeletedAndSelected() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Choosing this carrier card shows the phone and password form that is filled in below.
        main.findViewById<View>(R.id.cardViewTim).performClick()
        idle()
        main.findViewById<EditText>(R.id.phoneNumberTil).setText("11987654321")
        main.findViewById<EditText>(R.id.passwordEditText).setText("senha123")
        main.findViewById<View>(R.id.signinBtn).performClick()
        // The sign-in reply comes back asynchronously, so the test waits until something has been
        // started for result before taking it.
        waitFor { shadowOf(main).peekNextStartedActivityForResult() != null }
        val started = shadowOf(main).nextStartedActivityForResult
        assertEquals(ProfileSelectionActivity::class.java.name, started.intent.component?.className)

        val screen = Robolectric.buildActivity(ProfileSelectionActivity::class.java, started.intent).setup().get()
        assertEquals(listOf("Ana", "Pedro", "Novo perfil"), screen.names())
        // The second profile's avatar is checked through the drawable shadow's source resource id.
        assertEquals(R.drawable.avatar_rosa, shadowOf(screen.cell(1).findViewById<ImageView>(R.id.profileImageView).drawable).createdFromResId)

        // While two profiles exist, index 2 is the add tile.
        screen.cell(2).findViewById<View>(R.id.newProfileImg).performClick()
        confirmDialog("Lia", kids = true)
        waitFor { screen.names() == listOf("Ana", "Pedro", "Lia", "Novo perfil") }
        // The new profile is third in the shared list and keeps the kids flag set in the dialog.
        assertEquals(true, OTTVS.profiles!![2].isKids)

        // a long press enters edit mode; a name that exists is refused and the dialog stays
        screen.cell(2).performLongClick()
        screen.cell(2).findViewById<View>(R.id.editProfileBtn).performClick()
        confirmDialog("ana")
        // A name that differs from an existing one only in case is refused. The error is read from
        // the name field of the dialog that is still showing.
        assertEquals("Já existe um perfil com esse nome", (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<EditText>(R.id.editTextName)!!.error)
        confirmDialog("Lia Lima")
        waitFor { screen.names() == listOf("Ana", "Pedro", "Lia Lima", "Novo perfil") }
        // a profile may keep its own name while only the kids flag changes
        screen.cell(2).performLongClick()
        screen.cell(2).findViewById<View>(R.id.editProfileBtn).performClick()
        confirmDialog("Lia Lima", kids = true)
        waitFor { OTTVS.profiles!![2].isKids == true }

        screen.cell(2).performLongClick()
        screen.cell(2).findViewById<View>(R.id.deleteProfileBtn).performClick()
        waitFor { screen.names() == listOf("Ana", "Pedro", "Novo perfil") }

        screen.cell(1).performClick()
        // Clicking a profile cell sets OTTVS.currentProfile to that profile's id and finishes the
        // screen.
        assertEquals("12", OTTVS.currentProfile?.id)
        assertTrue(screen.isFinishing)
    }
}
