/*
 * Stand-in for PDFView of the PDF viewer library com.github.barteksc:android-pdf-viewer, which is
 * not served here. Only what the app calls: fromFile(File).load(). It does not render pages
 * (android.graphics.pdf.PdfRenderer draws nothing under Robolectric); it shows the loaded file's
 * name and size as text.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.io.File;

public class PDFView extends TextView {
    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public class Configurator {
        private final File file;

        Configurator(File file) {
            this.file = file;
        }

        public void load() {
            setText(file.getName() + " (" + file.length() + " bytes)");
        }
    }
}
