/*
 * Drives the main activity's bottom bar to the More tab under Robolectric and checks what the list
 * rows show and what clicking each one starts. The list is taken from the MoreFragment in the
 * container, and its row titles are read through the shared texts helper. Clicks go through the
 * row helper. Started intents are drained one at a time from the activity's shadow, so each
 * assertion reads the intent that the click before it produced. The contact intent is then used to
 * build the contact activity, whose e-mail and messaging views are clicked in turn.
 */
package br.com.fennobex.looke.specifics.more

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import br.com.fennobex.looke.R
import br.com.fennobex.looke.contact.ContactActivity
import br.com.fennobex.looke.specifics.mainActivity.MainActivity
import br.com.fennobex.looke.specifics.row
import br.com.fennobex.looke.specifics.texts
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MoreTest {
    @Test
    fun theBottomBarsMoreOpensItsPagesAndTheContactScreenAndShowsTheVersion() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Setting selectedItemId fires the bar's selection listener, which must put MoreFragment
        // in the container before the cast on the next line. The cast throws if any other fragment
        // is there.
        main.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.more_bottom_bar_item
        val list = (main.supportFragmentManager.findFragmentById(R.id.container) as MoreFragment).requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // versionCode 2026121701: 17 Dec 2026 falls in week 51
        assertEquals(listOf("FAQ", "Política de Privacidade", "Contato", "1.0 (2026121701) W51"), list.texts(R.id.moreItemTitle))

        list.row(1).performClick()
        // nextStartedActivity removes the intent from the shadow's queue, so the null check after
        // row 3 sees only what that click started.
        val page = shadowOf(main).nextStartedActivity
        assertEquals("android.intent.action.VIEW", page.action)
        assertEquals("https://www.streaming.example/Politica?remove_header=true&remove_action=true&remove_footer=true", page.dataString)
        list.row(3).performClick()
        // The version row starts nothing, so the queue is still empty after its click.
        assertNull(shadowOf(main).nextStartedActivity)

        list.row(2).performClick()
        val contactIntent = shadowOf(main).nextStartedActivity
        assertEquals(ContactActivity::class.java.name, contactIntent.component?.className)
        // Building from the captured intent gives ContactActivity exactly the intent the More
        // screen sent.
        val contact = Robolectric.buildActivity(ContactActivity::class.java, contactIntent).setup().get()
        contact.findViewById<View>(R.id.contact_email).performClick()
        assertEquals("mailto:contato@streaming.example", shadowOf(contact).nextStartedActivity.dataString)
        contact.findViewById<View>(R.id.linear_whatsapp).performClick()
        assertEquals("https://wa.me/5511900000000", shadowOf(contact).nextStartedActivity.dataString)
    }
}
