/*
 * Keeps one SM2 key pair for the app in JuTreeSafeSM2CaChe and builds two hex strings from it: a
 * certificate request carrying the public key, and a signed data block. Both builders call
 * safeM2Utils first so a key pair exists before it is read, and both turn any exception into an
 * empty string. The singleton holds the context that every cache lookup uses.
 */
package com.calveria.common.core.lock.util;

import android.content.Context;
import android.text.TextUtils;

import crypto.sm2.Sm2Utils;
import com.calveria.common.core.cache.JuTreeSafeSM2CaChe;

import java.math.BigInteger;

import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.pqc.math.linearalgebra.ByteUtils;

public class JuTreeSafeM2Utils {
    private static JuTreeSafeM2Utils mInstance = null;
    private Context context;

    private JuTreeSafeM2Utils() {

    }

    private JuTreeSafeM2Utils(Context context) {

        this.context = context;
    }

    /**
     * The first call with a non-null context creates the instance and keeps that context; later
     * contexts are ignored. While no instance exists yet, a null context returns null.
     */
    public synchronized static JuTreeSafeM2Utils getInstance(Context context) {
        if (null != context) {
            if (null == mInstance) {
                synchronized (JuTreeSafeM2Utils.class) {
                    if (null == mInstance) {
                        mInstance = new JuTreeSafeM2Utils(context);
                    }
                }
            }
        }
        return mInstance;
    }

    //检查是否已经生成SM2密钥对，没有则生成并保存
    public void safeM2Utils() {
        String juTreeSafePublic_X = JuTreeSafeSM2CaChe.getInstance(context).getSafeKeyPublic_X();
        String juTreeSafePublic_Y = JuTreeSafeSM2CaChe.getInstance(context).getSafeKeyPublic_Y();

        // If any of the three stored values is empty, a new pair is generated and all three are
        // overwritten, so a public key handed out earlier no longer matches the stored private
        // key.
        if (TextUtils.isEmpty(JuTreeSafeSM2CaChe.getInstance(context).getSafeKeyPrivate()) || TextUtils.isEmpty(juTreeSafePublic_X) || TextUtils.isEmpty(juTreeSafePublic_Y)) {
            AsymmetricCipherKeyPair asymmetricCipherKeyPair = Sm2Utils.generateSm2KeyPair();
            ECPrivateKeyParameters ecpriv = (ECPrivateKeyParameters) asymmetricCipherKeyPair.getPrivate();
            ECPublicKeyParameters ecpub = (ECPublicKeyParameters) asymmetricCipherKeyPair.getPublic();
            // The private scalar and the coordinates are stored as 64 hex digits (32 bytes each), which
            // getSignData and the request header read back.
            String privateKey = String.format("%064x", ecpriv.getD());
            String publicKeyX = String.format("%064x", ecpub.getQ().getXCoord().toBigInteger());
            String publicKeyY = String.format("%064x", ecpub.getQ().getYCoord().toBigInteger());

            JuTreeSafeSM2CaChe.getInstance(context).saveSafeKey(privateKey, publicKeyX, publicKeyY);
        }
    }

    /**
     * 应用数据证书授权请求信息
     *
     * @return 固定请求头 + SM2公钥X + SM2公钥Y，出错时返回空串
     */
    public String appDatasCertificatesStr() {
        String result;
        try {
            safeM2Utils();
            StringBuilder sb = new StringBuilder();
            //固定的证书请求头，后接SM2公钥
            sb.append("14CA000001000000062029052000000604001140");
            String publicKeyX = JuTreeSafeSM2CaChe.getInstance(context).getSafeKeyPublic_X();
            String publicKeyY = JuTreeSafeSM2CaChe.getInstance(context).getSafeKeyPublic_Y();
            sb.append(publicKeyX);
            sb.append(publicKeyY);
            result = sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            result = "";
        }
        return result;
    }

    /**
     * 对数据签名，返回 "16" + 数据 + 签名
     *
     * @param message 十六进制数据
     */
    public String dataSignCertificatesStre(String message) {
        String result;
        try {
            safeM2Utils();
            String privateKey = JuTreeSafeSM2CaChe.getInstance(context).getSafeKeyPrivate();
            StringBuilder sb = new StringBuilder();
            sb.append("16");
            // The message is used twice: it is copied as text after the 16 prefix, and it is
            // decoded from hex as the data that getSignData signs.
            sb.append(message);
            sb.append(getSignData(message, privateKey));
            result = sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            result = "";
        }
        return result;
    }

    //SM2签名后解码DER格式，返回十六进制字符串
    public static String getbuesSignData(String input, String d) throws Exception {
        // Computes the same result as getSignData: d is read as an unsigned hex scalar, the fixed
        // identifier bytes and the hex-decoded input are signed, and the raw signature is returned
        // as hex.
        ECPrivateKeyParameters privateKeyParameters = new ECPrivateKeyParameters(new BigInteger(1, ByteUtils.fromHexString(d)), Sm2Utils.DOMAIN_PARAMS);
        byte[] derSign = Sm2Utils.signSm2(privateKeyParameters, ByteUtils.fromHexString("31323334353637383132333435363738"), ByteUtils.fromHexString(input));
        return ByteUtils.toHexString(Sm2Utils.derSignatureToRaw(derSign));
    }

    public static String getSignData(String input, String d) throws Exception {
        // new BigInteger(1, ...) treats the key bytes as positive even when the first byte is 0x80
        // or above, so such a key is not read as negative.
        ECPrivateKeyParameters privateKeyParameters = new ECPrivateKeyParameters(new BigInteger(1, ByteUtils.fromHexString(d)), Sm2Utils.DOMAIN_PARAMS);
        // Both signing methods use the same fixed identifier bytes; changing them in only one
        // method would make the two give different signatures for the same input.
        byte[] derSign = Sm2Utils.signSm2(privateKeyParameters, ByteUtils.fromHexString("31323334353637383132333435363738"),
                ByteUtils.fromHexString(input));
        // The DER-encoded signature is converted by derSignatureToRaw before hex-encoding.
        return ByteUtils.toHexString(Sm2Utils.derSignatureToRaw(derSign));
    }
}
