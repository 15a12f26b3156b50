/*
 * Shows a PDF from the app's assets in a full-screen dialog with a title and a Done label that
 * closes it. newInstance stores the asset path and title in the arguments bundle. onCreateView
 * reads them back to fill the title and load the PDFView. onCreate sets the full-screen style
 * before the dialog exists, and onCreateDialog then adds the window animations.
 */
package com.welbebex.android.qbook.views;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.github.barteksc.pdfviewer.PDFView;
import com.welbebex.android.qbook.DFS0001.R;

public class PdfViewerDialogFragment extends DialogFragment {
    private static final String ARG_PDF_PATH = "pdf_path";
    private static final String ARG_TITLE = "title";

    /**
     * Create the fragment through this factory, because onCreateView reads getArguments() without
     * a null check.
     */
    public static PdfViewerDialogFragment newInstance(String pdfPath, String title) {
        PdfViewerDialogFragment fragment = new PdfViewerDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PDF_PATH, pdfPath);
        args.putString(ARG_TITLE, title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pdf_viewer, container, false);

        String pdfPath = getArguments().getString(ARG_PDF_PATH);
        String title = getArguments().getString(ARG_TITLE);

        TextView titleTextView = view.findViewById(R.id.titleTextView);
        titleTextView.setText(title);

        PDFView pdfView = view.findViewById(R.id.pdfView);
        // The path is resolved inside the app's assets, not on the file system.
        pdfView.fromAsset(pdfPath).load();

        TextView doneTextView = view.findViewById(R.id.doneTextView);
        doneTextView.setOnClickListener(v -> {
            dismiss();
        });

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This takes effect because it runs before onCreateDialog builds the dialog.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.FullScreenDialogStyle);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Applies the animation style to the dialog window's attributes.
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        return dialog;
    }
}
