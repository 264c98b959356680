package com.gardaria.transport.core.utils.crypto;

import androidx.annotation.Keep;

import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECFieldFp;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.ECPublicKeySpec;
import java.security.spec.EllipticCurve;

import javax.crypto.KeyAgreement;

/**
 * ECDH key exchange with a device. The device names its curve by number (1 secp160r1, 2 secp192r1,
 * 3 secp224r1, 4 secp256r1, 5 secp256k1, the micro-ecc order; 0 is no curve) and exchanges public
 * keys as raw X || Y, each coordinate the curve's size in bytes.
 */
@Keep
public final class EllipticCurveCoder {
    private static final String[] CURVES = {null, "secp160r1", "secp192r1", "secp224r1", "secp256r1", "secp256k1"};

    private final ECParameterSpec params;
    private final KeyPair keyPair;
    private final int size;

    private EllipticCurveCoder(ECParameterSpec params, KeyPair keyPair) {
        this.params = params;
        this.keyPair = keyPair;
        this.size = (params.getCurve().getField().getFieldSize() + 7) / 8;
    }

    /**
     * A coder with a fresh key pair, or null for an unknown curve or one this platform lacks.
     */
    @Keep
    public static EllipticCurveCoder createInstance(int curve) {
        if (curve <= 0 || curve >= CURVES.length) {
            return null;
        }
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
            generator.initialize(new ECGenParameterSpec(CURVES[curve]));
            KeyPair keyPair = generator.generateKeyPair();
            return new EllipticCurveCoder(((ECPublicKey) keyPair.getPublic()).getParams(), keyPair);
        } catch (GeneralSecurityException e) {
            return null;
        }
    }

    /**
     * True when the key has the curve's length and its point lies on the curve.
     */
    @Keep
    public static boolean validateKey(byte[] key, int curve) {
        EllipticCurveCoder coder = createInstance(curve);
        return coder != null && coder.toPoint(key) != null;
    }

    /** This phone's public key, raw X || Y. */
    @Keep
    public byte[] getPhonePublic() {
        ECPoint w = ((ECPublicKey) keyPair.getPublic()).getW();
        byte[] out = new byte[2 * size];
        copyUnsigned(w.getAffineX(), out, 0);
        copyUnsigned(w.getAffineY(), out, size);
        return out;
    }

    /**
     * The shared secret (X coordinate of the common point) for the device's raw public key.
     */
    @Keep
    public byte[] getSharedSecret(byte[] devicePublic) {
        ECPoint point = toPoint(devicePublic);
        if (point == null) {
            throw new IllegalArgumentException("Invalid device public key");
        }
        try {
            PublicKey devicePublicKey = KeyFactory.getInstance("EC").generatePublic(new ECPublicKeySpec(point, params));
            KeyAgreement agreement = KeyAgreement.getInstance("ECDH");
            agreement.init(keyPair.getPrivate());
            agreement.doPhase(devicePublicKey, true);
            return agreement.generateSecret();
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException("Key agreement failed", e);
        }
    }

    private ECPoint toPoint(byte[] key) {
        if (key == null || key.length != 2 * size) {
            return null;
        }
        byte[] xs = new byte[size];
        byte[] ys = new byte[size];
        System.arraycopy(key, 0, xs, 0, size);
        System.arraycopy(key, size, ys, 0, size);
        BigInteger x = new BigInteger(1, xs);
        BigInteger y = new BigInteger(1, ys);
        EllipticCurve curve = params.getCurve();
        BigInteger p = ((ECFieldFp) curve.getField()).getP();
        // y^2 = x^3 + a*x + b (mod p)
        BigInteger right = x.pow(3).add(curve.getA().multiply(x)).add(curve.getB()).mod(p);
        return y.pow(2).mod(p).equals(right) ? new ECPoint(x, y) : null;
    }

    private void copyUnsigned(BigInteger value, byte[] out, int offset) {
        byte[] bytes = value.toByteArray();
        int length = Math.min(bytes.length, size);
        System.arraycopy(bytes, bytes.length - length, out, offset + size - length, length);
    }
}
