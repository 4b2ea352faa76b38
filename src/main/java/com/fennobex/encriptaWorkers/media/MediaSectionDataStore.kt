/*
 * In-memory cache of media-section page results keyed by section, page and page size; response
 * returns null on a miss and clear drops every entry.
 */
package com.fennobex.encriptaWorkers.media

import com.fennobex.ottvs.models.Media
import kotlin.Pair

class MediaSectionDataStore {

    companion object {
        val default = MediaSectionDataStore()
    }

    private var cache = HashMap<String, Pair<List<Media>, Int>>()

    fun response(sectionId: Int, pageNumber: Int, perPage: Int): Pair<List<Media>, Int>? {
        // Key example: section 4, page 0, 50 per page gives "4;0;50".
        val key = "%d;%d;%d".format(sectionId, pageNumber, perPage)
        return cache[key]
    }

    fun storeResponse(response: Pair<List<Media>, Int>, sectionId: Int, pageNumber: Int, perPage: Int) {
        val key = "%d;%d;%d".format(sectionId, pageNumber, perPage)
        cache[key] = response
    }

    fun clear() {
        cache = HashMap()
    }
}
