package br.com.fennobex.looke.specifics.historyList

class HistoryListModels {
    /** A rented or bought media: what the list shows of it, and whether its licence still plays ([errorMessage] when not). */
    class HistoryListViewModel(
        val mediaId: Int,
        val mediaName: String?,
        val imageURL: String?,
        val age: Int?,
        val autoRating: Boolean?,
        val information: String,
        val genres: String,
        val canPlay: Boolean,
        val errorMessage: String?
    )
}
