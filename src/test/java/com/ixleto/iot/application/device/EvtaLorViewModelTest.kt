/*
 * Checks how the view model turns each chart's chosen period into one graphs request to the local
 * test cloud: the span from after to before, the interval, the bearer header, and how the reply
 * lands in chartsData. Each test makes exactly one request, and query() waits for it and parses
 * its query string.
 */
package com.ixleto.iot.application.device

import com.gardaria.core.api.ApiClient
import com.gardaria.core.api.ApiService
import com.gardaria.core.data.DeviceFeature
import com.gardaria.core.data.model.GraphResponse
import com.gardaria.core.domain.device.DataType
import com.ixleto.iot.application.TestCloud
import com.ixleto.iot.application.device.evtalor.EvtaLorViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Sensor charts: each feature's period picks the time range and interval of the graphs request. */
@RunWith(RobolectricTestRunner::class)
class EvtaLorViewModelTest {
    private val cloud = TestCloud()
    /**
     * The view model uses a real ApiService built on the Robolectric application, so requests
     * really reach TestCloud; the "Bearer 0a0b" assertion shows that the string given to init also
     * ends up in the header.
     */
    private val vm = EvtaLorViewModel(RuntimeEnvironment.getApplication().let { ApiService(ApiClient(it), it) }).apply { init("0a0b") }

    @After
    fun tearDown() = cloud.close()

    /** before, after and interval of the one request made. */
    private fun query(): Triple<Long, Long, Long> {
        TestCloud.await { cloud.requests.isNotEmpty() }
        // Everything after '?' is split on '&', and every value is read as a Long, so a
        // non-numeric parameter throws; single() fails if more than one request was made. For
        // example, "before=86400&after=0&interval=3600" gives a span of 86400.
        val params = cloud.requests.single().first.substringAfter('?').split('&').associate { it.substringBefore('=') to it.substringAfter('=').toLong() }
        return Triple(params.getValue("before"), params.getValue("after"), params.getValue("interval"))
    }

    @Test
    fun chartsStartWithADayByHours() {
        cloud.replies["/graphs/0a0b/humidity"] = 200 to """[{"time":10,"value":41.5}]"""
        vm.updateAllCharts(listOf(DeviceFeature.humidity))
        val (before, after, interval) = query()
        assertEquals(24 * 3600L, before - after)
        assertEquals(3600L, interval)
        assertEquals("Bearer 0a0b", cloud.requests.single().second)
        // The reply is parsed asynchronously, so the map is polled until it fills rather than read
        // at once.
        TestCloud.await { vm.chartsData.value.isNotEmpty() }
        assertEquals(mapOf("humidity" to listOf(GraphResponse(10, 41.5))), vm.chartsData.value)
    }

    @Test
    fun yearIsReadByMonths() {
        vm.setDataType("temperature", DataType.YEAR)
        val (before, after, interval) = query()
        assertEquals(365 * 24 * 3600L, before - after)
        assertEquals(30 * 24 * 3600L, interval)
        assertEquals(mapOf("temperature" to DataType.YEAR), vm.selectedDataTypes.value)
    }

    @Test
    fun failedOrBrokenReplyLeavesNoChart() {
        // The point has no "value", and the test expects such a reply to leave no chart.
        cloud.replies["/graphs/0a0b/weight"] = 200 to """[{"time":1}]"""
        vm.setDataType("weight", DataType.WEEK)
        // A week is 604800 seconds, read by days of 86400 seconds.
        assertEquals(7 * 24 * 3600L to 24 * 3600L, query().let { (b, a, i) -> b - a to i })
        // Nothing can be awaited for a chart that must never appear, so a fixed pause gives the
        // reply time to be handled before the check.
        Thread.sleep(200)
        assertTrue(vm.chartsData.value.isEmpty())
    }
}
