/*
 * Plain data holders for media list rows: a media entry, a section with its display style and
 * type, and a media kind. Both section enums turn integer codes back into constants by a linear
 * search.
 */
package com.fennobex.encriptaComponents.mediaListRecyclerViewItem

class MediaListRecyclerViewItemModels {
    class MediaViewModel(
        val id: Int,
        val name: String?,
        val seasonName: String?,
        val coverImageURL: String?,
        val backgroundImageURL: String?,
        val description: String?,
        val planTier: Int?,
        val type: MediaType? = null,
        val duration: Int? = null,
        val genre: String? = null
    )

    class SectionViewModel(
        val id: Int,
        val name: String?,
        val imageURL: String?,
        val style: SectionStyle?,
        val type: SectionType?,
        val hideTitle: Boolean?,
        val backgroundColor: String?
    ) {
        /**
         * Codes run from 1 to 4, and from returns null for any other code, e.g. from(5) gives
         * null.
         */
        enum class SectionStyle(val value: Int) {
            PORTRAIT(1),
            DARK_PORTRAIT(2),
            LANDSCAPE(3),
            BANNER(4);

            companion object {
                fun from(value: Int): SectionStyle? {
                    return values().firstOrNull { it.value == value }
                }
            }
        }

        /**
         * Codes are distinct powers of two, but from matches one exact value only, so a combined
         * code such as 3 gives null.
         */
        enum class SectionType(val value: Int) {
            LIBRARY(1),
            GENRE(2),
            BANNER(4),
            LIVE(8),
            CHANNEL(16),
            PROGRAMMING_GUIDE(32);

            companion object {
                fun from(value: Int): SectionType? {
                    return values().firstOrNull { it.value == value }
                }
            }
        }
    }

    /**
     * Raw values are powers of two from 1 to 16, and no lookup from an integer is declared for
     * this enum.
     */
    enum class MediaType(val rawValue: Int) {
        BOX(1),
        VOLUME(1 shl 1),
        EPISODE(1 shl 2),
        MOVIE(1 shl 3),
        CLIP(1 shl 4)
    }
}
