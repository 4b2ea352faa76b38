/*
 * Data holders for a media list. MediaViewModel describes one item and SectionViewModel one
 * section, while the nested enums map raw integer codes to section styles, section kinds and media
 * kinds.
 */
package com.fennobex.encriptaComponents.mediaLandscapeListRecyclerViewItem

class MediaLandscapeListRecyclerViewItemModels {
    /**
     * sectionType is the only mutable property, and the list adapter overwrites it on every bind.
     * duration defaults to null, while sectionType and lastPosition default to 0.
     */
    class MediaViewModel(
        val id: Int,
        val name: String?,
        val coverImageURL: String?,
        val serieName: String?,
        val seasonName: String?,
        val episodeName: String?,
        val backgroundImageURLs: List<String>?,
        val planTier: Int?,
        val type: MediaType?,
        val duration: Int? = null,
        var sectionType: Int? = 0,
        val lastPosition: Int? = 0,
        val genre: String?,
    )

    class SectionViewModel(
        val id: Int,
        val name: String?,
        val imageURL: String?,
        val style: SectionStyle?,
        val type: SectionType?,
        val backgroundColor: String?,
        val hideTitle: Boolean?
    ) {
        enum class SectionStyle(val value: Int) {
            PORTRAIT(1),
            DARK_PORTRAIT(2),
            LANDSCAPE(3),
            BANNER(4);

            companion object {
                /**
                 * Returns null for any unlisted code; for example, from(0) or from(5) gives null.
                 */
                fun from(value: Int): SectionStyle? =
                    SectionStyle.values().firstOrNull { it.value == value }
            }
        }

        /**
         * The codes are powers of two, so a combined value such as 3 is not a member and from(3)
         * returns null.
         */
        enum class SectionType(val value: Int) {
            LIBRARY(1),
            GENRE(2),
            BANNER(4),
            LIVE(8),
            CHANNEL(16),
            PROGRAMMING_GUIDE(32);

            companion object {
                fun from(value: Int): SectionType? =
                    SectionType.values().firstOrNull { it.value == value }
            }
        }
    }

    /**
     * These are also power-of-two codes, but unlike the section enums there is no from lookup.
     */
    enum class MediaType(val rawValue: Int) {
        BOX(1),
        VOLUME(2),

        EPISODE(4),
        MOVIE(8),

        CLIP(16)
    }
}
