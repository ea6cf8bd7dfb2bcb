package cfca.sadk.lib.crypto;

/**
 * Stand-in for the crypto toolkit that can't be had: opens sessions on the software device.
 */
public class JCrypto {

    private static final JCrypto INSTANCE = new JCrypto();

    private JCrypto() {
    }

    public static JCrypto getInstance() {
        return INSTANCE;
    }

    public boolean initialize(String deviceName, Object param) {
        return true;
    }

    public Session openSession(String deviceName) {
        return new Session();
    }
}
