/*
 * Decodes an Aztec symbol from a bitmap by running a detector and handing its payload to a
 * decoder, with a second detection pass when the first yields nothing. Result points go to an
 * optional callback taken from the hints map. The decoded text, bytes and points become a result
 * tagged AZTEC, with byte segments and error correction level attached only when present.
 */
package barcode;

import i8.BarcodeFormat;
import i8.ResultMetadataType;
import i8.b_2;
import i8.e_2;
import i8.i_2;
import i8.k_2;
import i8.m;
import i8.o_2;
import i8.p;

import java.util.List;
import java.util.Map;

import k8.c_2;

import l8.a;

import p8.d_2;

/**
 * Reads Aztec 2D codes.
 */
public final class AztecReader implements k_2 {

    @Override
    public m a(b_2 bitmap, Map hints) {
        try {
            a detector = new a(bitmap.a());
            i_2 notFound = null;
            e_2 format = null;
            d_2 result = null;
            o_2[] points = null;
            // The first pass calls the detector with false; a failure is kept rather than thrown
            // so that the second pass can still run.
            try {
                DecodedPayload payload = detector.a(false);
                points = payload.points;
                result = new c_2().a(payload);
            } catch (i_2 e) {
                notFound = e;
            } catch (e_2 e) {
                format = e;
            }
            try {
                // The pass with true runs only when the first gave no result; if it also fails,
                // the exception kept from the first pass is thrown in place of the new one.
                if (result == null) {
                    DecodedPayload payload = detector.a(true);
                    points = payload.points;
                    result = new c_2().a(payload);
                }
            } catch (i_2 | e_2 e) {
                if (notFound != null) {
                    throw notFound;
                } else if (format != null) {
                    throw format;
                } else {
                    throw e;
                }
            }

            if (hints != null) {
                // Each result point is reported only when the hints carry a callback under the
                // result-point key.
                p rpcb = (p) hints.get(i8.d_2.NEED_RESULT_POINT_CALLBACK);
                if (rpcb != null) {
                    for (o_2 point : points) {
                        rpcb.a(point);
                    }
                }
            }

            System.currentTimeMillis();
            m decodeResult = new m(result.a, (byte[]) result.d, points, BarcodeFormat.AZTEC, 0);
            List<byte[]> byteSegments = (List<byte[]>) result.f;
            if (byteSegments != null) {
                decodeResult.b(ResultMetadataType.BYTE_SEGMENTS, byteSegments);
            }
            String ecLevel = (String) result.e;
            if (ecLevel != null) {
                decodeResult.b(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
            }
            return decodeResult;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public void reset() {}

    /** Throws the given exception unchanged, checked or not. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
