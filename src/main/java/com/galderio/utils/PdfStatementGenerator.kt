/*
 * Renders member account statements as A4 PDF files with iText and can copy a finished PDF into
 * the public Downloads folder. Each of the three generators creates a timestamped file in the
 * app's documents directory and opens an iText Document on it. It then writes the same company
 * header and member details table, adds transaction tables and closes the document before
 * returning the file. generateConsolidatedStatement and generateAccountStatement print prepared
 * AccountStatement lines through addAccountSection, while generateStatement groups raw savings and
 * loan transactions itself and computes running balances. The font and colour fields and the small
 * cell builders give every table the same style.
 */
package com.galderio.utils

import android.content.ContentValues
import android.content.Context
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import com.itextpdf.text.BaseColor
import com.itextpdf.text.Chunk
import com.itextpdf.text.Document
import com.itextpdf.text.Element
import com.itextpdf.text.Font
import com.itextpdf.text.PageSize
import com.itextpdf.text.Paragraph
import com.itextpdf.text.Phrase
import com.itextpdf.text.Rectangle
import com.itextpdf.text.pdf.PdfPCell
import com.itextpdf.text.pdf.PdfPTable
import com.itextpdf.text.pdf.PdfWriter
import com.galderio.data.models.AccountStatement
import com.galderio.data.models.CustomerProfile
import com.galderio.data.models.FullStatementResponse
import com.galderio.data.models.LoanTransaction
import com.galderio.data.models.SavingsTransaction
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Singleton whose Font and BaseColor fields are shared by every call, so changing one restyles
 * every generated document.
 */
object PdfStatementGenerator {

    /**
     * TITLE and HDR share the dark slate colour; header cells use TH, body cells TD, the member
     * table LBL for labels and VAL for values, and FOOTER also styles the company details line.
     */
    private val TITLE = Font(Font.FontFamily.HELVETICA, 14f, Font.BOLD, BaseColor(44, 62, 80))
    private val HDR = Font(Font.FontFamily.HELVETICA, 12f, Font.BOLD, BaseColor(44, 62, 80))
    private val SEC = Font(Font.FontFamily.HELVETICA, 11f, Font.BOLDITALIC, BaseColor.BLACK)
    private val TH = Font(Font.FontFamily.HELVETICA, 9f, Font.BOLD, BaseColor.BLACK)
    private val TD = Font(Font.FontFamily.HELVETICA, 8.5f, Font.NORMAL, BaseColor.BLACK)
    private val LBL = Font(Font.FontFamily.HELVETICA, 9f, Font.BOLD)
    private val VAL = Font(Font.FontFamily.HELVETICA, 9f, Font.NORMAL)
    private val FOOTER = Font(Font.FontFamily.HELVETICA, 8f, Font.ITALIC, BaseColor.GRAY)
    /**
     * Background of the five header cells built by transactionTable; LINE_CLR is the border colour
     * of both header and body cells.
     */
    private val HEADER_BG = BaseColor(248, 249, 249)
    private val LINE_CLR = BaseColor.LIGHT_GRAY

