/*
 * Stand-in of the app's backend for local runs and tests: text-only PDF pages made with Apache
 * PDFBox and a TrueType font from the machine (-Dstub.font, default DejaVuSans, so Cyrillic prints).
 * A line starting "# " is a title, "## " a heading.
 */
package stub.backend;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDDocumentInformation;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType0Font;

final class Pdf {
    private Pdf() { }

    private static final float MARGIN = 50;

    static StubServer.Reply reply(String title, List<String> lines) throws IOException {
        return new StubServer.Reply(200, "application/pdf", render(title, lines));
    }

    static byte[] render(String title, List<String> lines) throws IOException {
        File fontFile = new File(System.getProperty("stub.font", "/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf"));
        try (PDDocument doc = new PDDocument(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            PDDocumentInformation info = new PDDocumentInformation();
            info.setTitle(title);
            info.setProducer("backend stand-in");
            doc.setDocumentInformation(info);
            PDFont font = PDType0Font.load(doc, fontFile);
            float width = PDRectangle.A4.getWidth() - 2 * MARGIN;
            PDPageContentStream cs = null;
            float y = 0;
            try {
                for (String raw : lines) {
                    float size = raw.startsWith("# ") ? 14 : raw.startsWith("## ") ? 12 : 10;
                    String line = raw.replaceFirst("^#+ ", "").replaceAll("[\\t\\r\\n]+", " ");
                    for (String part : wrap(font, size, line, width)) {
                        if (cs == null || y < MARGIN + size) {
                            if (cs != null) cs.close();
                            PDPage page = new PDPage(PDRectangle.A4);
                            doc.addPage(page);
                            cs = new PDPageContentStream(doc, page);
                            y = PDRectangle.A4.getHeight() - MARGIN;
                        }
                        y -= size * 1.4f;
                        cs.beginText();
                        cs.setFont(font, size);
                        cs.newLineAtOffset(MARGIN, y);
                        cs.showText(part);
                        cs.endText();
                    }
                }
            } finally {
                if (cs != null) cs.close();
            }
            if (doc.getNumberOfPages() == 0) doc.addPage(new PDPage(PDRectangle.A4));
            doc.save(out);
            return out.toByteArray();
        }
    }

    /** Splits [text] at spaces into pieces no wider than [width]; an empty line stays one empty piece. */
    private static List<String> wrap(PDFont font, float size, String text, float width) throws IOException {
        List<String> out = new ArrayList<>();
        StringBuilder cur = new StringBuilder();
        for (String word : text.split(" ")) {
            String next = cur.isEmpty() ? word : cur + " " + word;
            if (!cur.isEmpty() && font.getStringWidth(next) / 1000 * size > width) {
                out.add(cur.toString());
                cur = new StringBuilder(word);
            } else {
                cur = new StringBuilder(next);
            }
        }
        out.add(cur.toString());
        return out;
    }
}
