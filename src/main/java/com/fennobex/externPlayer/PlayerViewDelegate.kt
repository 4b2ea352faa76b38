/*
 * Callbacks through which a player view reports errors, load-attempt limits and media start and
 * stop, and asks its host to move on to the next movie.
 */
package com.fennobex.externPlayer

import com.fennobex.externPlayer.models.PlayerModels

interface PlayerViewDelegate {
    fun playerViewDidReceiveError(playerView: PlayerView, error: PlayerModels.Error)

    //Asset
    fun playerViewLimitLoadAttempts()
    fun playerViewDidReceiveAssetCreationError(playerView: PlayerView, error: Error)

    //ExoPlayer Errors
    fun playerViewDidReceivePlaybackError(playerView: PlayerView, error: PlayerModels.Error)

    //Media Operations
    fun playerViewDidReceivedMedia()
    fun playerViewDidStopMedia(playerView: PlayerView)

    fun playerViewDidStartMedia(playerView: PlayerView)
    fun startNextMovie()
}
