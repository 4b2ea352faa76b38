/*
 * Supplies the profile carousel with one cell per loaded profile plus a final "new profile" cell,
 * reading the list and delegate callbacks from the activity.
 */
package br.com.fennobex.looke.specifics.profileSelection

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import br.com.fennobex.looke.R

class ProfileSelectionAdapter(
    private val activity: ProfileSelectionActivity
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // View type 0 is a profile cell; any other type is the "new profile" cell.
        return when (viewType) {
            0 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.profile_selection_recycler_view_item, parent, false)
                ProfileSelectionViewHolder(view, activity)
            }
            else -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_new_profile_recycler_view, parent, false)
                NewProfileViewHolder(view, activity)
            }
        }
    }

    // The last item is the "new profile" cell
    override fun getItemViewType(position: Int): Int {
        activity.profileViewModels?.let {
            // With 3 profiles, position 3 gets type 1 and positions 0–2 get type 0.
            if (position == (it.size + 1) - 1) {
                return 1
            }
            return 0
        } ?: return 0
    }

    /**
     * The count is 0 until a list is loaded, so the "new profile" cell appears only after the
     * first load.
     */
    override fun getItemCount() = activity.profileViewModels?.let { (it.size + 1) } ?: 0

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only profile cells take data; the "new profile" cell sets itself up in its init block.
        if (holder is ProfileSelectionViewHolder) {
            holder.profileViewModel = activity.profileViewModels?.get(position)
        }
    }
}
