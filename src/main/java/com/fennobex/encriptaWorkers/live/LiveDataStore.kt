/*
 * Keeps live events and live event grids in memory as two lists, and default() returns one
 * instance that all callers share. Lookups filter the current list by id. Store methods drop any
 * entry with the same id before appending, so while writes go through them each id appears once.
 * Each change assigns a new list to the property instead of editing the old one.
 */
package com.fennobex.encriptaWorkers.live

import com.fennobex.ottvs.models.LiveEvent
import com.fennobex.ottvs.models.LiveEventGrid

internal class LiveDataStore {
    companion object {
        /**
         * Created when the companion is first initialized; every caller of default() gets this
         * same object.
         */
        private val singleton: LiveDataStore = LiveDataStore()

        fun default(): LiveDataStore {
            return singleton
        }
    }

    /**
     * The list is a public var, so assigning it directly skips the replace-by-id rule of the store
     * methods.
     */
    var liveEvents: List<LiveEvent> = emptyList()
    var liveEventGrids: List<LiveEventGrid> = emptyList()

    /**
     * Scans the whole list and returns the first match, or null when no event has that id.
     */
    fun liveEventWithId(liveEventId: Int): LiveEvent? {
        return liveEvents
            .filter { it.id == liveEventId }
            .firstOrNull()
    }

    fun liveEventGridWithId(liveEventGridId: Int): LiveEventGrid? {
        return liveEventGrids
            .filter { it.id == liveEventGridId }
            .firstOrNull()
    }

    /**
     * Keeps the stored order, not the order of liveEventIds; unknown ids are skipped, and repeated
     * ids in the argument add no duplicates.
     */
    fun liveEventsWithIds(liveEventIds: List<Int>): List<LiveEvent> {
        return liveEvents.filter {
            liveEventIds.contains(it.id)
        }
    }

    fun liveEventGridsWithIds(liveEventGridIds: List<Int>): List<LiveEventGrid> {
        return liveEventGrids.filter {
            liveEventGridIds.contains(it.id)
        }
    }

    // Replaces any stored event with the same id and appends the new one
    fun storeLiveEvent(liveEvent: LiveEvent?) {
        liveEvent?.let {
            // A replaced event moves to the end of the list: with ids [1,2,3], storing a new event
            // 2 gives [1,3,2].
            liveEvents = liveEvents.filter { it.id != liveEvent.id }
            liveEvents += liveEvent
        }
    }

    fun storeLiveEventGrid(liveEventGrid: LiveEventGrid?) {
        liveEventGrid?.let {
            liveEventGrids = liveEventGrids.filter { it.id != liveEventGrid.id }
            liveEventGrids += liveEventGrid
        }
    }

    /**
     * A null list is ignored; if two items share an id, the later one wins because each call
     * replaces by id.
     */
    fun storeLiveEvents(liveEvents: List<LiveEvent>?) {
        liveEvents?.forEach {
            storeLiveEvent(it)
        }
    }

    fun storeLiveEventGrids(liveEventGrids: List<LiveEventGrid>?) {
        liveEventGrids?.forEach {
            storeLiveEventGrid(it)
        }
    }

    /**
     * Null is a no-op; only the id is matched, so any stored event with that id is removed.
     */
    fun deleteLiveEvent(liveEvent: LiveEvent?) {
        liveEvent?.let {
            deleteLiveEventWithId(liveEvent.id)
        }
    }

    fun deleteLiveEventGrid(liveEventGrid: LiveEventGrid?) {
        liveEventGrid?.let {
            deleteLiveEventGridWithId(liveEventGrid.id)
        }
    }

    fun deleteLiveEventWithId(liveEventId: Int) {
        liveEvents = liveEvents.filter { it.id != liveEventId }
    }

    fun deleteLiveEventGridWithId(liveEventGridId: Int) {
        liveEventGrids = liveEventGrids.filter { it.id != liveEventGridId }
    }
}
