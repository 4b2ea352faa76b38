package com.fennobex.externPlayer.models

/** A video quality: its bitrate (bit/s) and its height in lines. */
class VideoOption(val bitrate: Int, val height: Int)
