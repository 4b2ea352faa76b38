/*
 * Sealed set of sources a media list can be filled from: a section, media related to an id, a
 * plain or typed search, and three user collections that carry no data.
 */
package com.fennobex.encriptaComponents.mediaListRecyclerViewItem

sealed class MediaListRecyclerViewItemViewHolderSource  {
    class Section(val id: Int, val sectionName: String, val sectionType: Int?): MediaListRecyclerViewItemViewHolderSource()
    class RelatedTo(val mediaId: Int): MediaListRecyclerViewItemViewHolderSource()
    class Search(val query: String): MediaListRecyclerViewItemViewHolderSource()
    class SearchWith(val query: String, val type: Int): MediaListRecyclerViewItemViewHolderSource()
    class WatchLater(): MediaListRecyclerViewItemViewHolderSource()
    class Favorites(): MediaListRecyclerViewItemViewHolderSource()
    class MyVideos(): MediaListRecyclerViewItemViewHolderSource()
}
