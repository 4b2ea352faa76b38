package com.fennobex.horizontalList

import androidx.recyclerview.widget.DiffUtil

/** Rows are the same when their section is; a changed name, style or type rebinds the row. */
class HorizontalListDiff : DiffUtil.ItemCallback<HorizontalListModels.SectionViewModel>() {
    override fun areItemsTheSame(oldItem: HorizontalListModels.SectionViewModel, newItem: HorizontalListModels.SectionViewModel) = oldItem.id == newItem.id
    override fun areContentsTheSame(oldItem: HorizontalListModels.SectionViewModel, newItem: HorizontalListModels.SectionViewModel) = oldItem == newItem
}
