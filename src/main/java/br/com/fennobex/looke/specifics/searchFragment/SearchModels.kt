package br.com.fennobex.looke.specifics.searchFragment

class SearchModels {
    /** A section to browse from the search screen. */
    data class SectionViewModel(val id: Int, val title: String?)
}
