// The Kotlin Android Extensions view accessors of layout fragment_video_club_subscription (what
// that plugin generated): each looks its view up by id under the receiver.
package kotlinx.android.synthetic.main.fragment_video_club_subscription.view

import android.view.View
import android.widget.Button
import android.widget.TextView
import br.com.fennobex.looke.R

val View.planNameTextView: TextView get() = findViewById(R.id.planNameTextView)
val View.planDescriptionTextView: TextView get() = findViewById(R.id.planDescriptionTextView)
val View.planPriceTextView: TextView get() = findViewById(R.id.planPriceTextView)
val View.planStatusTextView: TextView get() = findViewById(R.id.planStatusTextView)
val View.subscribeButton: Button get() = findViewById(R.id.subscribeButton)
