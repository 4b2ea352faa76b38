package stubs.backend

/** Catalogue and commerce endpoints: sections, media, live, lists, plans, payments (seed: catalogue.json). */
class CatalogueEndpoints(private val backend: Backend) : Endpoints {
    override fun routes(): Map<String, (Request) -> Any?> = mapOf()
}
