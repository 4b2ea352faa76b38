// The Kotlin Android Extensions view accessors of layout fragment_matching_subscription_plans
// (what that plugin generated): each looks its view up by id in the fragment's view.
package kotlinx.android.synthetic.main.fragment_matching_subscription_plans

import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import br.com.fennobex.looke.R

val Fragment.recyclerView: RecyclerView get() = requireView().findViewById(R.id.recyclerView)
val Fragment.circular_progress_bar: ProgressBar get() = requireView().findViewById(R.id.circular_progress_bar)
val Fragment.tv_process_payment: TextView get() = requireView().findViewById(R.id.tv_process_payment)
