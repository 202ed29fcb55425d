/*
 * Builds elliptic curve key pairs from given curve parameters and randomness, and gives the byte
 * size of curve field elements.
 */
package crypto.sm2;

import java.security.SecureRandom;

import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.generators.ECKeyPairGenerator;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECKeyGenerationParameters;

public class EcKeyUtils {
    /*
    * 生成椭圆曲线密钥对
    * */
    public static AsymmetricCipherKeyPair generateKeyPair(ECDomainParameters domainParameters, SecureRandom random) {
        // The generator draws keys from the caller's SecureRandom, which is passed in together
        // with the curve.
        ECKeyGenerationParameters keyGenerationParams = new ECKeyGenerationParameters(domainParameters, random);
        ECKeyPairGenerator keyPairGenerator = new ECKeyPairGenerator();
        keyPairGenerator.init(keyGenerationParams);
        return keyPairGenerator.generateKeyPair();
    }


    /**
     * 获取曲线域元素的字节长度
     * @param domainParams ECDomainParameters对象包含曲线参数
     * @return 曲线域元素的字节长度
     */
    public static  int getByteLength(ECDomainParameters domainParams) {
        // Rounds the field bit size up to whole bytes: 256 bits gives (256+7)/8 = 32, and 257
        // gives 33.
        return (domainParams.getCurve().getFieldSize() + 7) / 8;
    }

}
