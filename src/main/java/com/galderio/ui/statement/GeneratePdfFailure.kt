/*
 * Runnable that undoes the statement screen's busy state after a failed PDF build and shows the
 * exception's message.
 */
package com.galderio.ui.statement

import com.galderio.utils.LoadingDialog
import com.galderio.utils.gone
import com.galderio.utils.toast

internal class GeneratePdfFailure(
    private val fragment: StatementFragment,
    private val loading: LoadingDialog,
    private val exception: Exception,
) : Runnable {
    override fun run() {
        fragment.binding.progressBar.gone()
        // Re-enabling the button lets the user retry the download.
        fragment.binding.btnDownload.isEnabled = true
        loading.dismiss()
        fragment.toast("PDF error: ${exception.localizedMessage}")
    }
}
