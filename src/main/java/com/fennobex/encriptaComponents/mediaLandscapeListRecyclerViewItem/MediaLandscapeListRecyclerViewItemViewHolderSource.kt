/*
 * Describes where a landscape media list gets its items: a section by id with an optional type,
 * media related to one id, a text search optionally narrowed by an integer type, or one of three
 * parameterless personal lists.
 */
package com.fennobex.encriptaComponents.mediaLandscapeListRecyclerViewItem

sealed class  MediaLandscapeListRecyclerViewItemViewHolderSource {
    class Section(val id: Int, val sectionType: Int?) : MediaLandscapeListRecyclerViewItemViewHolderSource()
    class RelatedTo(val mediaId: Int) : MediaLandscapeListRecyclerViewItemViewHolderSource()
    class Search(val query: String) : MediaLandscapeListRecyclerViewItemViewHolderSource()
    class SearchWith(val query: String, val type: Int) : MediaLandscapeListRecyclerViewItemViewHolderSource()
    /**
     * These are plain classes rather than objects, so two instances never compare equal.
     */
    class WatchLater : MediaLandscapeListRecyclerViewItemViewHolderSource()
    class Favorites : MediaLandscapeListRecyclerViewItemViewHolderSource()
    class MyVideos : MediaLandscapeListRecyclerViewItemViewHolderSource()

}
