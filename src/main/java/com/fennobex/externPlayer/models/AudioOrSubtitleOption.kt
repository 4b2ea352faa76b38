package com.fennobex.externPlayer.models

/** An audio or subtitle track as offered to the viewer: its name and its language tag. */
class AudioOrSubtitleOption(val displayName: String, val value: String?)
