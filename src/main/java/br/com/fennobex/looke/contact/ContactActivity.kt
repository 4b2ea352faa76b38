/*
 * Shows the contact layout under the contact title and makes two entries act. The e-mail text
 * opens a mail composer addressed to the contact address. The chat row opens a chat link for the
 * number held in resources.
 */
package br.com.fennobex.looke.contact

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import br.com.fennobex.looke.R

/** The contact screen of More: company number, e-mail, WhatsApp and opening hours. */
class ContactActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contact)
        title = getString(R.string.contact)
        findViewById<TextView>(R.id.contact_email).setOnClickListener {
            startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.contact_email))))
        }
        findViewById<View>(R.id.linear_whatsapp).setOnClickListener {
            // Only digits are kept, so "+1 (23) 456-7890" becomes "1234567890" for the link path.
            val number = getString(R.string.contact_whatsapp).filter { it.isDigit() }
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://wa.me/$number")))
        }
    }
}
