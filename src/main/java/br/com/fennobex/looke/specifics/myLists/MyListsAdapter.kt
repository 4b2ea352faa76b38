/*
 * Drives a two-row RecyclerView of media lists: the first row is bound to the watch-later source
 * and the second to favorites. Creation, attach and detach events reach each holder through
 * markCreated, markAttach and markDetach. The adapter keeps every holder it has created, so
 * markLifecycleDestroyed can reach all of them when the owning fragment's view goes away.
 */
package br.com.fennobex.looke.specifics.myLists

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import br.com.fennobex.looke.R
import br.com.fennobex.looke.modules.encriptaComponents.mediaListRecyclerViewItem.AppMediaListRecyclerViewItemViewHolder
import com.fennobex.encriptaComponents.base.LifecycleRecyclerViewViewHolder
import com.fennobex.encriptaComponents.mediaListRecyclerViewItem.MediaListRecyclerViewItemViewHolder
import com.fennobex.encriptaComponents.mediaListRecyclerViewItem.MediaListRecyclerViewItemViewHolderSource

class MyListsAdapter(val fragment: MyListsFragment) : RecyclerView.Adapter<MediaListRecyclerViewItemViewHolder>() {

    /**
     * Holders are only added, never removed, so this list grows with every holder RecyclerView
     * creates for this adapter.
     */
    private var viewHolders: MutableList<RecyclerView.ViewHolder> = mutableListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MediaListRecyclerViewItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_media_list, parent, false)
        // The inflated root must be a ConstraintLayout or the cast throws; the owning fragment is
        // passed to every holder created.
        val holder = AppMediaListRecyclerViewItemViewHolder(view as ConstraintLayout, parent.context, false, fragment)
        viewHolders.add(holder)
        holder.markCreated()
        return holder
    }

    override fun getItemCount(): Int {
        // The count is fixed at two, so the else branch in onBindViewHolder is never reached.
        return 2
    }

    override fun onBindViewHolder(holder: MediaListRecyclerViewItemViewHolder, position: Int) {
        when (position) {
            0 -> {
                holder.setSource(MediaListRecyclerViewItemViewHolderSource.WatchLater())
            }
            1 -> {
                holder.setSource(MediaListRecyclerViewItemViewHolderSource.Favorites())
            }
            else -> {}
        }
    }

    override fun onViewAttachedToWindow(holder: MediaListRecyclerViewItemViewHolder) {
        super.onViewAttachedToWindow(holder)
        holder.markAttach()
    }

    override fun onViewDetachedFromWindow(holder: MediaListRecyclerViewItemViewHolder) {
        super.onViewDetachedFromWindow(holder)
        holder.markDetach()
    }

    fun markLifecycleDestroyed() {
        // Any holder that is not a LifecycleRecyclerViewViewHolder is skipped by the safe cast.
        viewHolders.forEach {
            (it as? LifecycleRecyclerViewViewHolder)?.markDestroyed()
        }
    }
}
