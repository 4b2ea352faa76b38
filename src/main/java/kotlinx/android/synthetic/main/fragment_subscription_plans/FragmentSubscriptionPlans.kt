// The Kotlin Android Extensions view accessors of layout fragment_subscription_plans (what that
// plugin generated): each looks its view up by id in the fragment's view.
package kotlinx.android.synthetic.main.fragment_subscription_plans

import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import br.com.fennobex.looke.R
import com.google.android.material.tabs.TabLayout

val Fragment.recyclerView: RecyclerView get() = requireView().findViewById(R.id.recyclerView)
val Fragment.tabLayout: TabLayout get() = requireView().findViewById(R.id.tabLayout)
val Fragment.circular_progress_bar: ProgressBar get() = requireView().findViewById(R.id.circular_progress_bar)
val Fragment.tv_process_payment: TextView get() = requireView().findViewById(R.id.tv_process_payment)
