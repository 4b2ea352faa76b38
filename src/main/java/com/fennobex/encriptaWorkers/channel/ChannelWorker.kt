/*
 * Fetches the channels of one channel location by building a FindChannelCall and running it
 * through an injectable IService, which is RemoteService by default. The result is then mapped to
 * a plain list of Channel objects.
 */
package com.fennobex.encriptaWorkers.channel

import com.fennobex.ottvs.call.findChannel.FindChannelCall
import com.fennobex.ottvs.models.Channel
import com.fennobex.ottvs.service.IService
import com.fennobex.ottvs.service.RemoteService
import io.reactivex.rxjava3.core.Observable

internal class ChannelWorker(
    private val service: IService = RemoteService()
) {
    fun fetchChannels(channelLocationId: Int): Observable<List<Channel>> {
        val call = FindChannelCall(
            channelLocationId = channelLocationId
        )

        return service.execute(call)
            .map {
                // A result without findChannelResult or without channels is an empty list.
                it.findChannelResult?.channels ?: emptyList()
            }
    }
}
