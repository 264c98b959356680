/*
 * Checks FID records. The pattern accepts an A followed by exactly 38 word characters or hyphens,
 * and needsRefresh judges token expiry in seconds against the current time.
 */
package app.fid;

import fidstore.FidRecord;

import time.TimeSource;

import android.text.TextUtils;

import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

public final class TokenValidator {
    public final TimeSource clock;
    public static final long ONE_HOUR_SECONDS = TimeUnit.HOURS.toSeconds(1);
    public static final Pattern VALID_FID_PATTERN = Pattern.compile("\\AA[\\w-]{38}\\z");
    public static TokenValidator sInstance = null;

    public TokenValidator(TimeSource clock) {
        this.clock = clock;
    }

    // A token needs refreshing unless it stays valid for at least another hour.
    public final boolean needsRefresh(FidRecord fidRecord) {
        // A null or empty token always needs refreshing, since TextUtils.isEmpty treats both as
        // empty.
        if (!TextUtils.isEmpty(fidRecord.token)) {
            long issueTime = fidRecord.issueTime;
            long ttl = fidRecord.ttl;
            long expiry = issueTime + ttl;
            TimeUnit timeUnit = TimeUnit.MILLISECONDS;
            this.clock.getClass();
            // issueTime and ttl are compared as seconds. Example: issued at 1000 s with ttl 7200 s
            // gives an expiry of 8200, so the token is kept only while now is at most 4600 s.
            if (expiry >= timeUnit.toSeconds(System.currentTimeMillis()) + ONE_HOUR_SECONDS) {
                return false;
            }
        }
        return true;
    }
}
