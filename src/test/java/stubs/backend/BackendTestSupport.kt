package stubs.backend

import com.fennobex.ottvs.OTTVS
import io.reactivex.rxjava3.core.Observable
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before

/** Starts stubs/backend for each test, points the server client at it and signs a seed user in. */
abstract class BackendTestSupport {
    lateinit var backend: Backend

    @Before
    fun startBackend() {
        backend = Backend().apply { start() }
        OTTVS.routeOverrides = hashMapOf("route" to backend.url)
    }

    @After
    fun stopBackend() {
        backend.stop()
        OTTVS.routeOverrides = hashMapOf()
        OTTVS.loginResult = null
    }

    /** Signs in through LoginEssentials; the error it reports, or null. */
    fun trySignIn(username: String, password: String): Throwable? {
        val latch = CountDownLatch(1)
        var error: Throwable? = null
        OTTVS.signIn(username, password) { _, _, e -> error = e; latch.countDown() }
        assertTrue(latch.await(10, TimeUnit.SECONDS))
        return error
    }

    /** Signs in and selects the profile at [profileIndex]. */
    fun signIn(username: String, password: String, profileIndex: Int = 0) {
        trySignIn(username, password)?.let { throw it }
        OTTVS.currentProfile = OTTVS.profiles!![profileIndex]
    }

    /** The error the observable ends with (as thrown, not wrapped), or null. */
    fun Observable<*>.error(): Throwable? {
        var error: Throwable? = null
        blockingSubscribe({}, { error = it })
        return error
    }

    fun signInSubscriber(profileIndex: Int = 0) = signIn("ana@example.com", "senha123", profileIndex)
    fun signInNonSubscriber() = signIn("bruno@example.com", "bruno456")
}
