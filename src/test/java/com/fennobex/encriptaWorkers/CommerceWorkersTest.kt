/*
 * Calls the commerce workers directly against the stub backend: entitlement, concurrency, viewing
 * history, subscription plans and payment data, gift codes, and purchase, subscribe and
 * carrier-PIN calls that are refused. Most workers return RxJava streams that are read with
 * blockingFirst, and failures are read with error(). fetchSubscriptionsPlans reports through a
 * callback instead, so the test waits on a latch. Only the last test signs a user in first.
 */
package com.fennobex.encriptaWorkers

import stubs.backend.BackendTestSupport
import br.com.fennobex.looke.specifics.historyList.HistoryListWorker
import br.com.fennobex.looke.specifics.subscriptions.subscriptionManagement.SubscriptionPlansWorker
import br.com.fennobex.looke.specifics.subscriptions.subscriptionPayment.SubscriptionPaymentWorker
import br.com.fennobex.looke.specifics.vivoSubscription.subscribeRegistration.VivoSubscriberRegistrationWorker
import com.fennobex.encriptaWorkers.concurrency.ConcurrencyWorker
import com.fennobex.encriptaWorkers.entitle.EntitleWorker
import com.fennobex.giftCode.GiftCodeException
import com.fennobex.giftCode.GiftCodeWorker
import com.fennobex.misc.exceptions.EncriptaException
import com.fennobex.ottvs.call.getHistory.GetHistoryCall
import com.fennobex.creditCard.CreditCardModels
import com.fennobex.purchaseItem.PurchaseItemException
import com.fennobex.purchaseItem.PurchaseItemWorker
import com.fennobex.ottvs.models.OperatorType
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CommerceWorkersTest : BackendTestSupport() {

    @Test
    fun entitlementByPlanOrderOrNothing() {
        val worker = EntitleWorker()
        // Each Triple is compared whole. For user 2, media 101 has only its first element checked,
        // which is 1 where every other case gives 0.
        assertEquals(Triple(0, null, 3), worker.entitle(1, 101).blockingFirst())
        assertEquals(Triple(0, 9001, 1), worker.entitle(1, 102).blockingFirst())
        assertEquals(1, worker.entitle(2, 101).blockingFirst().first)
        assertEquals(Triple(0, null, 4), worker.entitle(2, 103).blockingFirst())
    }

    @Test
    fun concurrencyBlocksPastThePlansScreensAndAlwaysWithoutAPlan() {
        val worker = ConcurrencyWorker()
        // One worker answers four calls in order, so any state it keeps between calls is part of
        // the check: media 101, 106 and 101 again pass, and 200 is blocked.
        assertEquals(listOf(false, false, false, true), listOf(101, 106, 101, 200).map { worker.checkConcurrency(1, it, null).blockingFirst() })
        // User 2, with null and 401 as the other arguments, is blocked.
        assertEquals(true, worker.checkConcurrency(2, null, 401).blockingFirst())
    }

    @Test
    fun historyNewestFirstWithWhatTheLicenceAllows() {
        val worker = HistoryListWorker()
        val all = worker.fetchHistory(1, GetHistoryCall.RequestType.ALL, "device-1").blockingFirst()
        // Entries 102 then 104 are the newest-first order named in the test.
        assertEquals(listOf(102, 104), all.map { it.media?.id })
        assertEquals(listOf(104), worker.fetchHistory(1, GetHistoryCall.RequestType.PURCHASED, "d").blockingFirst().map { it.media?.id })
        // single() also asserts that user 2 has exactly one history entry.
        assertEquals("Expired", worker.fetchHistory(2, GetHistoryCall.RequestType.ALL, "d").blockingFirst().single().license?.action)
    }

    @Test
    fun plansWithTheirSubPlans() {
        // The callback may run on another thread, so received is synchronized. The latch lets the
        // test wait up to 10 seconds, and a timeout fails the assertTrue.
        val latch = CountDownLatch(1)
        val received = mutableListOf<Pair<Int, Int?>>()
        SubscriptionPlansWorker().fetchSubscriptionsPlans { subPlans, _ ->
            synchronized(received) { subPlans?.forEach { received += it.id to it.bitwiseId } }
            latch.countDown()
        }
        assertTrue(latch.await(10, TimeUnit.SECONDS))
        // Sorted by sub-plan id so that the order of callbacks does not matter; each pair holds a
        // sub-plan id and its bitwiseId.
        assertEquals(listOf(57 to 4, 101 to 1, 102 to 1, 201 to 2), received.sortedBy { it.first })

        // Sub-plan 201 is found under plan 2; asking for it under plan 1 fails with
        // FetchSubscriptionSubPlanException.
        val (plan, subPlan) = SubscriptionPaymentWorker().fetch(2, 201).blockingFirst()
        assertEquals("Looke Cinema" to 9.9, plan.name to subPlan.price)
        assertTrue(SubscriptionPaymentWorker().fetch(1, 201).error()
            is EncriptaException.FetchSubscriptionSubPlanException)
    }

    @Test
    fun knownAndUnknownGiftCodes() {
        assertEquals("Vale-presente: 30 dias Looke Premium", GiftCodeWorker().fetchGiftCodeDetails(1, "presente30").blockingFirst().displayName)
        val error = GiftCodeWorker().fetchGiftCodeDetails(1, "NAOEXISTE").error()
        // The error's message carries the text for an unknown code.
        assertEquals("Código inválido", (error as GiftCodeException.FetchGiftCodeDetailsException).message)
    }

    @Test
    fun rentBuyAndSubscribingAreRefused() {
        signInSubscriber()
        // Even with a signed-in subscriber and a well-formed card, the purchase fails with
        // "Pagamento recusado".
        val purchase = PurchaseItemWorker().performPurchase(1, 102, 1, null, CreditCardModels.CreditCardModel("4111 1111 1111 1111", "Ana", 12, 2030, 123)).error()
        assertEquals("Pagamento recusado", (purchase as PurchaseItemException.PerformPurchaseException).message)
        // Subscribe and carrier-PIN calls each fail with their own EncriptaException subtype.
        val subscribe = SubscriptionPaymentWorker().performSubscribe(1, 2, 201, null, null, null, null, null, "PRESENTE30").error()
        assertTrue(subscribe is EncriptaException.PerformSubscribeException)
        val pin = VivoSubscriberRegistrationWorker().subscribeWithCode("premium", "11987654321", "1234", OperatorType.VIVO, "device-1", "").error()
        assertTrue(pin is EncriptaException.PinCodeSubscriptionException)
    }
}
