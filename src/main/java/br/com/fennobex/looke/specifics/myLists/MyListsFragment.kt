/*
 * Hosts the my-lists screen. Once the activity exists, it attaches a MyListsAdapter to its
 * RecyclerView. When the view is torn down, it tells that adapter to mark its holders destroyed.
 * As MediaRecyclerViewItemDelegate it receives taps from media cells and forwards them to the
 * activity when that activity is a CoreCoordinator; section taps and empty-cell requests are
 * accepted and ignored. The toolbar settings hide the bottom bar and set no title or buttons.
 */
package br.com.fennobex.looke.specifics.myLists

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import br.com.fennobex.looke.R
import com.fennobex.encriptaComponents.mediaListRecyclerViewItem.MediaListRecyclerViewItemModels
import com.fennobex.encriptaComponents.mediaListRecyclerViewItem.MediaListRecyclerViewItemViewHolder
import com.fennobex.encriptaComponents.mediaRecyclerViewItem.MediaRecyclerViewItemDelegate
import com.fennobex.encriptaComponents.mediaRecyclerViewItem.MediaRecyclerViewItemViewHolder
import com.fennobex.encriptaCoordinators.CoreCoordinator
import com.fennobex.toolbarFragment.ToolbarButton
import com.fennobex.toolbarFragment.ToolbarContainer
import com.fennobex.toolbarFragment.ToolbarFragment
import com.fennobex.toolbarFragment.ToolbarTitle

class MyListsFragment : Fragment(), ToolbarFragment, MediaRecyclerViewItemDelegate {

    override var leftButton: ToolbarButton? = null
    override var rightButton: ToolbarButton? = null

    override var showsBottomBar: Boolean = false
    override var toolbarContainer: ToolbarContainer? = null
    override var toolbarTitle: ToolbarTitle? = null

    companion object {
        fun newInstance(): MyListsFragment = MyListsFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_my_lists, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        // A new adapter is made on every call, and this fragment is handed to it so each holder it
        // creates gets the fragment too.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = MyListsAdapter(this)
        // The adapter was just set, so the safe call always finds it; this only requests a full
        // rebind of both rows.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter.apply {
            this?.notifyDataSetChanged()
        }
    }

    /**
     * markLifecycleDestroyed runs on whatever adapter is attached to the view's RecyclerView; if
     * that adapter is not a MyListsAdapter, nothing happens.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        (requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter as? MyListsAdapter)?.markLifecycleDestroyed()
    }

    /**
     * Only the media id and name reach the coordinator; cell, category and categoryId are unused,
     * and a tap does nothing when the activity is not a CoreCoordinator.
     */
    override fun cellDidTouchOnMedia(
        cell: MediaRecyclerViewItemViewHolder,
        media: MediaListRecyclerViewItemModels.MediaViewModel,
        category: String,
        categoryId: Int
    ) {
        (activity as? CoreCoordinator)?.showMediaDetail(media.id, media.name.toString())
    }

    /**
     * Section taps are accepted but have no effect on this screen.
     */
    override fun cellDidTouchOnSectionWithId(
        cell: MediaListRecyclerViewItemViewHolder,
        sectionId: Int
    ) {
    }

    override fun hideEmptyCell(sectionId: Int) {}
}
