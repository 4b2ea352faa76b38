// The Kotlin Android Extensions view accessors of layout fragment_sign_in_operator (what that
// plugin generated): each looks its view up by id under the receiver.
package kotlinx.android.synthetic.main.fragment_sign_in_operator.view

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import br.com.fennobex.looke.R

val View.phoneNumberTil: EditText get() = findViewById(R.id.phoneNumberTil)
val View.passwordEditText: EditText get() = findViewById(R.id.passwordEditText)
val View.operatorLogoImg: ImageView get() = findViewById(R.id.operatorLogoImg)
val View.signinBtn: Button get() = findViewById(R.id.signinBtn)
val View.vivoSubscriberRegistrationTxt: TextView get() = findViewById(R.id.vivoSubscriberRegistrationTxt)
val View.passwordResetTxt: TextView get() = findViewById(R.id.passwordResetTxt)
val View.activationHintTxt: TextView get() = findViewById(R.id.activationHintTxt)
val View.activationHintAction: TextView get() = findViewById(R.id.activationHintAction)
val View.linearLayoutActivationHint: LinearLayout get() = findViewById(R.id.linearLayoutActivationHint)
