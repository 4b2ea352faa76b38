/*
 * Holds the data the horizontal list shows: a section row with an optional style and type, each
 * built from a server integer by its from function, and a live event with a title and a price.
 */
package com.fennobex.horizontalList

class HorizontalListModels {
    /** A row of the home: its section and how it is shown. */
    data class SectionViewModel(val id: Int, val name: String?, val style: SectionStyle?, val type: SectionType?) {
        enum class SectionStyle(val value: Int) {
            PORTRAIT(1),
            DARK(2),
            LANDSCAPE(3),
            TOP10(4);

            companion object {
                fun from(rawValue: Int): SectionStyle? = values().firstOrNull { it.value == rawValue }
            }
        }

        enum class SectionType(val value: Int) {
            LIBRARY(1),
            GENRE(2),
            BANNER(4),
            LIVE(8),
            CHANNEL(16),
            PROGRAMMING_GUIDE(32);

            companion object {
                /**
                 * Only an exact value matches, so 12 gives null even though BANNER and LIVE
                 * together make 12.
                 */
                fun from(rawValue: Int): SectionType? = values().firstOrNull { it.value == rawValue }
            }
        }
    }

    class LiveEventViewModel(val id: Int, val title: String?, val price: Double?)
}
