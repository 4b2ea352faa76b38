package com.fennobex.ottvs.models.query

/** The kinds of image a media carries (Media.Image.typeId). */
enum class ImageTypes(val rawValue: Int) {
    LARGE(1),
    LANDSCAPE(2),
    EPISODE_LARGE(3),
    THUMB_PLAYPLUS(4),
    THUMB_PLAYPLUS_MEDIUM(5),
    DESTAQUE_PLAYPLUS(6)
}
