/*
 * Lists the signed-in user's history. On each view creation it observes the view model's list and
 * error, then asks it to fetch every history entry for the current user and this device's
 * identifier. An adapter created once per fragment renders the items field. That field is replaced
 * on each emission. A tap goes to showMediaDetail on the host activity when the host is a
 * CoreCoordinator.
 */
package br.com.fennobex.looke.specifics.historyList

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import br.com.fennobex.looke.R
import br.com.fennobex.looke.databinding.FragmentHistoryListBinding
import com.fennobex.deviceIdentityManager.DeviceIdentityManager
import com.fennobex.encriptaCoordinators.CoreCoordinator
import com.fennobex.misc.loadUrl
import com.fennobex.ottvs.OTTVS
import com.fennobex.ottvs.call.getHistory.GetHistoryCall
import com.fennobex.toolbarFragment.ToolbarButton
import com.fennobex.toolbarFragment.ToolbarContainer
import com.fennobex.toolbarFragment.ToolbarFragment
import com.fennobex.toolbarFragment.ToolbarTitle

/** The signed-in user's history: what was rented or bought on this account, newest first; a tap opens the media. */
class HistoryListFragment : Fragment(), ToolbarFragment {
    /**
     * The toolbar fields are read by the host when it shows this fragment; showsBottomBar false
     * makes MainActivity hide its bottom bar.
     */
    override var toolbarTitle: ToolbarTitle? = ToolbarTitle("Histórico", null)
    override var toolbarContainer: ToolbarContainer? = null
    override var leftButton: ToolbarButton? = null
    override var rightButton: ToolbarButton? = null
    override var showsBottomBar: Boolean = false

    private val viewModel: HistoryListFragmentViewModel by viewModels()
    /**
     * The adapter reads this list directly, so every replacement must be followed by
     * notifyDataSetChanged.
     */
    private var items: List<HistoryListModels.HistoryListViewModel> = emptyList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentHistoryListBinding.inflate(inflater, container, false)
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = adapter
        // Bound to viewLifecycleOwner so that a recreated view does not leave observers writing
        // into an old binding.
        viewModel.historyList.observe(viewLifecycleOwner) {
            // A null emission counts as empty, which shows the empty state.
            items = it.orEmpty()
            adapter.notifyDataSetChanged()
            binding.emptyState.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
        }
        viewModel.error.observe(viewLifecycleOwner) { error ->
            error?.let { Toast.makeText(context, it.localizedMessage, Toast.LENGTH_LONG).show() }
        }
        // Fetched only when signed in, and again each time the view is created.
        OTTVS.currentUserId?.let {
            viewModel.fetchHistory(it, GetHistoryCall.RequestType.ALL, DeviceIdentityManager.default().identifier(requireContext()))
        }
        return binding.root
    }

    /**
     * Created with the fragment, before onCreateView runs, and reused across recreated views.
     */
    private val adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        // The holder keeps no view references, so each bind looks its views up again.
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_history_list_recycler_view, parent, false)) {}

        override fun getItemCount() = items.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = items[position]
            val view = holder.itemView
            view.findViewById<TextView>(R.id.title).text = item.mediaName
            view.findViewById<TextView>(R.id.moreInformationTextView).text = item.information
            view.findViewById<TextView>(R.id.genreTextView).text = item.genres
            view.findViewById<TextView>(R.id.messageTextView).apply {
                text = item.errorMessage
                // Shown only for an item that cannot play and has a message. For example, canPlay
                // false with errorMessage null stays hidden.
                visibility = if (item.canPlay || item.errorMessage == null) View.GONE else View.VISIBLE
            }
            view.findViewById<ImageView>(R.id.imageView).loadUrl(view.context, item.imageURL, R.drawable.placeholder_vertical)
            // A null name is passed as ""; if the activity is not a CoreCoordinator, the tap does
            // nothing.
            view.setOnClickListener { (activity as? CoreCoordinator)?.showMediaDetail(item.mediaId, item.mediaName ?: "") }
        }
    }

    companion object {
        fun newInstance() = HistoryListFragment()
    }
}
