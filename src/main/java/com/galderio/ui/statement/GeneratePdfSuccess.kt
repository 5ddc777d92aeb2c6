/*
 * Runnable that, once a PDF is built, clears the busy state, copies the file to Downloads and
 * offers a chooser to open it through a content URI.
 */
package com.galderio.ui.statement

import android.content.Intent
import androidx.core.content.FileProvider
import com.galderio.utils.LoadingDialog
import com.galderio.utils.PdfStatementGenerator
import com.galderio.utils.gone
import com.galderio.utils.toast
import java.io.File

internal class GeneratePdfSuccess(
    private val fragment: StatementFragment,
    private val loading: LoadingDialog,
    private val file: File,
) : Runnable {
    override fun run() {
        fragment.binding.progressBar.gone()
        fragment.binding.btnDownload.isEnabled = true
        loading.dismiss()
        // The authority is the package name plus ".provider", so it must match the FileProvider
        // configured for this app.
        val uri = FileProvider.getUriForFile(
            fragment.requireContext(),
            "${fragment.requireContext().packageName}.provider",
            file
        )
        val viewIntent = Intent(Intent.ACTION_VIEW).apply {
            setDataAndType(uri, "application/pdf")
            // Without this flag the viewer app could not read the content URI.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        // Copy to Downloads
        PdfStatementGenerator.copyToDownloads(fragment.requireContext(), file)
        // If no app can view PDFs, the chooser is skipped and the toast points to the Downloads
        // copy.
        if (viewIntent.resolveActivity(fragment.requireActivity().packageManager) != null) {
            fragment.startActivity(Intent.createChooser(viewIntent, "Open Statement"))
        } else {
            fragment.toast("PDF saved to Downloads: ${file.name}")
        }

    }
}
