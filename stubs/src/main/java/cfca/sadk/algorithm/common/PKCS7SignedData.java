package cfca.sadk.algorithm.common;

import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.cms.CMSException;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.operator.DefaultAlgorithmNameFinder;
import org.bouncycastle.util.BigIntegers;

import cfca.sadk.lib.crypto.Session;

/**
 * Stand-in for the crypto toolkit that can't be had: reads a DER PKCS#7 (CMS) SignedData and its
 * first signer, by BouncyCastle.
 */
public class PKCS7SignedData {

    private static final String SM3 = "1.2.156.10197.1.401";
    private static final int SM2_PART_BYTES = 32;

    private SignerInformation signer;

    public PKCS7SignedData(Session session) {
    }

    public void loadDERData(byte[] data) throws CMSException {
        signer = new CMSSignedData(data).getSignerInfos().getSigners().iterator().next();
    }

    /** The digest of the signer, "SHA1", "SHA256", "SHA512" or "SM3". */
    public String getDigestAlgorithm() {
        return new DefaultAlgorithmNameFinder().getAlgorithmName(signer.getDigestAlgorithmID());
    }

    /** The signer's signature value; for SM2 the 64 bytes r || s. */
    public byte[] getSignature() {
        byte[] signature = signer.getSignature();
        if (!SM3.equals(signer.getDigestAlgOID())) {
            return signature;
        }
        ASN1Sequence rs = ASN1Sequence.getInstance(signature);
        byte[] r = BigIntegers.asUnsignedByteArray(SM2_PART_BYTES, ASN1Integer.getInstance(rs.getObjectAt(0)).getValue());
        byte[] s = BigIntegers.asUnsignedByteArray(SM2_PART_BYTES, ASN1Integer.getInstance(rs.getObjectAt(1)).getValue());
        byte[] result = new byte[SM2_PART_BYTES * 2];
        System.arraycopy(r, 0, result, 0, SM2_PART_BYTES);
        System.arraycopy(s, 0, result, SM2_PART_BYTES, SM2_PART_BYTES);
        return result;
    }
}
