/*
 * Sends a password to a device by broadcasting packets whose lengths carry the data, since every
 * payload is filled with the byte 5. configDevice resolves the broadcast address on port 49999 and
 * hands runConfigLoop to a single-thread executor, which repeats sendConfig every 100 ms.
 * isConnecting and configGeneration are shared between the caller and the worker thread. close
 * clears the first and bumps the second, and the loops check both before each send, so sending
 * stops at the next check.
 */
package com.gardaria.transport.evo.config

import android.content.Context
import android.util.Log
import androidx.annotation.Keep
import com.gardaria.transport.core.connectivity.getBroadcastAddress
import com.gardaria.transport.core.connectivity.socket.WifiSocket
import java.net.InetSocketAddress
import java.net.UnknownHostException
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * EvoConfigurator : a transport protocol configurator
 */
@Keep
class EvoConfigurator(context: Context) {

    private val appContext: Context = context.applicationContext
    private val socket = WifiSocket
    private var isConnecting = false
    @Volatile
    private var configGeneration = 0
    /**
     * One worker thread, so queued configuration tasks run one after another, never concurrently.
     */
    private val configExecutor: Executor = Executors.newSingleThreadExecutor()

    @Keep
    fun configDevice(pwd: String) {

        Log.d(TAG, "config device")
        // Repeated calls are ignored until close runs or the address lookup below fails and resets
        // the flag.
        if (isConnecting) {
            Log.e(TAG, "already configuring")
            return
        }

        isConnecting = true

        try {
            val broadcastAddress = appContext.getBroadcastAddress()
            val address = InetSocketAddress(broadcastAddress, 49999)
            // Captured before submitting, so if close runs before the task starts, the task sees a
            // different generation and sends nothing.
            val generation = configGeneration
            configExecutor.execute {
                if (generation == configGeneration) runConfigLoop(pwd, address)
            }
        } catch (e: UnknownHostException) {
            Log.e(TAG, "failed to init config socket", e)
            isConnecting = false
        }
    }

    private fun runConfigLoop(pwd: String, address: InetSocketAddress) {
        val generation = configGeneration
        // Each pass sends one full sequence and then pauses 100 ms; this repeats until close.
        while (isConnecting && generation == configGeneration) {
            try {
                sendConfig(pwd, address, generation)
                Thread.sleep(100)
            } catch (e: InterruptedException) {
                // 发送配置过程被打断
                Log.w(TAG, "send config was interrupted", e)
            }
        }
    }

    @Keep
    private fun sendConfig(pwd: String, address: InetSocketAddress, generation: Int) {
        /**
         * 1.发送200次头包
         */
        Log.i(TAG, "send config START")
        // Header phase: 200 packets of 76 bytes, 10 ms apart, about two seconds if nothing stops
        // it.
        val payload = getDummyBytes(HEADER_CAPACITY)
        run {
            var i = 1
            while (i <= HEADER_COUNT && isConnecting && generation == configGeneration) {
                socket.send(address, payload)
                try {
                    Thread.sleep(HEADER_PACKAGE_DELAY_TIME.toLong())
                } catch (e: InterruptedException) {
                    Log.e(TAG, "Thread interrupted", e)
                }
                i++
            }
        }

        /**
         * 1.解析配置字符串
         * 2.拼接配置数组[首包 + 内容 + 尾包]
         */
        val pb = IntArray(pwd.length + 2)
        pb[0] = 89 //首包
        var pos = 1
        for (i in pwd.toCharArray().indices) {
            // Each character becomes its code plus 76; for "ab" (97, 98) the array is [89, 173,
            // 174, 86], with 89 and 86 as start and end markers.
            pb[pos ++] = pwd[i].code + 76 //数据内容
        }
        pb[pb.size - 1] = 86 //尾包

        /**
         * 2.向目标发送配置包
         */
        for (i in 1..CONTENT_COUNT) {
            if (!isConnecting || generation != configGeneration) break
            for (j in pb.indices) {
                // The start and end markers are sent three times each, every content value once.
                for (k in 0 until if ((j == 0) || (j == (pb.size - 1))) 3 else 1) {
                    if (isConnecting && generation == configGeneration) {
                        socket.send(address, getDummyBytes(pb[j]))
                        // Each send is followed by a 5 ms pause, and each element gets a further 5
                        // ms pause below, so content values are spaced at least 10 ms apart.
                        if (j != pb.size) {
                            try {
                                Thread.sleep(CONTENT_PACKAGE_DELAY_TIME.toLong())
                            } catch (e: InterruptedException) {
                                Log.e(TAG, "Thread interrupted", e)
                            }
                        }
                    }
                }
                //每个数据包之间的间隔
                if (j != pb.size) {
                    try {
                        Thread.sleep(CONTENT_PACKAGE_DELAY_TIME.toLong())
                    } catch (e: InterruptedException) {
                        Log.e(TAG, "Thread interrupted", e)
                    }
                }
            }
            try {
                Thread.sleep(CONTENT_CHECKSUM_BEFORE_DELAY_TIME.toLong())
            } catch (e: InterruptedException) {
                Log.e(TAG, "Thread interrupted", e)
            }

            /**
             * 发送3次长度包（配置字符串长度 + 332）
             */
            val n = pwd.length + 332
            // Length packet of pwd.length + 332 bytes (334 for "ab"), sent three times with 5 ms
            // between them and no pause after the third.
            run {
                var k = 1
                while (isConnecting && generation == configGeneration) {
                    if (k > 3)
                        break
                    socket.send(address, getDummyBytes(n))
                    if (k < 3) {
                        try {
                            Thread.sleep(CONTENT_PACKAGE_DELAY_TIME.toLong())
                        } catch (e: InterruptedException) {
                            Log.e(TAG, "Thread interrupted", e)
                        }
                    }
                    k++
                }
            }
            /**
             * 每个循环中，将拓展包与配置包分割
             */
            try {
                // 10 ms gap separating this group from the next; the group repeats CONTENT_COUNT
                // times per sendConfig call.
                Thread.sleep(CONTENT_GROUP_DELAY_TIME.toLong())
            } catch (e: InterruptedException) {
                Log.e(TAG, "Thread interrupted", e)
            }
        }
        Log.i(TAG, "sendConfig END")
    }

    @Keep
    fun close() {
        // Stops the current loops at their next check.
        isConnecting = false
        // Also discards any task still queued on the executor, because its captured generation no
        // longer matches.
        configGeneration++
    }

    companion object {

        private const val TAG = "EvoConfigurator"

        // 头包数量
        private const val HEADER_COUNT = 200

        // 头包容量
        private const val HEADER_CAPACITY = 76

        // 配置包组数量
        private const val CONTENT_COUNT = 5

        // 单次发送 发送包 包间延时
        private const val CONTENT_PACKAGE_DELAY_TIME = 5

        // 组发送 组件延时
        private const val CONTENT_GROUP_DELAY_TIME = 10

        // 校验包发送前延时
        private const val CONTENT_CHECKSUM_BEFORE_DELAY_TIME = 10

        // 头包包间延时
        private const val HEADER_PACKAGE_DELAY_TIME = 10

        /**
         * 生成长度为 k、内容全为 5 的字节数组
         * @param k 数组长度
         */
        @Keep
        private fun getDummyBytes(k: Int): ByteArray {
            // Only the array length varies between calls; the contents are always 5.
            val bl = ByteArray(k)
            for (i in 0 until k) {
                bl[i] = 5
            }
            return bl
        }
    }
}
