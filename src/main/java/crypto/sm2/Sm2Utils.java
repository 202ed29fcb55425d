/*
 * Holds SM2 curve constants in both Bouncy Castle and java.security.spec form, and turns a private
 * key and a message into a fixed-width signature. signSm2 yields a DER-encoded signature, and
 * derSignatureToRaw turns that into r followed by s. padToKeyLength sizes each of those parts to
 * KEY_BYTE_LENGTH. Extending BouncyCastleInit makes the provider register before these static
 * fields initialize.
 */
package crypto.sm2;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.security.spec.ECFieldFp;
import java.security.spec.ECParameterSpec;
import java.security.spec.EllipticCurve;

import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.crypto.CryptoException;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ParametersWithID;
import org.bouncycastle.crypto.params.ParametersWithRandom;
import org.bouncycastle.crypto.signers.SM2Signer;
import org.bouncycastle.math.ec.custom.gm.SM2P256V1Curve;

/**
 * Description:SM2 算法工具类
 */

public class Sm2Utils extends BouncyCastleInit {
    /**
     * Static fields initialize top to bottom, so each constant may only use those declared above
     * it.
     */
    public static final SM2P256V1Curve curve = new SM2P256V1Curve();
    public static final BigInteger FIELD_PRIME = curve .getQ();
    public static final BigInteger CURVE_A = curve .getA().toBigInteger();
    public static final BigInteger CURVE_B = curve .getB().toBigInteger();
    public static final BigInteger ORDER = curve .getOrder();
    public static final BigInteger COFACTOR = curve .getCofactor();

    // 基点G的坐标
    public static final BigInteger BASE_X = new BigInteger("32C4AE2C1F1981195F9904466A39C9948FE30BBFF2660BE1715A4589334C74C7", 16);
    public static final BigInteger BASE_Y = new BigInteger("BC3736A2F4F6779C59BDCEE36B692153D0A9877CC62A474002DF32E52139F0A0", 16);
    public static final org.bouncycastle.math.ec.ECPoint BASE_POINT = curve .createPoint(BASE_X, BASE_Y);
    /**
     * Joins the curve, the base point built from BASE_X and BASE_Y, the order and the cofactor;
     * key generation and KEY_BYTE_LENGTH both read it.
     */
    public static final ECDomainParameters DOMAIN_PARAMS = new ECDomainParameters(curve , BASE_POINT, ORDER, COFACTOR);
    public static final int KEY_BYTE_LENGTH = EcKeyUtils.getByteLength(DOMAIN_PARAMS);
    /**
     * These JCA spec objects express the same curve and base point; JAVA_PUBLIC_POINT holds the
     * base point's affine coordinates, not a key.
     */
    public static final EllipticCurve JAVA_CURVE = new EllipticCurve(new ECFieldFp(FIELD_PRIME), CURVE_A, CURVE_B);

    public static final java.security.spec.ECPoint JAVA_PUBLIC_POINT =
            new java.security.spec.ECPoint(BASE_POINT.getAffineXCoord().toBigInteger(), BASE_POINT.getAffineYCoord().toBigInteger());

    public static final ECParameterSpec JAVA_SPEC = new ECParameterSpec(JAVA_CURVE, JAVA_PUBLIC_POINT,
            Sm2Utils.ORDER,Sm2Utils.COFACTOR.intValue());

    /**
     * 生成SM2密钥对
     */
    public static AsymmetricCipherKeyPair generateSm2KeyPair() {
        // A fresh SecureRandom per call seeds each key pair.
        SecureRandom random = new SecureRandom();
        return EcKeyUtils.generateKeyPair(DOMAIN_PARAMS,random);
    }

    /**
     * 用零填充密钥数据至指定长度
     * @param keyData 密钥数据
     * @return 填充后的密钥数据
     */
    public static byte[] padToKeyLength(byte[] keyData) {
        // Example with KEY_BYTE_LENGTH 32: a 33-byte array keeps its last 32 bytes, which drops
        // the leading sign byte that BigInteger.toByteArray adds when the top bit is set. A
        // 31-byte array is copied to offset 1, leaving one leading zero byte.
        if (keyData.length == KEY_BYTE_LENGTH) {
            return keyData;
        }
        byte[] paddedKey = new byte[KEY_BYTE_LENGTH];
        if (keyData.length > KEY_BYTE_LENGTH) {
            System.arraycopy(keyData, keyData.length - KEY_BYTE_LENGTH, paddedKey, 0, KEY_BYTE_LENGTH);
        } else {
            System.arraycopy(keyData, 0, paddedKey, KEY_BYTE_LENGTH - keyData.length, keyData.length);
        }
        return paddedKey;
    }

    /**
     * 使用Bouncy Castle进行SM2签名
     * @param privateKey SM2私钥参数
     * @param userId 用户ID，如果不需要则传入null
     * @param messageBytes 待签名的数据字节
     * @return 签名后的数据字节
     * @throws CryptoException 加密过程中的异常
     */

    public static byte[] signSm2(ECPrivateKeyParameters privateKey, byte[] userId, byte[] messageBytes) throws CryptoException  {
        SM2Signer signer = new SM2Signer();

        // The ID wraps the random-carrying key because SM2Signer.init unwraps ParametersWithID
        // before ParametersWithRandom; a null userId leaves the signer's default ID in use.
        CipherParameters params = new ParametersWithRandom(privateKey, new SecureRandom());
        if (userId != null) {
            params = new ParametersWithID(params, userId);
        }

        signer.init(true, params);
        signer.update(messageBytes, 0, messageBytes.length);
        return signer.generateSignature();
    }

    /**
     * 将ASN.1 DER编码的签名转换为原始的r和s值的字节数组
     * @param derSignature ASN.1 DER编码的签名
     * @return 原始的r和s值的字节数组
     */
    public static byte[] derSignatureToRaw(byte[] derSignature) {
        ASN1Sequence sequence = DERSequence.getInstance(derSignature);
        // The byte arrays of r and s can be shorter than the key length or one byte longer, hence
        // the padding below.
        byte[] r = ((ASN1Integer) sequence.getObjectAt(0)).getValue().toByteArray();
        byte[] s = ((ASN1Integer) sequence.getObjectAt(1)).getValue().toByteArray();

        byte[] paddedR = padToKeyLength(r);
        byte[] paddedS = padToKeyLength(s);

        // Example: a 32-byte r and a 32-byte s give a 64-byte output, with r in bytes 0 to 31 and
        // s in bytes 32 to 63.
        byte[] output = new byte[paddedR.length + paddedS.length];
        System.arraycopy(paddedR, 0, output, 0, paddedR.length);
        System.arraycopy(paddedS, 0, output, paddedR.length, paddedS.length);

        return output;
    }


}
