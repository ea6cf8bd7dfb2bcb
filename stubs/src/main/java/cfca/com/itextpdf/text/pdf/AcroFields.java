package cfca.com.itextpdf.text.pdf;

import java.util.ArrayList;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.interactive.form.PDAcroForm;
import org.apache.pdfbox.pdmodel.interactive.form.PDField;
import org.apache.pdfbox.pdmodel.interactive.form.PDSignatureField;

/**
 * Stand-in for the iText-5-shaped PDF API that can't be had: the form fields of a document.
 */
public class AcroFields {

    private final PDDocument document;

    AcroFields(PDDocument document) {
        this.document = document;
    }

    /** The names of the signature fields that hold a signature. */
    public ArrayList<String> getSignatureNames() {
        ArrayList<String> names = new ArrayList<String>();
        PDAcroForm acroForm = document.getDocumentCatalog().getAcroForm(null);
        if (acroForm == null) {
            return names;
        }
        for (PDField field : acroForm.getFieldTree()) {
            if (field instanceof PDSignatureField && ((PDSignatureField) field).getSignature() != null) {
                names.add(field.getFullyQualifiedName());
            }
        }
        return names;
    }
}
