package stubs.backend

import com.google.gson.JsonObject
import com.google.gson.JsonParser

/** The seed data: one JSON file per area under resources/stubs/backend, read once per Backend. */
class Seed(val account: JsonObject, val catalogue: JsonObject) {
    companion object {
        fun load(): Seed = Seed(read("account.json"), read("catalogue.json"))

        private fun read(name: String): JsonObject =
            Seed::class.java.getResourceAsStream(name)?.reader()?.use { JsonParser.parseReader(it).asJsonObject } ?: JsonObject()
    }
}
