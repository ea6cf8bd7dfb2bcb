package cfca.seal.sadk.annotationandattachment;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDDocumentCatalog;
import org.apache.pdfbox.pdmodel.PDDocumentNameDictionary;
import org.apache.pdfbox.pdmodel.PDEmbeddedFilesNameTreeNode;
import org.apache.pdfbox.pdmodel.common.filespecification.PDComplexFileSpecification;
import org.apache.pdfbox.pdmodel.common.filespecification.PDEmbeddedFile;

import cfca.com.itextpdf.text.DocumentException;

/**
 * Stand-in for the PDF seal engine that can't be had: adds a file to a PDF as an embedded file of
 * the document, by PDFBox.
 */
public class PdfSealAttachment {

    public void createAttachment(InputStream pdfIn, OutputStream pdfOut, byte[] file, String description,
            String fileName) throws DocumentException, IOException {
        try (PDDocument document = Loader.loadPDF(pdfIn.readAllBytes())) {
            PDDocumentCatalog catalog = document.getDocumentCatalog();
            PDDocumentNameDictionary names = catalog.getNames();
            if (names == null) {
                names = new PDDocumentNameDictionary(catalog);
            }
            PDEmbeddedFilesNameTreeNode embeddedFiles = names.getEmbeddedFiles();
            if (embeddedFiles == null) {
                embeddedFiles = new PDEmbeddedFilesNameTreeNode();
            }
            Map<String, PDComplexFileSpecification> files = new HashMap<String, PDComplexFileSpecification>();
            if (embeddedFiles.getNames() != null) {
                files.putAll(embeddedFiles.getNames());
            }
            files.put(fileName, fileSpecification(document, file, description, fileName));
            embeddedFiles.setNames(files);
            names.setEmbeddedFiles(embeddedFiles);
            catalog.setNames(names);
            document.save(pdfOut);
        }
    }

    /** The file embedded in the document under that name. */
    static PDComplexFileSpecification fileSpecification(PDDocument document, byte[] file, String description,
            String fileName) throws IOException {
        PDEmbeddedFile embeddedFile = new PDEmbeddedFile(document, new ByteArrayInputStream(file));
        embeddedFile.setSize(file.length);
        embeddedFile.setCreationDate(Calendar.getInstance());
        PDComplexFileSpecification specification = new PDComplexFileSpecification();
        specification.setFile(fileName);
        specification.setFileUnicode(fileName);
        specification.setEmbeddedFile(embeddedFile);
        specification.setEmbeddedFileUnicode(embeddedFile);
        specification.setFileDescription(description);
        return specification;
    }
}
