/*
 * Binds Leanback list rows and hides the row header view when the bound CustomListRow has
 * showSectionTitle set to false. The header is made visible again on unbind so that a recycled
 * holder starts out visible. Every bound row view is made focusable before the superclass binding
 * runs.
 */
package com.fennobex.encriptaComponents.basePresenter

import android.view.View
import android.view.ViewGroup
import androidx.leanback.R
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.RowHeaderView
import androidx.leanback.widget.RowPresenter

/**
 * Row presenter that hides the row header when the [CustomListRow] has its section title disabled.
 */
class CustomListRowPresenter : ListRowPresenter() {

    override fun createRowViewHolder(parent: ViewGroup?): RowPresenter.ViewHolder {
        return super.createRowViewHolder(parent)
    }

    override fun onBindRowViewHolder(holder: RowPresenter.ViewHolder?, item: Any?) {
        val hvh = holder?.headerViewHolder
        val view = hvh?.view
        val header = if(holder == null || hvh == null || view == null) null else view.findViewById<RowHeaderView>(R.id.row_header)

        if (header != null) {
            // The item is cast to CustomListRow whenever a header view exists, so binding a plain
            // ListRow there throws.
            val hideTitle = !(item as CustomListRow).showSectionTitle
            header.visibility = if (hideTitle) View.GONE else View.VISIBLE
        }
        holder?.view?.isFocusable = true

        super.onBindRowViewHolder(holder, item)
    }

    override fun onUnbindRowViewHolder(holder: RowPresenter.ViewHolder?) {
        val hvh = holder?.headerViewHolder
        val view = hvh?.view
        val header = if(holder == null || hvh == null || view == null) null else view.findViewById<RowHeaderView>(R.id.row_header)

        // The reset is needed because header views are reused across rows, and a hidden header
        // would otherwise carry over.
        header?.visibility = View.VISIBLE
        super.onUnbindRowViewHolder(holder)
    }
}
