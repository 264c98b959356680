/*
 * Decodes a Data Matrix symbol from a binarized image into a Result. With the PURE_BARCODE hint
 * the whole image is taken as the symbol and sampled module by module. Otherwise a white-rectangle
 * detector finds four corners, which are reordered, completed with a re-estimated fourth corner
 * and mapped through a perspective transform onto a module grid. Either path hands the grid to the
 * shared MatrixDecoder, and byte segments and error-correction level are added as metadata when
 * present.
 */
package app.datamatrix;

import barcode.BarcodeFormat;
import barcode.BinaryBitmap;
import barcode.ChecksumException;
import barcode.DecodeHintType;
import barcode.FormatException;
import barcode.NotFoundException;
import barcode.Reader;
import barcode.Result;
import barcode.ResultMetadataType;
import barcode.ResultPoint;

import com.google.crypto.tink.internal.L;

import common.BitMatrix;
import common.DecoderResult;
import common.PerspectiveTransform;

import decoding.MatrixDecoder;

import detector.WhiteRectangleDetector;

import java.util.List;
import java.util.Map;

import org.eclipse.paho.client.mqttv3.p;

import util.collections2.ValueMath;

public final class DataMatrixReader implements Reader {

  /**
   * Shared empty array for pure-barcode results, which carry no located corners; a zero-length
   * array cannot be changed, so one instance serves every call.
   */
  public static final ResultPoint[] NO_POINTS = new ResultPoint[0];

  /**
   * One decoder, created with the argument 5, serves both decode paths of every call.
   */
  public final MatrixDecoder decoder = new MatrixDecoder(5);

  /**
   * decode writes no fields, so there is nothing to clear between calls.
   */
  @Override
  public final void reset() {
    // do nothing
  }

