/*
 * Vertical media list screen built on the shared VerticalMediaListFragment. onCreateView inflates
 * this app's layout, binds the text field and recycler view to inherited fields, and installs an
 * adapter whose provider builds app-specific item holders. newInstance passes an optional bundle
 * straight through as the fragment's arguments.
 */
package br.com.fennobex.looke.modules.verticalMediaListFragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import br.com.fennobex.looke.R
import br.com.fennobex.looke.modules.encriptaComponents.mediaRecyclerViewItem.AppMediaRecyclerViewItemViewHolder

import com.fennobex.encriptaComponents.mediaRecyclerViewItem.MediaRecyclerViewItemDelegate
import com.fennobex.encriptaComponents.mediaRecyclerViewItem.MediaRecyclerViewItemViewHolder
import com.fennobex.verticalMediaList.VerticalMediaListFragment
import com.fennobex.verticalMediaList.VerticalMediaListRecyclerViewAdapter

class AppVerticalMediaListFragment: VerticalMediaListFragment() {
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.fragment_vertical_media_list, container, false)

        editText = rootView.findViewById(R.id.editText)
        recyclerView = rootView.findViewById(R.id.recyclerView)

        // The adapter gets the fragment and an anonymous ViewHolderProvider, so rows use this
        // app's holder class and item layout.
        verticalMediaListAdapter = VerticalMediaListRecyclerViewAdapter(
            this,
            object : VerticalMediaListRecyclerViewAdapter.ViewHolderProvider {
                override fun mediaItem(parent: ViewGroup, delegate: MediaRecyclerViewItemDelegate?): MediaRecyclerViewItemViewHolder {
                    // Each row inflates item_single_media without attaching it, since RecyclerView
                    // attaches item views itself, and passes the fragment as the holder's third
                    // argument.
                    return AppMediaRecyclerViewItemViewHolder(
                        LayoutInflater.from(parent.context).inflate(R.layout.item_single_media, parent, false),
                        parent.context,
                        this@AppVerticalMediaListFragment
                    )
                }
            }
        )

        return rootView
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment with the given arguments.
         *
         * @param arguments Arguments for the fragment.
         * @return A new instance of fragment AppVerticalMediaListFragment.
         */
        fun newInstance(arguments: Bundle? = null) =
            AppVerticalMediaListFragment().apply {
                // A null bundle, the default, leaves the fragment with no arguments.
                this.arguments = arguments
            }
    }
}
