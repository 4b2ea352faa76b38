package com.fennobex.encriptaComponents.basePresenter

import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ObjectAdapter

/**
 * A Leanback ListRow that also carries whether its header title should be shown;
 * CustomListRowPresenter reads that flag.
 */
data class CustomListRow(val showSectionTitle: Boolean = true, private val header: HeaderItem, private val objectAdapter: ObjectAdapter) : ListRow(header, objectAdapter) {

}