  @Override
  public final Result decode(BinaryBitmap image, Map hints)
      throws ChecksumException, FormatException, NotFoundException {
    DecoderResult decoderResult;
    ResultPoint[] points;
    // Only the presence of the PURE_BARCODE key matters, not its value; a null hints map takes the
    // detection path.
    if (hints != null && hints.containsKey(DecodeHintType.PURE_BARCODE)) {
      BitMatrix bits = extractPureBits(image.getBlackMatrix());
      decoderResult = decoder.decode(bits);
      points = NO_POINTS;
    } else {
      BitMatrix bits = image.getBlackMatrix();
      L detector = new L(bits);
      // Indices 3 and 2 are swapped so the pairs AB, BC, CD and DA used below are taken as the
      // four sides.
      ResultPoint[] corners = ((WhiteRectangleDetector) detector.c).detect();
      ResultPoint pointA = corners[0];
      ResultPoint pointB = corners[1];
      ResultPoint pointC = corners[3];
      ResultPoint pointD = corners[2];

      // Count transitions along each side of the found rectangle
      int trAB = detector.v(pointA, pointB);
      int trBC = detector.v(pointB, pointC);
      int trCD = detector.v(pointC, pointD);
      int trDA = detector.v(pointD, pointA);

      // Rotate the corners so that the side with the fewest transitions comes first
      int min = trAB;
      // This default order applies when trAB is smallest; each later check replaces the order only
      // on a strictly smaller value, so ties keep the earlier side. Example: values 5, 3, 3, 4
      // pick the BC rotation.
      ResultPoint[] solid = {pointD, pointA, pointB, pointC};
      if (min > trBC) {
        solid[0] = pointA;
        solid[1] = pointB;
        solid[2] = pointC;
        solid[3] = pointD;
        min = trBC;
      }
      if (min > trCD) {
        solid[0] = pointB;
        solid[1] = pointC;
        solid[2] = pointD;
        solid[3] = pointA;
        min = trCD;
      }
      if (min > trDA) {
        solid[0] = pointC;
        solid[1] = pointD;
        solid[2] = pointA;
        solid[3] = pointB;
      }

      // Decide which end of the solid side is the corner of the "L"
      ResultPoint solidA = solid[0];
      ResultPoint solidB = solid[1];
      ResultPoint solidC = solid[2];
      ResultPoint solidD = solid[3];
      // Step is four times one more than the value between solidA and solidD, e.g. 9 gives 40; if
      // the B-side result is closer in value to A than the C-side result is to D, the order stays,
      // otherwise it rotates by one.
      int shift = (detector.v(solidA, solidD) + 1) << 2;
      ResultPoint shiftedB = L.t(solidB, solidC, shift);
      ResultPoint shiftedC = L.t(solidC, solidB, shift);
      if (detector.v(shiftedB, solidA) < detector.v(shiftedC, solidD)) {
        solid[0] = solidA;
        solid[1] = solidB;
        solid[2] = solidC;
        solid[3] = solidD;
      } else {
        solid[0] = solidB;
        solid[1] = solidC;
        solid[2] = solidD;
        solid[3] = solidA;
      }

      // Estimate the fourth corner from the two solid sides
      ResultPoint sideStart = solid[0];
      ResultPoint lCorner = solid[1];
      ResultPoint sideEnd = solid[2];
      ResultPoint farCorner = solid[3];
      int trTop = detector.v(sideStart, farCorner);
      ResultPoint shiftedStart = L.t(sideStart, lCorner, (detector.v(lCorner, farCorner) + 1) << 2);
      ResultPoint shiftedEnd = L.t(sideEnd, lCorner, (trTop + 1) << 2);
      int trStart = detector.v(shiftedStart, farCorner);
      int trEnd = detector.v(shiftedEnd, farCorner);
      float stepsStart = trStart + 1;
      float candidate1Y = ValueMath.interpolate(sideEnd.y, lCorner.y, stepsStart, farCorner.y);
      // x is farCorner.x plus the side's x span divided by the step count, e.g. sideEnd.x 100,
      // lCorner.x 20 and trStart 3 give 80 / 4 = 20 added to farCorner.x.
      ResultPoint candidate1 = new ResultPoint((sideEnd.x - lCorner.x) / stepsStart + farCorner.x, candidate1Y);
      float stepsEnd = trEnd + 1;
      float candidate2Y = ValueMath.interpolate(sideStart.y, lCorner.y, stepsEnd, farCorner.y);
      ResultPoint candidate2 = new ResultPoint((sideStart.x - lCorner.x) / stepsEnd + farCorner.x, candidate2Y);

      ResultPoint topRight;
      // Each candidate is tested with q: if only one passes it wins, if neither passes topRight is
      // null and NotFoundException follows, and if both pass the larger summed value is kept,
      // candidate2 on ties.
      if (!detector.q(candidate1)) {
        if (!detector.q(candidate2)) {
          topRight = null;
        } else {
          topRight = candidate2;
        }
      } else if (detector.q(candidate2)) {
        int sum1 = detector.v(shiftedStart, candidate1) + detector.v(shiftedEnd, candidate1);
        int sum2 = detector.v(shiftedStart, candidate2) + detector.v(shiftedEnd, candidate2);
        topRight = sum1 > sum2 ? candidate1 : candidate2;
      } else {
        topRight = candidate1;
      }
      solid[3] = topRight;
      if (topRight == null) {
        throw NotFoundException.INSTANCE;
      }

      // Move the corners to the centers of the outer modules
      ResultPoint first = solid[0];
      ResultPoint second = solid[1];
      ResultPoint third = solid[2];
      int dimH = detector.v(first, topRight) + 1;
      ResultPoint shiftedFirst = L.t(first, second, (detector.v(third, topRight) + 1) << 2);
      ResultPoint shiftedThird = L.t(third, second, dimH << 2);
      int dimFirst = detector.v(shiftedFirst, topRight) + 1;
      int dimThird = detector.v(shiftedThird, topRight) + 1;
      // Both counts are forced even (15 becomes 16); shifted left by two they set how far each
      // moved corner is pushed below.
      if ((dimFirst & 1) == 1) {
        dimFirst++;
      }
      if ((dimThird & 1) == 1) {
        dimThird++;
      }
      // Average of the four corners, e.g. x values 10, 90, 90, 10 give 50; each corner is passed
      // to L.r with it.
      float centerX = (first.x + second.x + third.x + topRight.x) / 4.0f;
      float centerY = (first.y + second.y + third.y + topRight.y) / 4.0f;
      ResultPoint movedFirst = L.r(first, centerX, centerY);
      ResultPoint movedSecond = L.r(second, centerX, centerY);
      ResultPoint movedThird = L.r(third, centerX, centerY);
      ResultPoint movedFourth = L.r(topRight, centerX, centerY);
      int shiftAlong = dimThird << 2;
      int shiftAcross = dimFirst << 2;
      // Each final corner applies L.t twice: first toward its neighbour with shiftAlong, then
      // toward the opposite corner with shiftAcross.
      ResultPoint topLeft = L.t(L.t(movedFirst, movedSecond, shiftAlong), movedFourth, shiftAcross);
      ResultPoint bottomLeft = L.t(L.t(movedSecond, movedFirst, shiftAlong), movedThird, shiftAcross);
      ResultPoint bottomRight = L.t(L.t(movedThird, movedFourth, shiftAlong), movedSecond, shiftAcross);
      ResultPoint correctedTopRight = L.t(L.t(movedFourth, movedThird, shiftAlong), movedFirst, shiftAcross);

      int dimensionTop = detector.v(topLeft, correctedTopRight) + 1;
      int dimensionRight = detector.v(bottomRight, correctedTopRight) + 1;
      if ((dimensionTop & 0x01) == 1) {
        // it can't be odd, so, round... up?
        dimensionTop++;
      }
      if ((dimensionRight & 0x01) == 1) {
        // it can't be odd, so, round... up?
        dimensionRight++;
      }

      // Sides within a ratio of 7/4 are treated as a square symbol
      if (dimensionTop * 4 < dimensionRight * 7 && dimensionRight * 4 < dimensionTop * 7) {
        dimensionTop = Math.max(dimensionTop, dimensionRight);
        dimensionRight = dimensionTop;
      }

      // Grid points at half-module offsets pair with topLeft, correctedTopRight, bottomRight and
      // bottomLeft in that order, so (0.5, 0.5) maps to topLeft; p.m receives bits, dimensionTop,
      // dimensionRight and this transform.
      BitMatrix bitMatrix = p.m(
          bits, dimensionTop, dimensionRight, PerspectiveTransform.quadrilateralToQuadrilateral(
              0.5f, 0.5f,
              dimensionTop - 0.5f, 0.5f,
              dimensionTop - 0.5f, dimensionRight - 0.5f,
              0.5f, dimensionRight - 0.5f,
              topLeft.x, topLeft.y,
              correctedTopRight.x, correctedTopRight.y,
              bottomRight.x, bottomRight.y,
              bottomLeft.x, bottomLeft.y));

      decoderResult = decoder.decode(bitMatrix);
      // Points are listed topLeft, bottomLeft, bottomRight, correctedTopRight, an order unlike the
      // one given to the transform.
      points = new ResultPoint[] { topLeft, bottomLeft, bottomRight, correctedTopRight };
    }

    Result result = new Result(decoderResult.text, (byte[]) decoderResult.rawBytes, points,
        BarcodeFormat.DATA_MATRIX);
    // Metadata keys are added only for non-null values, so a missing segment list or level leaves
    // its key out.
    List<?> byteSegments = (List<?>) decoderResult.byteSegments;
    if (byteSegments != null) {
      result.putMetadata(ResultMetadataType.BYTE_SEGMENTS, byteSegments);
    }
    String ecLevel = (String) decoderResult.ecLevel;
    if (ecLevel != null) {
      result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
    }
    return result;
  }

