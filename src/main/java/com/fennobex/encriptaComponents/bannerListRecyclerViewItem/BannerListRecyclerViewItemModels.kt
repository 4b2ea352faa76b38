/*
 * Holds banner data for a row; ContentType turns the server's integer into a media or section
 * target.
 */
package com.fennobex.encriptaComponents.bannerListRecyclerViewItem

class BannerListRecyclerViewItemModels {
    /** A banner; a tap opens [targetId], read as [contentType] says. */
    class BannerViewModel(
        val id: Int,
        val uniqueName: String,
        val imageURL: String,
        val contentType: ContentType?,
        val targetId: Int?,
        val targetUniqueName: String?,
        val title: String?,
        val description: String?,
        val showMediaButtons: Boolean?
    ) {
        enum class ContentType(val value: Int) {
            MEDIA(1),
            SECTION(2);

            companion object {
                /**
                 * Any value other than 1 or 2 gives null, so contentType may be null.
                 */
                fun from(value: Int): ContentType? = values().firstOrNull { it.value == value }
            }
        }
    }
}
