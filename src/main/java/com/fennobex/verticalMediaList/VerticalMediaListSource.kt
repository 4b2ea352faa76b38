package com.fennobex.verticalMediaList

/** What the grid lists (the "source" argument): a section's media, the media related to one, or search results. */
enum class VerticalMediaListSource(val rawValue: Int) {
    SECTION(0),
    RELATED_TO(1),
    SEARCH(2);

    companion object {
        fun fromRawValue(value: Int): VerticalMediaListSource? = values().firstOrNull { it.rawValue == value }
    }
}
