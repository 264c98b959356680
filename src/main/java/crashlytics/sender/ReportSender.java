/*
 * Holds rate settings from a report config, a single-worker executor over a bounded queue, and a
 * token count that follows how full that queue is. availableTokens raises the count while the
 * queue is full and lowers it otherwise, once per elapsed refill interval. sendReport logs the
 * report name and wraps its event in a highest-priority transport request. It hands that request
 * to the transport with a ModelLoadRunnable holding this sender, the task source, an immediate
 * flag and the report.
 */
package crashlytics.sender;

import android.os.SystemClock;
import android.util.Log;

import capture.ContentCaptureWrapper;

import com.google.android.gms.tasks.TaskCompletionSource;

import common.EventPayload;

import delivery.Priority;
import delivery.TransportRequest;

import installation.Report;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import settings.ReportConfig;

import transport.Transport;

public final class ReportSender {
    public final double maxTokens;
    public final double refillRate;
    public final long refillIntervalMs;
    public final ArrayBlockingQueue queue;
    public final ThreadPoolExecutor executor;
    public int availableTokens;
    public long lastRefillMs;
    public final long startTimeMs;
    public final ContentCaptureWrapper transportHelper;
    public final Transport transport;
    public final int queueCapacity;

    public ReportSender(Transport transport, ReportConfig config, ContentCaptureWrapper transportHelper) {
        this.maxTokens = config.maxTokens;
        this.refillRate = config.refillRate;
        // Seconds are converted to milliseconds for the division in availableTokens; a zero
        // interval makes that division throw ArithmeticException.
        this.refillIntervalMs = config.refillIntervalSec * 1000L;
        this.transport = transport;
        this.transportHelper = transportHelper;
        this.startTimeMs = SystemClock.elapsedRealtime();

        // A fractional maxTokens is truncated, so 4.7 gives 4 slots; a value below 1 makes
        // ArrayBlockingQueue throw IllegalArgumentException.
        int tokenCount = (int)maxTokens;
        queueCapacity = tokenCount;
        queue = new ArrayBlockingQueue(tokenCount);

        // Single worker thread fed from the bounded queue
        executor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, queue);
        availableTokens = 0;
        lastRefillMs = 0;
    }

    public final int availableTokens()
    {
        // On the first call the clock starts now, so delta is 0 and the count is unchanged.
        if (lastRefillMs == 0L)
            lastRefillMs = System.currentTimeMillis();

        // delta counts whole intervals since the last change; for example, 2500 ms elapsed with a
        // 1000 ms interval gives 2.
        int delta = (int)((System.currentTimeMillis() - lastRefillMs) / refillIntervalMs);

        int value = 0;
        // A full queue raises the count, capped at 100; otherwise it falls, floored at 0. Example:
        // 5 tokens with delta 2 gives 7 when full and 3 when not.
        if (queue.size() == queueCapacity)
            value = Math.min(100, availableTokens + delta);
        else
            value = Math.max(0, availableTokens - delta);


        // The timestamp moves only when the value changes, so partial intervals keep adding up
        // while it holds steady.
        if ( availableTokens != value )
        {
            availableTokens = value;
            lastRefillMs = System.currentTimeMillis();
        }

        return value;
    }

    // Hands the report to the transport
    public final void sendReport(Report report, TaskCompletionSource tcs)
    {
        String msg = "Sending report through Google DataTransport: " + report.name;
        // Level 3 is DEBUG; the message is logged only when that level is enabled for the tag.
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", msg, (Throwable) null);
        }
        // Reports sent within 2000 ms of construction, measured on the monotonic elapsedRealtime
        // clock, are flagged immediate.
        boolean immediate = SystemClock.elapsedRealtime() - this.startTimeMs < 2000L;
        EventPayload payload = report.event;

        Priority p = Priority.HIGHEST;
        TransportRequest tr = new TransportRequest(payload, p, null);

        // The callback receives the task source of the report
        ModelLoadRunnable runnable = new ModelLoadRunnable(this, tcs, immediate, report);
        transport.send(tr, runnable);
    }

}
