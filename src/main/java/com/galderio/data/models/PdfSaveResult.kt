package com.galderio.data.models

import android.content.Context
import android.net.Uri
import java.io.File

/**
 * Result of saving a PDF statement.
 *
 * @param uri URI of the saved file; deleted through the content resolver when saved via MediaStore
 * @param displayPath Path of the saved file; deleted directly when not saved via MediaStore
 * @param verified Whether the saved file was verified
 * @param previewText Optional preview text of the saved PDF
 * @param bytesWritten Size of saved file in bytes
 * @param usedMediaStore True if saved via MediaStore; false if written directly to a file
 */
data class PdfSaveResult(
    val uri: Uri,
    val displayPath: String,
    val verified: Boolean,
    val previewText: String? = null,
    val bytesWritten: Long = 0L,
    val usedMediaStore: Boolean = true
) {
    /**
     * Removes the saved file through the same route that wrote it.
     */
    fun delete(context: Context) {
        // Errors and the delete result are both discarded, so callers cannot tell whether removal
        // succeeded.
        runCatching {
            if (usedMediaStore) {
                context.contentResolver.delete(uri, null, null)
            } else {
                File(displayPath).delete()
            }
        }
    }
}
