package cfca.seal.sadk;

import cfca.com.itextpdf.text.Font;
import cfca.com.itextpdf.text.Rectangle;

/**
 * Stand-in for the PDF seal engine that can't be had: what a signature says and shows beside its
 * signer: reason, location, a script run when the document opens, the alignment to a keyword, the
 * layer-2 text and the opacity.
 */
public class PrePdfSealExtra {

    /** Alignments to a keyword, as PdfSealUtil sets them. */
    public static final int ALIGN_LEFT = 336;
    public static final int ALIGN_RIGHT = 352;
    public static final int ALIGN_UP = 324;
    public static final int ALIGN_DOWN = 328;
    public static final int ALIGN_CENTER = 195;

    private final String reason;
    private final String location;
    private String javaScript = "";
    private int alignmentSettings = ALIGN_CENTER;
    private Layer2Appearance layer2Appearance;
    private SignatureOpacity signatureOpacity;

    public PrePdfSealExtra(String reason, String location) {
        this.reason = reason;
        this.location = location;
    }

    public void setJavaScript(String javaScript) {
        this.javaScript = javaScript;
    }

    /** No effect here: signatures have one format. */
    public void setSignatureVersion(int signatureVersion) {
    }

    public void setAlignmentSettings(int alignmentSettings) {
        this.alignmentSettings = alignmentSettings;
    }

    public void setLayer2Appearance(Layer2Appearance layer2Appearance) {
        this.layer2Appearance = layer2Appearance;
    }

    public void setSignatureOpacity(SignatureOpacity signatureOpacity) {
        this.signatureOpacity = signatureOpacity;
    }

    public String getReason() {
        return reason;
    }

    public String getLocation() {
        return location;
    }

    public String getJavaScript() {
        return javaScript;
    }

    public int getAlignmentSettings() {
        return alignmentSettings;
    }

    /** May be null. */
    public Layer2Appearance getLayer2Appearance() {
        return layer2Appearance;
    }

    /** May be null: opaque and visible. */
    public SignatureOpacity getSignatureOpacity() {
        return signatureOpacity;
    }

    /** Text shown in the signature when it has no picture. */
    public static class Layer2Appearance {

        private Font layer2Font;
        private String layer2Text;
        private Rectangle visibleSignature;

        public void setLayer2Font(Font layer2Font) {
            this.layer2Font = layer2Font;
        }

        public void setLayer2Text(String layer2Text) {
            this.layer2Text = layer2Text;
        }

        /** Its size is the size of the signature's box. */
        public void setVisibleSignature(Rectangle visibleSignature) {
            this.visibleSignature = visibleSignature;
        }

        public Font getLayer2Font() {
            return layer2Font;
        }

        public String getLayer2Text() {
            return layer2Text;
        }

        public Rectangle getVisibleSignature() {
            return visibleSignature;
        }
    }

    /** Fill opacity between 0 and 1, and whether the signature shows at all. */
    public static class SignatureOpacity {

        private float fillOpacity = 1f;
        private boolean visible = true;

        public void setFillOpacity(float fillOpacity) {
            this.fillOpacity = fillOpacity;
        }

        public void setVisible(boolean visible) {
            this.visible = visible;
        }

        public float getFillOpacity() {
            return fillOpacity;
        }

        public boolean isVisible() {
            return visible;
        }
    }
}
