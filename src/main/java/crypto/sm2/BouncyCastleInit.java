/*
 * Registers the Bouncy Castle provider once, when the class initializes.
 */
package crypto.sm2;

import java.security.Security;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class BouncyCastleInit {
    static {
        Security.addProvider(new BouncyCastleProvider());
    }
}
