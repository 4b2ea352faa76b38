/*
 * Binds the child media row layout to its base holder: it looks up the title, description,
 * thumbnail and download button views by id, chooses the horizontal placeholder, then lets the
 * superclass finish setup.
 */
package br.com.fennobex.looke.modules.mediaDetail.childMediaRecyclerViewItemViewHolder

import android.content.Context
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout

import br.com.fennobex.looke.R
import com.fennobex.mediaDetail.childRecyclerViewItemView.ChildMediaRecyclerViewItemViewDelegate
import com.fennobex.mediaDetail.childRecyclerViewItemView.ChildMediaRecyclerViewItemViewHolder

class AppChildMediaRecyclerViewItemViewHolder(constraintLayout: ConstraintLayout, context: Context, delegate: ChildMediaRecyclerViewItemViewDelegate?): ChildMediaRecyclerViewItemViewHolder(constraintLayout, context, delegate) {
    override fun setupView(view: ViewGroup) {
        titleTxt = view.findViewById(R.id.titleTxt)
        descriptionTextView = view.findViewById(R.id.descriptionTextView)
        thumbImageView = view.findViewById(R.id.thumbImageView)
        downloadButton = view.findViewById(R.id.downloadButton)
        placeholderImageId = R.drawable.placeholder_horizontal
        // Runs after the assignments, so the base setup works with the views and placeholder set
        // here.
        super.setupView(view)
    }
}
