/*
 * Locates guard patterns in a binary image. It scans rows for a run-length sequence whose widths
 * match a reference pattern, then follows that match downward to get its top and bottom end
 * points. findPatterns makes two passes with scanPatternRow, each writing four points into an
 * eight-slot array through a static order table. scanPatternRow calls findGuardPattern for each
 * row, and findGuardPattern scores candidate runs with patternMatchVariance. One counter array is
 * allocated per scanPatternRow call and reused as scratch space for every row it examines.
 */
package barcode.scanner;

import geometry.FinderPattern;

import imaging.BitMatrix;

import java.util.ArrayList;
import java.util.Arrays;

public abstract class FinderPatternScanner {

    public static final int[] firstPatternOrder = {};
    public static final int[] secondPatternOrder = {};
    public static final int[] firstPatternBuffer = {};
    public static final int[] secondPatternBuffer = {};

    /**
     * Returns an empty list for a zero-height image; otherwise it returns at most one array, added
     * only when slot 0 or slot 3 is filled.
     */
    public static ArrayList findPatterns(BitMatrix image)
    {
        ArrayList patterns = new ArrayList();
        int h = image.height;
        if (h > 0)
        {
            int width = image.width;

            // Eight slots: each pass supplies four points, and its order table decides where each
            // one goes.
            FinderPattern[] finderPatterns = new FinderPattern[8];
            int startX = 0;
            int startY = 0;
            int[] buffer = firstPatternBuffer;

            FinderPattern[] found =
                    scanPatternRow(image, h, width, startX, startY, buffer);

            for (int i = 0; i < 4; ++i)
                finderPatterns[firstPatternOrder[i]] = found[i];

            // The second pass starts at this point's row and column, or at the origin if the slot
            // is empty; for example, (120.0, 40.0) starts it at row 40, column 120.
            FinderPattern lastPattern = finderPatterns[4];

            if (lastPattern != null) {
                startX = (int)lastPattern.x;
                startY = (int)lastPattern.y;
            }

            buffer = secondPatternBuffer;
            int[] arr =secondPatternOrder;

            found = scanPatternRow(image, h, width, startY, startX, buffer);
            for ( int i = 0; i < 4; ++i)
            {
                finderPatterns[arr[i]] = found[i];
            }
            if (finderPatterns[0] != null || finderPatterns[3] != null)
            {
                patterns.add(finderPatterns);
            }
        }

        return patterns;
    }

    // Try to scan finder patterns
    public static FinderPattern[] scanPatternRow(BitMatrix image, int height, int width, int startRow, int startColumn, int[] pattern)
    {
        // Returns four points: 0 and 1 are the match's start and end on its top row, 2 and 3 on
        // its bottom row; all are null unless the match spans at least ten rows.
        FinderPattern[] patterns = new FinderPattern[4];
        int[] counters = new int[pattern.length];
        int firstRow;
        int found;
        while (true)
        {
            if (startRow >= height)
            {
                firstRow = startRow;
                found = 0;
                break;
            }
            int[] loc = findGuardPattern(image, startColumn, startRow, width, pattern, counters);
            if (loc != null)
            {
                // Walk back up while the row above still matches
                while (true)
                {
                    firstRow = startRow;
                    if (firstRow <= 0)
                        break;
                    startRow = firstRow - 1;
                    int[] previous = findGuardPattern(image, startColumn, startRow, width, pattern, counters);
                    if (previous == null)
                        break;
                    loc = previous;
                }
                float y = firstRow;
                patterns[0] = new FinderPattern(loc[0], y);
                patterns[1] = new FinderPattern(loc[1], y);
                found = 1;
                break;
            }
            // Rows are sampled every fifth line until one matches; the walk-back above then
            // recovers the exact top row.
            startRow += 5;
        }

        // When nothing was found, row is firstRow + 1, so the span check below leaves all four
        // points null.
        int row = firstRow + 1;
        if (found != 0)
        {
            int[] values = {(int) patterns[0].x, (int) patterns[1].x};
            int skipped = 0;

            for (; row < height; ++row) {
                int[] result = findGuardPattern(image, values[0], row, width, pattern, counters);
                // A row extends the match only if both ends moved by less than 5 pixels from the
                // last accepted row; each search starts at the current left end.
                if (result != null && Math.abs(values[0] - result[0]) < 5 && Math.abs(values[1] - result[1]) < 5) {
                    values = result;
                    skipped = 0;
                } else {
                    // Up to 26 misses in a row are tolerated; the 27th ends the tracking, and any
                    // accepted row resets the count.
                    if (skipped > 25) {
                        break;
                    }

                    ++skipped;
                }
            }

            // Steps back over the trailing misses plus one to land on the last matching row.
            // Example: with the last match at row 95 in a 100-row image, skipped is 4 and row is
            // 100, so row becomes 95.
            row -= skipped + 1;

            // Fill indices 2, 3
            float y = row;
            patterns[2] = new FinderPattern(values[0], y);
            patterns[3] = new FinderPattern(values[1], y);
        }

        // Example: a match from row 20 to row 28 gives 8, which is under 10, so all four points
        // are discarded.
        if (row - firstRow < 10) {
            Arrays.fill(patterns, null);
        }

        return patterns;
    }

