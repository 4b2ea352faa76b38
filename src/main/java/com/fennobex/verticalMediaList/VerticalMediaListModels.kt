/*
 * Maps the numeric codes of a section's style and type to enums; from returns null for any code it
 * does not know.
 */
package com.fennobex.verticalMediaList

class VerticalMediaListModels {
    /** The section whose media the grid lists; its name is the screen's title. */
    class SectionViewModel(val id: Int, val name: String?, val style: SectionStyle?, val type: SectionType?) {
        enum class SectionStyle(val value: Int) {
            PORTRAIT(1),
            DARK_PORTRAIT(2),
            LANDSCAPE(3),
            BANNER(4);

            companion object {
                /**
                 * from(5) returns null.
                 */
                fun from(value: Int): SectionStyle? = values().firstOrNull { it.value == value }
            }
        }

        /**
         * The values are powers of two, so an unlisted code such as 3 gives null.
         */
        enum class SectionType(val value: Int) {
            LIBRARY(1),
            GENRE(2),
            BANNER(4),
            LIVE(8),
            CHANNEL(16),
            PROGRAMMING_GUIDE(32);

            companion object {
                fun from(value: Int): SectionType? = values().firstOrNull { it.value == value }
            }
        }
    }
}