    /* ---------- Copy PDF to Downloads ---------- */
    fun copyToDownloads(context: Context, sourceFile: File): File {
        // The Downloads copy keeps the source file's name.
        val filename = sourceFile.name
        // For Android 10+ (API 29+), use MediaStore
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // IS_PENDING = 1 keeps the new Downloads entry hidden from other apps while its bytes
            // are being written.
            val contentValues = ContentValues().apply {
                put(MediaStore.MediaColumns.DISPLAY_NAME, filename)
                put(MediaStore.MediaColumns.MIME_TYPE, "application/pdf")
                put(MediaStore.MediaColumns.IS_PENDING, 1)
            }
            val resolver = context.contentResolver
            // insert may return null, in which case nothing is copied and the method still returns
            // sourceFile.
            val uri = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, contentValues)
            uri?.let { fileUri ->
                resolver.openOutputStream(fileUri)?.use { outputStream ->
                    FileInputStream(sourceFile).use { inputStream ->
                        inputStream.copyTo(outputStream)
                    }
                }
                // Clearing first means the update below changes only IS_PENDING, and setting it to
                // 0 publishes the finished entry.
                contentValues.clear()
                contentValues.put(MediaStore.MediaColumns.IS_PENDING, 0)
                resolver.update(fileUri, contentValues, null, null)
            }
            // On this path the result is the app-private source file, not a File for the Downloads
            // entry, because that copy is reached only through its content Uri.
            return sourceFile // return original file path
        } else {
            // Android 9 and below: use public Downloads directory
            val downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            val destFile = File(downloadsDir, filename)
            // overwrite = true replaces a Downloads file of the same name instead of throwing.
            sourceFile.copyTo(destFile, overwrite = true)
            return destFile
        }
    }

    /* ---------- Consolidated (all accounts) ---------- */
    fun generateConsolidatedStatement(
        context: Context, customer: CustomerProfile, statement: FullStatementResponse,
        companyName: String = "SACCO MIS", companyAddress: String = "",
        companyContact: String = "", companyLocation: String = ""
    ): File {
        // Second-resolution timestamp: two consolidated statements for the same member in the same
        // second get the same name, and the later one overwrites the earlier.
        val ts = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
        // getExternalFilesDir returns null when shared storage is unavailable, so the file falls
        // back to internal app storage.
        val file = File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) ?: context.filesDir,
            "Full_Statement_${customer.custNo}_${ts}.pdf")
        // A4 page with left, right, top and bottom margins given in points.
        val doc = Document(PageSize.A4, 40f, 40f, 30f, 40f)
        // The writer must be attached before open(); elements can be added only between open() and
        // close(), and close() finishes the PDF.
        PdfWriter.getInstance(doc, FileOutputStream(file)); doc.open()

        // Header
        doc.add(Paragraph(companyName.uppercase(), TITLE).apply { alignment = Element.ALIGN_CENTER })
        // Blank parts are dropped before joining. For example, address "Box 1", no contact and
        // location "Town" give "Box 1  |  Town"; if all three are blank, the line is skipped.
        val details = listOfNotNull(
            companyAddress.takeIf { it.isNotBlank() },
            companyContact.takeIf { it.isNotBlank() },
            companyLocation.takeIf { it.isNotBlank() }
        ).joinToString("  |  ")
        if (details.isNotEmpty()) {
            doc.add(Paragraph(details, FOOTER).apply {
                alignment = Element.ALIGN_CENTER
                spacingBefore = 2f
            })
        }
        doc.add(Paragraph("CONSOLIDATED MEMBER STATEMENT", HDR).apply {
            alignment = Element.ALIGN_CENTER; spacingBefore = 4f
        })
        doc.add(addLine()); doc.add(Chunk.NEWLINE)

        // Customer info
        doc.add(PdfPTable(4).apply {
            // Four columns hold two label/value pairs per row, so cells are added in pairs and
            // fill each row left to right.
            widthPercentage = 100f; setWidths(floatArrayOf(1.2f, 2.5f, 1f, 2f))
            addCell(lbl("Member:")); addCell(value(customer.fullName.uppercase()))
            addCell(lbl("ID No:")); addCell(value(customer.nationalId))
            addCell(lbl("Member No:")); addCell(value(customer.custNo.toString()))
            addCell(lbl("Mobile:")); addCell(value(customer.mobile))
            addCell(lbl("Generated:")); addCell(value(SimpleDateFormat("dd MMM yyyy HH:mm", Locale.getDefault()).format(Date())))
            // The empty pair pads the third row to four cells, because iText does not render an
            // incomplete last row.
            addCell(lbl("")); addCell(value(""))
        })
        doc.add(Chunk.NEWLINE)

        // Account sections
        if (statement.accounts.isEmpty()) {
            // An empty account list still yields a valid document with header, member table and
            // footer.
            doc.add(Paragraph("No transactions found for the selected period.", VAL))
        } else {
            // Sections follow the order of statement.accounts.
            statement.accounts.forEach { acc -> addAccountSection(doc, acc) }
        }

        doc.add(Chunk.NEWLINE); doc.add(addLine())
        doc.add(Paragraph("End of consolidated report.", FOOTER).apply { spacingBefore = 5f })
        doc.close()
        return file
    }

    /* ---------- Single Account Statement ---------- */
    fun generateAccountStatement(
        context: Context, customer: CustomerProfile, account: AccountStatement,
        companyName: String = "SACCO MIS", companyAddress: String = "",
        companyContact: String = "", companyLocation: String = ""
    ): File {
        val ts = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
        val file = File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) ?: context.filesDir,
            "Statement_${customer.custNo}_${account.accountType}_${ts}.pdf")
        val doc = Document(PageSize.A4, 40f, 40f, 30f, 40f)
        PdfWriter.getInstance(doc, FileOutputStream(file)); doc.open()

        // Header
        doc.add(Paragraph(companyName.uppercase(), TITLE).apply { alignment = Element.ALIGN_CENTER })
        val details = listOfNotNull(
            companyAddress.takeIf { it.isNotBlank() },
            companyContact.takeIf { it.isNotBlank() },
            companyLocation.takeIf { it.isNotBlank() }
        ).joinToString("  |  ")
        if (details.isNotEmpty()) {
            doc.add(Paragraph(details, FOOTER).apply {
                alignment = Element.ALIGN_CENTER
                spacingBefore = 2f
            })
        }
        doc.add(Paragraph("ACCOUNT STATEMENT", HDR).apply {
            alignment = Element.ALIGN_CENTER; spacingBefore = 4f
        })
        doc.add(addLine()); doc.add(Chunk.NEWLINE)

        // Customer info
        doc.add(PdfPTable(4).apply {
            widthPercentage = 100f; setWidths(floatArrayOf(1.2f, 2.5f, 1f, 2f))
            addCell(lbl("Member:")); addCell(value(customer.fullName.uppercase()))
            // Exactly eight cells make two full rows, so this table needs no padding.
            addCell(lbl("Account:")); addCell(value(account.accountName))
            addCell(lbl("Member No:")); addCell(value(customer.custNo.toString()))
            // Period dates are printed exactly as the AccountStatement supplies them.
            addCell(lbl("Period:")); addCell(value("${account.periodFrom} to ${account.periodTo}"))
        })
        doc.add(Chunk.NEWLINE)

        addAccountSection(doc, account)

        doc.add(Chunk.NEWLINE); doc.add(addLine())
        doc.add(Paragraph("End of statement.", FOOTER).apply { spacingBefore = 5f })
        doc.close()
        return file
    }

    // Statement built from raw savings and loan transactions, grouped per savings type and per loan.
    fun generateStatement(
        context: Context,
        customer: CustomerProfile,
        savingsTransactions: List<SavingsTransaction>,
        loanTransactions: List<LoanTransaction>,
        savingsBalance: Double,
        loanBalance: Double,
        companyName: String = "SACCO MIS",
        companyAddress: String = "",
        companyContact: String = "",
        companyLocation: String = ""
    ): File {
        val ts = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
        val file = File(
            context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) ?: context.filesDir,
            "Statement_${customer.custNo}_${ts}.pdf"
        )
        val doc = Document(PageSize.A4, 40f, 40f, 30f, 40f)
        PdfWriter.getInstance(doc, FileOutputStream(file)); doc.open()

        // Header
        doc.add(Paragraph(companyName.uppercase(), TITLE).apply { alignment = Element.ALIGN_CENTER })
        val details = listOfNotNull(
            companyAddress.takeIf { it.isNotBlank() },
            companyContact.takeIf { it.isNotBlank() },
            companyLocation.takeIf { it.isNotBlank() }
        ).joinToString("  |  ")
        if (details.isNotEmpty()) {
            doc.add(Paragraph(details, FOOTER).apply {
                alignment = Element.ALIGN_CENTER
                spacingBefore = 2f
            })
        }
        // Same heading as generateConsolidatedStatement, although this body is built from raw
        // transactions.
        doc.add(Paragraph("CONSOLIDATED MEMBER STATEMENT", HDR).apply {
            alignment = Element.ALIGN_CENTER; spacingBefore = 4f
        })
        doc.add(addLine()); doc.add(Chunk.NEWLINE)

        // Customer info
        doc.add(PdfPTable(4).apply {
            widthPercentage = 100f; setWidths(floatArrayOf(1.2f, 2.5f, 1f, 2f))
            addCell(lbl("Member:")); addCell(value(customer.fullName.uppercase()))
            addCell(lbl("Member No:")); addCell(value(customer.custNo.toString()))
            addCell(lbl("Mobile:")); addCell(value(customer.mobile))
            addCell(lbl("Generated:")); addCell(value(SimpleDateFormat("dd MMM yyyy HH:mm", Locale.getDefault()).format(Date())))
        })
        doc.add(Chunk.NEWLINE)

        // Savings accounts
        val savByType = savingsTransactions.groupBy { it.savingType }
        // The transactions may cover only part of the history, so the running balance opens at the
        // supplied savingsBalance less their movements and runs on through every savings type: the
        // last savings row shows savingsBalance.
        var bal = savingsBalance - savingsTransactions.sumOf { (it.creditAmount.toDoubleOrNull() ?: 0.0) - (it.debitAmount.toDoubleOrNull() ?: 0.0) }
        // Sections follow the order in which each savingType first appears, and bal carries from
        // one section into the next. For example, savingsBalance 1000 with a credit of 300 and a
        // debit of 100 opens at 800, and the rows then show 1100 and 1000.
        for ((sType, txns) in savByType) {
            // Turns the type key into a title: "fixed_deposit" becomes "Fixed Deposit", and the
            // rest of each word keeps its case.
            val name = sType.replace("_", " ").split(" ").joinToString(" ") { it.take(1).uppercase() + it.drop(1) }
            doc.add(sectionTitle(name))
            val t = transactionTable()
            // sortedBy is stable, so rows with equal trDate keep their input order.
            for (x in txns.sortedBy { it.trDate }) {
                // Amounts that do not parse as numbers count as zero, both in the balance and in
                // the display.
                val cr = x.creditAmount.toDoubleOrNull() ?: 0.0
                val dr = x.debitAmount.toDoubleOrNull() ?: 0.0
                bal += cr - dr
                // Descriptions are cut to 40 characters to fit the Description column.
                t.addCell(td(formatDate(x.trDate))); t.addCell(td(x.trDesc.take(40)))
                // Zero or negative amounts show as "-" in the Debit and Credit columns.
                t.addCell(tdRight(if (dr > 0) formatCurrency(dr) else "-"))
                t.addCell(tdRight(if (cr > 0) formatCurrency(cr) else "-"))
                t.addCell(tdRight(formatCurrency(bal)))
            }
            doc.add(t); doc.add(Chunk.NEWLINE)
        }

        // Loan accounts
        val loanByNo = loanTransactions.groupBy { it.loanNo ?: it.loanType }
        // Opens the same way at the supplied loanBalance, so the last loan row shows it.
        bal = loanBalance - loanTransactions.sumOf { (it.debitAmount.toDoubleOrNull() ?: 0.0) - (it.creditAmount.toDoubleOrNull() ?: 0.0) }
        // Groups are keyed by loanNo, or by loanType when loanNo is null, so all unnumbered
        // transactions of one loan type share one section.
        for ((lNo, txns) in loanByNo) {
            // Keys starting with LN or MOBI print as "Loan LN123"; any other key is title-cased
            // like savings types, so "emergency_loan" becomes "Emergency Loan".
            val label = if (lNo.startsWith("LN") || lNo.startsWith("MOBI"))
                "Loan $lNo"
            else
                lNo.replace("_", " ").split(" ").joinToString(" ") { it.take(1).uppercase() + it.drop(1) }
            doc.add(sectionTitle(label))
            val t = transactionTable()
            for (x in txns.sortedBy { it.trDate }) {
                val dr = x.debitAmount.toDoubleOrNull() ?: 0.0
                val cr = x.creditAmount.toDoubleOrNull() ?: 0.0
                // For loans a debit raises the outstanding balance and a credit lowers it, the
                // reverse of the savings sign.
                bal += dr - cr
                t.addCell(td(formatDate(x.trDate))); t.addCell(td(x.trDesc.take(40)))
                t.addCell(tdRight(if (dr > 0) formatCurrency(dr) else "-"))
                t.addCell(tdRight(if (cr > 0) formatCurrency(cr) else "-"))
                t.addCell(tdRight(formatCurrency(bal)))
            }
            doc.add(t); doc.add(Chunk.NEWLINE)
        }

        doc.add(addLine())
        doc.add(Paragraph("End of consolidated report.", FOOTER))
        doc.close()
        return file
    }

    /* ---------- Shared: Add one account section ---------- */
    private fun addAccountSection(doc: Document, account: AccountStatement) {
        // Rows are printed as the prepared statement gives them: balances come from line.balance
        // and are not recomputed here.
        doc.add(sectionTitle(account.accountName))
        val t = transactionTable()

        // Show balance brought forward when it is non-zero
        if (account.balanceBroughtForward != 0.0) {
            // The brought-forward row is dated periodFrom and carries no debit or credit amount.
            t.addCell(td(account.periodFrom))
            t.addCell(td("Balance Brought Forward"))
            t.addCell(tdRight("-"))
            t.addCell(tdRight("-"))
            t.addCell(tdRight(formatCurrency(account.balanceBroughtForward)))
        }

        account.lines.forEach { line ->
            t.addCell(td(line.date))
            t.addCell(td(line.description.take(40)))
            // A null debit or credit counts as zero and, like any non-positive amount, prints as
            // "-".
            t.addCell(tdRight(if ((line.debit ?: 0.0) > 0) formatCurrency(line.debit ?: 0.0) else "-"))
            t.addCell(tdRight(if ((line.credit ?: 0.0) > 0) formatCurrency(line.credit ?: 0.0) else "-"))
            t.addCell(tdRight(formatCurrency(line.balance)))
        }
        doc.add(t); doc.add(Chunk.NEWLINE)
    }

    /* ---------- Helpers ---------- */
    private fun sectionTitle(title: String): Paragraph =
        Paragraph(title, SEC).apply { spacingBefore = 10f; spacingAfter = 4f }

    /**
     * Returns a five-column table that already holds its header row, so callers must add body
     * cells in groups of five: Date, Description, Debit, Credit, Balance. Widths are relative, so
     * Description gets 3 of 7.7 parts, about 39% of the width.
     */
    private fun transactionTable(): PdfPTable = PdfPTable(5).apply {
        widthPercentage = 100f; setWidths(floatArrayOf(1.2f, 3f, 1.1f, 1.1f, 1.3f))
        arrayOf("Date", "Description", "Debit", "Credit", "Balance").forEach { h ->
            addCell(PdfPCell(Phrase(h, TH)).apply {
                backgroundColor = HEADER_BG; paddingTop = 4f; paddingBottom = 4f
                paddingLeft = 3f; borderColor = LINE_CLR
            })
        }
    }

    /**
     * Draws a horizontal rule as a one-cell table whose cell is 1 point high, filled and
     * borderless, spanning the full text width.
     */
    private fun addLine(): PdfPTable = PdfPTable(1).apply {
        widthPercentage = 100f; spacingBefore = 3f; spacingAfter = 3f
        addCell(PdfPCell().apply { fixedHeight = 1f; backgroundColor = BaseColor(52, 73, 94); border = Rectangle.NO_BORDER })
    }

    /**
     * lbl and value build borderless cells for the member details table.
     */
    private fun lbl(t: String) = PdfPCell(Phrase(t, LBL)).apply { paddingTop = 3f; paddingBottom = 3f; border = Rectangle.NO_BORDER }
    private fun value(t: String) = PdfPCell(Phrase(t, VAL)).apply { paddingTop = 3f; paddingBottom = 3f; border = Rectangle.NO_BORDER }
    /**
     * td and tdRight build bordered body cells for transaction tables; tdRight right-aligns
     * amounts and balances.
     */
    private fun td(t: String) = PdfPCell(Phrase(t, TD)).apply { paddingTop = 3f; paddingBottom = 3f; paddingLeft = 3f; borderColor = LINE_CLR }
    private fun tdRight(t: String) = PdfPCell(Phrase(t, TD)).apply { paddingTop = 3f; paddingBottom = 3f; paddingRight = 3f; horizontalAlignment = Element.ALIGN_RIGHT; borderColor = LINE_CLR }
}