    /**
     * Scans one row from column up to width. It returns {start, end} of the first run sequence
     * that scores below 0.42 against pattern, or null. guardCounts must have the pattern's length
     * and is cleared on entry.
     */
    public static int[] findGuardPattern(BitMatrix image, int column, int row, int width, int[] pattern, int[] guardCounts)
    {
        Arrays.fill(guardCounts, 0, guardCounts.length, 0);
        // Step back over at most three set pixels before the start column
        int steps = 0;
        while (image.get(column, row) && column > 0)
        {
            int next = steps + 1;
            if (steps >= 3)
                break;
            --column;
            steps = next;
        }

        int[] res;
        boolean flag = false;
        int j = pattern.length;
        int k = column;
        int i1 = 0;
        int i;

        // flag gives the colour of the current run: run 0 counts set pixels, run 1 clear pixels,
        // and so on; a pixel of the other colour closes the run.
        for (i = column; i < width; ++i)
        {
            if (image.get(i, row) ^ flag)
            {
                ++guardCounts[i1];
            }
            else
            {
                // Once all runs are filled they are scored; on a miss, the first two runs are
                // dropped, start k advances by their widths, and the rest shift left, sliding the
                // window by one set/clear pair.
                if (i1 == j - 1)
                {
                    float score = patternMatchVariance(guardCounts, pattern);
                    if (score < 0.42F)
                    {
                        res = new int[2];
                        res[0] = k;
                        res[1] = i;
                        return res;
                    }

                    k += guardCounts[0] + guardCounts[1];
                    int l = i1 - 1;
                    System.arraycopy(guardCounts, 2, guardCounts, 0, l);
                    guardCounts[l] = 0;
                    guardCounts[i1] = 0;
                    --i1;
                }
                else
                {
                    ++i1;
                }

                // The pixel that closed the previous run starts the new one with a count of 1.
                guardCounts[i1] = 1;
                flag = !flag;
            }
        }

        // A sequence still open at the row's end is scored once more; its end is then width - 1.
        if (i1 == j - 1 && patternMatchVariance(guardCounts, pattern) < 0.42F)
        {
            res = new int[2];
            res[0] = k;
            res[1] = i - 1;
            return res;
        }

        return null;
    }

    /**
     * Scores counters against pattern scaled to the same total width: the sum of per-run absolute
     * differences divided by the total count. Example: counters {3,2,5} against pattern {1,1,3}
     * give unit 2, differences 1, 0 and 1, and a score of 0.2.
     */
    public static float patternMatchVariance(int[] counters, int[] pattern)
    {
        int i = counters.length;
        int j = 0;
        int l = 0;

        for (int i1 = 0; i1 < i; ++i1)
        {
            j += counters[i1];
            l += pattern[i1];
        }

        // A total narrower than the pattern's sum would mean bars under one pixel wide, so it is
        // rejected outright.
        if (j < l)
            return Float.POSITIVE_INFINITY;

        float unitBarWidth = (float) j / (float) l;
        float maxIndividualVariance = unitBarWidth * 0.8F;
        float totalVariance = 0.0F;

        for (int j1 = 0; j1 < i; ++j1)
        {
            int counter = counters[j1];
            float scaledPattern = (float) pattern[j1] * unitBarWidth;
            float var = (float) counter;
            float variance;

            if (var > scaledPattern)
            {
                variance = var - scaledPattern;
            }
            else
            {
                variance = scaledPattern - var;
            }

            // Any single run off by more than 0.8 of a unit width rejects the whole sequence,
            // whatever the average.
            if (variance > maxIndividualVariance)
                return Float.POSITIVE_INFINITY;

            totalVariance += variance;
        }

        return totalVariance / (float) j;
    }
}