  /**
   * Extract the "pure" bits from an image where the barcode occupies the entire image.
   */
  private static BitMatrix extractPureBits(BitMatrix image) throws NotFoundException {
    int[] leftTopBlack = image.getTopLeftOnBit();
    int[] rightBottomBlack = image.getBottomRightOnBit();
    if (leftTopBlack == null || rightBottomBlack == null) {
      throw NotFoundException.INSTANCE;
    }

    // Left-top corner: measure the module size along the top row
    int width = image.width;
    // Walks right along the top row from the first set pixel; the run of set pixels gives the
    // module size, and a run reaching the right edge or of length zero is rejected.
    int moduleEnd = leftTopBlack[0];
    int top = leftTopBlack[1];
    while (moduleEnd < width && image.get(moduleEnd, top)) {
      moduleEnd++;
    }
    if (moduleEnd == width) {
      throw NotFoundException.INSTANCE;
    }
    int left = leftTopBlack[0];
    int moduleSize = moduleEnd - left;
    if (moduleSize == 0) {
      throw NotFoundException.INSTANCE;
    }

    // Bottom-right corner
    int bottom = rightBottomBlack[1];
    int right = rightBottomBlack[0];
    // Example: left 10, right 89, moduleSize 4 give (89 - 10 + 1) / 4 = 20 columns; integer
    // division drops a trailing partial module.
    int matrixWidth = (right - left + 1) / moduleSize;
    int matrixHeight = (bottom - top + 1) / moduleSize;
    if (matrixWidth <= 0 || matrixHeight <= 0) {
      throw NotFoundException.INSTANCE;
    }

    // Samples are read at module centres: with moduleSize 4 the first column is read at left + 2,
    // then every 4 pixels.
    int half = moduleSize / 2;
    top += half;
    left += half;
    BitMatrix bits = new BitMatrix(matrixWidth, matrixHeight);
    for (int y = 0; y < matrixHeight; y++) {
      int offset = top + y * moduleSize;
      for (int x = 0; x < matrixWidth; x++) {
        if (image.get(left + x * moduleSize, offset)) {
          bits.set(x, y);
        }
      }
    }
    return bits;
  }
}
