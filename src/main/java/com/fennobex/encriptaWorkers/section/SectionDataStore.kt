/*
 * Process-wide list of sections shared through default(); store merges by id, delete removes by
 * id, and lookups scan the list in order.
 */
package com.fennobex.encriptaWorkers.section

import com.fennobex.ottvs.models.Section

class SectionDataStore {

    companion object {
        private val singleton: SectionDataStore = SectionDataStore()

        fun default(): SectionDataStore = singleton
    }

    var all: List<Section> = emptyList()

    fun sectionWithId(sectionId: Int): Section? {
        return all.firstOrNull { section -> section.id == sectionId }
    }

    fun sectionsWithIds(sectionIds: List<Int>): List<Section> {
        // The result follows store order, not the order of sectionIds.
        return all.filter { section -> sectionIds.contains(section.id) }
    }

    fun store(section: Section?) {
        if (section != null) {
            // A replaced entry moves to the end: storing id 3 into [1, 3, 5] gives [1, 5, 3].
            all = all.filter { it.id != section.id }.plus(section)
        }
    }

    fun store(sections: List<Section>?) {
        sections?.forEach { section ->
            store(section)
        }
    }

    fun delete(section: Section?) {
        if (section != null) {
            deleteSectionWithId(section.id)
        }
    }

    fun deleteSectionWithId(sectionId: Int) {
        all = all.filter { it.id != sectionId }
    }
}
