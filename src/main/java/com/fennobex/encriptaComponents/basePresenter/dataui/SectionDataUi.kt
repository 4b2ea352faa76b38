/*
 * Holds the UI data for one section: its id, title, type, style, and the media and banner lists it
 * shows. The nested enums turn integer codes into section types and styles.
 */
package com.fennobex.encriptaComponents.basePresenter.dataui

data class SectionDataUi (val id: Int = 0, val title: String? = "", val sectionType: SectionTypeDataUi? = null, val sectionStyle: SectionTypeStyleDataUi? = null, var medias: List<MediaDataUi> = emptyList(), var banners: List<BannerDataUi> = emptyList()){
    enum class SectionTypeDataUi(val value: Int){
        LIBRARY(1),
        GENRE(2),
        BANNER(4),
        LIVE(8),
        CHANNEL(16),
        PROGRAMMING_GUIDE(32);

        companion object {
            fun from(value: Int?): SectionTypeDataUi?{
                // Returns null for a null code or for a code that no constant carries, so from(3)
                // gives null.
                return value?.let { values().firstOrNull{ it.value == value } }
            }
        }
    }

    enum class SectionTypeStyleDataUi(val value: Int){
        PORTRAIT(1),
        DARK_PORTRAIT(2),
        LANDSCAPE(3),
        BANNER(4);

        companion object {
            fun from(value: Int?): SectionTypeStyleDataUi?{
                return value?.let { values().firstOrNull{ it.value == value } }
            }
        }
    }
}
