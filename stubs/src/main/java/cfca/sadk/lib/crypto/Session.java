package cfca.sadk.lib.crypto;

import java.security.Provider;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * Stand-in for the crypto toolkit that can't be had: a session on a software device, whose work
 * BouncyCastle does.
 */
public class Session {

    private static final Provider PROVIDER = new BouncyCastleProvider();

    Session() {
    }

    public static Provider getProvider() {
        return PROVIDER;
    }
}
