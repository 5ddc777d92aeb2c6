/*
 * Shows a customer's statement, either for one account or consolidated across accounts, and
 * exports it to PDF. The arguments read in onViewCreated pick the mode: an account type selects
 * the per-account path, and anything else runs the full-statement path. Each path sets labels,
 * wires the date pickers and the Fetch button to a StatementViewModel load call, observes its
 * LiveData resources, and rebuilds a table of views in a container placed after
 * tvStatementPreview. The fromDate and toDate calendars are shared by the pickers, the fetch calls
 * and the button labels. generatePdf reads the last successful resources from the view model, so a
 * profile and a statement or balance must have loaded before a download can succeed.
 */
package com.galderio.ui.statement

import android.app.DatePickerDialog
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.galderio.R
import com.galderio.data.api.RetrofitClient
import com.galderio.data.models.AccountStatement
import com.galderio.data.models.FullStatementResponse
import com.galderio.data.models.StatementLine
import com.galderio.data.repository.SaccoRepository
import com.galderio.databinding.FragmentStatementBinding
import com.galderio.utils.PdfStatementGenerator
import com.galderio.utils.Resource
import com.galderio.utils.TokenManager
import com.galderio.utils.formatCurrency
import com.galderio.utils.gone
import com.galderio.utils.showLoading
import com.galderio.utils.toast
import com.galderio.utils.visible
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * StatementFragment handles three modes:
 *
 * Mode 1: Default (accountType = null, pdfOnly = false)
 *   - Full consolidated statement covering all of the customer's accounts
 *
 * Mode 2: Per-account  (accountType set, pdfOnly = false)
 *   - Single account statement for the selected account type
 *
 * Mode 3: PDF shortcut  (pdfOnly = true)
 *   - Opens the full consolidated statement
 */
class StatementFragment : Fragment() {

    /**
     * Backing field for the view binding. It is set in onCreateView and cleared in onDestroyView,
     * so it is null whenever the fragment has no view.
     */
    private var _binding: FragmentStatementBinding? = null
    /**
     * Throws if read when no view exists. Code that can run after the view is destroyed, such as
     * the PDF failure path, reads _binding instead.
     */
    internal val binding get() = _binding!!
    /**
     * Assigned in onViewCreated. Every setup, fetch and PDF method assumes that assignment has
     * already happened.
     */
    private lateinit var viewModel: StatementViewModel

    /**
     * Non-null only when the arguments carried an account type. This field alone decides the mode,
     * through isSingleAccountMode.
     */
    private var singleAccountType: String? = null
    /**
     * Used for the per-account title and the download button label.
     */
    private var singleAccountName: String? = null
    /**
     * Read from the arguments, but the mode choice does not consult it. A PDF-only bundle carries
     * no account type, so that bundle reaches the full-statement path.
     */
    private var isPdfShortcut: Boolean = false

    /**
     * Starts on the first day of the current month and keeps the current time of day. Per-account
     * mode keeps this start, while full mode replaces it with a date one year back in
     * onViewCreated.
     */
    private var fromDate = Calendar.getInstance().apply {
        set(Calendar.DAY_OF_MONTH, 1)
    }
    /**
     * Defaults to now. pickDate hands back a new Calendar that replaces this field, so the old
     * instance is never changed in place.
     */
    private var toDate = Calendar.getInstance()

    /**
     * The yyyy-MM-dd pattern is sent to the API in Latin digits, whatever the device's locale;
     * displayDateFormat is used only for button labels.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
    /**
     * Uses the device locale because it only produces button labels, never API values.
     */
    private val displayDateFormat = SimpleDateFormat("dd MMM yyyy", Locale.getDefault())
    /**
     * Same pattern as displayDateFormat, kept as a separate instance for the transaction dates in
     * preview rows.
     */
    private val txnDisplayDate = SimpleDateFormat("dd MMM yyyy", Locale.getDefault())

    /**
     * Recomputed on every read, so it follows singleAccountType after onViewCreated sets it.
     */
    private val isSingleAccountMode: Boolean get() = singleAccountType != null

    companion object {
        /**
         * Bundle keys shared by the factory methods and onViewCreated. Changing a key on one side
         * breaks the hand-off.
         */
        private const val ARG_ACCOUNT_TYPE = "account_type"
        private const val ARG_ACCOUNT_NAME = "account_name"
        private const val ARG_PDF_ONLY = "pdf_only"

        /** Opens the statement of a single account */
        fun forAccount(accountType: String, accountName: String): StatementFragment {
            // Sets both account keys, so onViewCreated finds an account type and enters
            // per-account mode.
            return StatementFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_ACCOUNT_TYPE, accountType)
                    putString(ARG_ACCOUNT_NAME, accountName)
                }
            }
        }

        /** Opens the PDF download shortcut (full statement by default) */
        fun forPdfDownload(): StatementFragment {
            // Sets only the PDF flag. With no account type in the bundle, onViewCreated takes the
            // full-statement path.
            return StatementFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(ARG_PDF_ONLY, true)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager attaches the returned root itself.
        _binding = FragmentStatementBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Null arguments leave both account fields null, which selects the full-statement mode.
        singleAccountType = arguments?.getString(ARG_ACCOUNT_TYPE)
        singleAccountName = arguments?.getString(ARG_ACCOUNT_NAME)
        // The comparison with true turns a missing arguments bundle into false.
        isPdfShortcut = arguments?.getBoolean(ARG_PDF_ONLY, false) == true

        // A repository is built each time the view is created. ViewModelProvider scoped to this
        // fragment returns the existing view model across view recreation, so the factory only
        // runs when no instance exists yet.
        val tokenManager = TokenManager(requireContext())
        val api = RetrofitClient.getInstance(tokenManager, requireContext())
        val repository = SaccoRepository(api, tokenManager)
        viewModel = ViewModelProvider(this, StatementViewModel.Factory(repository))[StatementViewModel::class.java]

        if (isSingleAccountMode) {
            setupSingleAccountMode()
        } else {
            // Default last-1-year range for full statement
            fromDate = Calendar.getInstance().apply { add(Calendar.YEAR, -1) }
            setupFullStatementMode()
        }
    }

    // ── Mode 2: Per-account preview ─────────────────────────────────────────────
    private fun setupSingleAccountMode() {
        // Falls back to a generic title when no account name was passed.
        binding.tvTitle.text = "${singleAccountName ?: "Account"} Statement"
        binding.dateFilterLayout.visible()
        binding.cardBalanceSummary.gone()
        binding.btnDownload.text = "📄 Download ${singleAccountName} Statement"
        // Sets the button labels to the default range before any picker changes it.
        updateDateDisplay()

        // The customer observer below displays the result of this load.
        viewModel.loadData()

        // Fills the profile card only on success. Loading and error states leave the previous text
        // in place.
        viewModel.customer.observe(viewLifecycleOwner) { resource ->
            if (resource is Resource.Success) {
                val c = resource.data
                binding.tvName.text = c.displayName
                binding.tvCustNo.text = c.custNo
                binding.tvEmail.text = c.regEmail ?: "—"
                binding.tvPhone.text = c.mobile
            }
        }

        // The fetch starts before the statement observer is attached. LiveData delivers its latest
        // value when an observer registers, so an early result still reaches the preview.
        fetchSingleAccountStatement()

        // Drives the spinner and the preview for the per-account load. Errors only show a toast
        // and keep the old table.
        viewModel.accountStatement.observe(viewLifecycleOwner) { resource ->
            when (resource) {
                is Resource.Loading -> binding.progressBar.visible()
                is Resource.Success -> {
                    binding.progressBar.gone()
                    displayAccountStatementPreview(resource.data)
                }
                is Resource.Error -> {
                    binding.progressBar.gone()
                    toast(resource.message)
                }
            }
        }

        // In this mode isLoading only gates the download button; the spinner follows
        // accountStatement instead.
        viewModel.isLoading.observe(viewLifecycleOwner) { loading ->
            binding.btnDownload.isEnabled = !loading
        }

        binding.btnDownload.setOnClickListener { generatePdf() }
        // A picked date replaces the field and refreshes the labels, but no fetch happens until
        // Fetch is tapped.
        binding.btnFromDate.setOnClickListener { pickDate(fromDate) { fromDate = it; updateDateDisplay() } }
        binding.btnToDate.setOnClickListener { pickDate(toDate) { toDate = it; updateDateDisplay() } }
        binding.btnFetch.setOnClickListener { fetchSingleAccountStatement() }
    }

    private fun fetchSingleAccountStatement() {
        // Returns without loading when no account type is set, which only happens outside
        // per-account mode.
        val type = singleAccountType ?: return
        // Both bounds go to the API as yyyy-MM-dd in the US locale, taken from the current
        // calendars.
        viewModel.loadAccountStatement(
            accountType = type,
            fromDate = dateFormat.format(fromDate.time),
            toDate = dateFormat.format(toDate.time)
        )
    }

    // ── Mode 1 & 3: Full consolidated statement preview ─────────────────────────
    private fun setupFullStatementMode() {
        binding.tvTitle.text = "Full Account Statement"
        binding.dateFilterLayout.visible()
        // The balance card appears only in full mode; its values come from balanceSummary.
        binding.cardBalanceSummary.visible()
        updateDateDisplay()

        binding.btnFromDate.setOnClickListener { pickDate(fromDate) { fromDate = it; updateDateDisplay() } }
        binding.btnToDate.setOnClickListener { pickDate(toDate) { toDate = it; updateDateDisplay() } }
        binding.btnFetch.setOnClickListener { fetchFullStatement() }

        // The customer and balance-summary observers below read what the view model holds after
        // this call.
        viewModel.loadData()

        viewModel.customer.observe(viewLifecycleOwner) { resource ->
            if (resource is Resource.Success) {
                val c = resource.data
                binding.tvName.text = c.displayName
                binding.tvCustNo.text = c.custNo
                binding.tvEmail.text = c.regEmail ?: "—"
                binding.tvPhone.text = c.mobile
            }
        }

        // Shows the savings and loan totals on success. The same summary also backs the fallback
        // PDF in generatePdf.
        viewModel.balanceSummary.observe(viewLifecycleOwner) { resource ->
            if (resource is Resource.Success) {
                binding.tvSavingsBalance.text = formatCurrency(resource.data.savingsBalance)
                binding.tvLoanBalance.text = formatCurrency(resource.data.loanBalance)
            }
        }

        // Renders the consolidated preview. Errors toast and keep the previous table.
        viewModel.fullStatement.observe(viewLifecycleOwner) { resource ->
            when (resource) {
                is Resource.Loading -> binding.progressBar.visible()
                is Resource.Success -> {
                    binding.progressBar.gone()
                    displayFullStatementPreview(resource.data)
                }
                is Resource.Error -> {
                    binding.progressBar.gone()
                    toast(resource.message)
                }
            }
        }

        // Here isLoading drives the spinner as well as the button, so both this observer and
        // fullStatement toggle the same progress bar.
        viewModel.isLoading.observe(viewLifecycleOwner) { loading ->
            if (loading) binding.progressBar.visible() else binding.progressBar.gone()
            binding.btnDownload.isEnabled = !loading
        }

        // Null values are ignored. Any non-null message is shown as a toast each time it is
        // delivered.
        viewModel.error.observe(viewLifecycleOwner) { error ->
            error?.let { toast(it) }
        }

        binding.btnDownload.setOnClickListener { generatePdf() }

        // Auto-fetch on open
        fetchFullStatement()
    }

    /**
     * Formats the current range and asks the view model for the consolidated statement.
     */
    private fun fetchFullStatement() {
        val from = dateFormat.format(fromDate.time)
        val to = dateFormat.format(toDate.time)
        viewModel.loadFullStatement(from, to)
    }

    // ── Preview renderers ───────────────────────────────────────────────────────
    private fun displayAccountStatementPreview(stmt: AccountStatement) {
        // Hide the simple text preview and build a rich table layout
        binding.tvStatementPreview.gone()

        // Build table dynamically inside a container we add below
        val previewContainer = getOrCreatePreviewContainer()
        // Clearing first makes each fetch replace the table rather than add to it.
        previewContainer.removeAllViews()
        previewContainer.visible()

        // Header row
        addPreviewHeader(previewContainer, stmt.accountName, stmt.periodFrom, stmt.periodTo)

        // BBF row
        addBbfRow(previewContainer, stmt.balanceBroughtForward)

        // Transaction rows
        stmt.lines.forEach { line ->
            addTransactionRow(previewContainer, line)
        }

        // Closing balance row
        addClosingRow(previewContainer, stmt.closingBalance)
    }

    /**
     * Builds one block per account: a header, a B/F row, the transaction rows, a closing row and a
     * spacer.
     */
    private fun displayFullStatementPreview(full: FullStatementResponse) {
        binding.tvStatementPreview.gone()

        val previewContainer = getOrCreatePreviewContainer()
        previewContainer.removeAllViews()
        previewContainer.visible()

        // An empty account list produces one message instead of tables. An account with no lines
        // still gets its header, B/F and closing rows.
        if (full.accounts.isEmpty()) {
            val emptyText = TextView(requireContext()).apply {
                text = "No transactions found for this period."
                setTextColor(resources.getColor(R.color.text_secondary, null))
                setPadding(dp(16), dp(24), dp(16), dp(24))
                textSize = 14f
            }
            previewContainer.addView(emptyText)
            return
        }

        full.accounts.forEach { acct ->
            addPreviewHeader(previewContainer, acct.accountName, acct.periodFrom, acct.periodTo)
            addBbfRow(previewContainer, acct.balanceBroughtForward)
            acct.lines.forEach { line ->
                addTransactionRow(previewContainer, line)
            }
            addClosingRow(previewContainer, acct.closingBalance)

            // Separator between accounts
            val spacer = View(requireContext()).apply {
                // A 12dp blank gap follows every account block, including the last one.
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, dp(12)
                )
            }
            previewContainer.addView(spacer)
        }
    }

    /**
     * Looks up the container by tag in the preview's parent and creates and inserts it only on the
     * first call. Later calls reuse the same container, so removeAllViews in the callers clears
     * the previous table.
     */
    private fun getOrCreatePreviewContainer(): LinearLayout {
        val tag = "previewContainer"
        // If the preview has no ViewGroup parent, a detached layout is returned, and rows added to
        // it are not shown.
        val parent = binding.tvStatementPreview.parent as? ViewGroup ?: return LinearLayout(requireContext())
        // findViewWithTag checks the parent itself and all its descendants.
        val existing = parent.findViewWithTag<LinearLayout>(tag)
        if (existing != null) return existing

        val container = LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            this.tag = tag
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply { topMargin = dp(16) }
            setBackgroundColor(resources.getColor(R.color.white, null))
            setPadding(0, 0, 0, dp(8))
        }
        // Insert right after tvStatementPreview in the parent
        val idx = parent.indexOfChild(binding.tvStatementPreview) + 1
        parent.addView(container, idx)
        return container
    }

    /**
     * Adds three views: the account-name bar, the period line and the column headers.
     */
    private fun addPreviewHeader(container: LinearLayout, name: String?, from: String?, to: String?) {
        // Account name header
        val headerText = TextView(requireContext()).apply {
            text = name
            setTextColor(resources.getColor(R.color.white, null))
            setBackgroundColor(resources.getColor(R.color.primary, null))
            textSize = 14f
            setTypeface(null, Typeface.BOLD)
            setPadding(dp(12), dp(10), dp(12), dp(10))
        }
        container.addView(headerText)

        // Period subtitle
        val periodText = TextView(requireContext()).apply {
            // The period bounds are shown exactly as the statement supplies them, without
            // reformatting.
            text = "Period: $from  to  $to"
            setTextColor(resources.getColor(R.color.text_secondary, null))
            textSize = 11f
            setPadding(dp(12), dp(4), dp(12), dp(4))
            setBackgroundColor(resources.getColor(R.color.surface, null))
        }
        container.addView(periodText)

        // Column header row
        addColumnHeaders(container)
    }

    /**
     * Column weights are 2, 3, 2, 2 and 2, which total 11, so Description gets 3/11 of the row
     * width. Every row type uses the same weights so the columns line up.
     */
    private fun addColumnHeaders(container: LinearLayout) {
        val row = LinearLayout(requireContext()).apply {
            orientation = LinearLayout.HORIZONTAL
            setPadding(dp(12), dp(6), dp(12), dp(6))
            setBackgroundColor(resources.getColor(R.color.surface, null))
        }
        val cols = listOf("Date" to 2f, "Description" to 3f, "Debit" to 2f, "Credit" to 2f, "Balance" to 2f)
        cols.forEach { (label, weight) ->
            row.addView(TextView(requireContext()).apply {
                text = label
                textSize = 10f
                setTypeface(null, Typeface.BOLD)
                setTextColor(resources.getColor(R.color.text_secondary, null))
                // A width of 0 with a weight makes the cell take its share of the row width
                // instead of sizing to its text.
                layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, weight)
                // Numeric columns are right-aligned; only Description stays at the start.
                if (label != "Description") gravity = Gravity.END
            })
        }
        container.addView(row)
        addDivider(container)
    }

    /**
     * The opening-balance row places its label under Description and the amount under Balance.
     */
    private fun addBbfRow(container: LinearLayout, bbf: Double) {
        val row = LinearLayout(requireContext()).apply {
            orientation = LinearLayout.HORIZONTAL
            setPadding(dp(12), dp(6), dp(12), dp(6))
            setBackgroundColor(resources.getColor(R.color.accent_50, null))
        }
        row.addView(TextView(requireContext()).apply {
            // This blank cell keeps the date column's width so the label lines up under
            // Description.
            text = ""; layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 2f)
            textSize = 11f
        })
        row.addView(TextView(requireContext()).apply {
            text = "Balance B/F"
            setTypeface(null, Typeface.BOLD_ITALIC)
            setTextColor(resources.getColor(R.color.text_primary, null))
            layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 3f)
            textSize = 11f
        })
        // Debit and credit cells stay empty for the opening balance.
        row.addView(emptyCell(2f))
        row.addView(emptyCell(2f))
        row.addView(TextView(requireContext()).apply {
            text = formatCurrency(bbf)
            setTypeface(null, Typeface.BOLD)
            setTextColor(resources.getColor(R.color.primary, null))
            layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 2f)
            gravity = Gravity.END
            textSize = 11f
        })
        container.addView(row)
        addDivider(container)
    }

    /**
     * One row per statement line. The date is reformatted, the description is capped at two lines,
     * and the amounts are right-aligned.
     */
    private fun addTransactionRow(container: LinearLayout, line: StatementLine) {
        val row = LinearLayout(requireContext()).apply {
            orientation = LinearLayout.HORIZONTAL
            setPadding(dp(12), dp(5), dp(12), dp(5))
        }
        // Reparses the API date for display. Any failure, including a null parse result that trips
        // the non-null assertion, falls back to the raw string.
        val displayDate = try {
            val d = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(line.date)
            txnDisplayDate.format(d!!)
        } catch (e: Exception) { line.date }

        row.addView(TextView(requireContext()).apply {
            text = displayDate
            textSize = 10f
            setTextColor(resources.getColor(R.color.text_secondary, null))
            layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 2f)
        })
        row.addView(TextView(requireContext()).apply {
            text = line.description
            textSize = 10f
            setTextColor(resources.getColor(R.color.text_primary, null))
            layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 3f)
            maxLines = 2
            ellipsize = android.text.TextUtils.TruncateAt.END
        })
        row.addView(TextView(requireContext()).apply {
            // A null, zero or negative amount leaves the cell blank, so a line usually shows only
            // its debit or its credit.
            text = if (line.debit != null && line.debit > 0) formatCurrency(line.debit) else ""
            textSize = 10f
            setTextColor(resources.getColor(R.color.red_500, null))
            layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 2f)
            gravity = Gravity.END
        })
        row.addView(TextView(requireContext()).apply {
            text = if (line.credit != null && line.credit > 0) formatCurrency(line.credit) else ""
            textSize = 10f
            setTextColor(resources.getColor(R.color.green_500, null))
            layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 2f)
            gravity = Gravity.END
        })
        row.addView(TextView(requireContext()).apply {
            // The running balance is always shown, even when both amount cells are blank.
            text = formatCurrency(line.balance)
            textSize = 10f
            setTypeface(null, Typeface.BOLD)
            setTextColor(resources.getColor(R.color.text_primary, null))
            layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 2f)
            gravity = Gravity.END
        })

        container.addView(row)
        // Transaction rows use the light divider; header and B/F rows use the heavier one.
        addDivider(container, light = true)
    }

    /**
     * No divider follows the closing row; in full mode the spacer separates accounts instead.
     */
    private fun addClosingRow(container: LinearLayout, closing: Double) {
        val row = LinearLayout(requireContext()).apply {
            orientation = LinearLayout.HORIZONTAL
            setPadding(dp(12), dp(8), dp(12), dp(8))
            setBackgroundColor(resources.getColor(R.color.surface, null))
        }
        row.addView(emptyCell(2f))
        row.addView(TextView(requireContext()).apply {
            text = "Closing Balance"
            setTypeface(null, Typeface.BOLD)
            setTextColor(resources.getColor(R.color.primary, null))
            layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 3f)
            textSize = 12f
        })
        row.addView(emptyCell(2f))
        row.addView(emptyCell(2f))
        row.addView(TextView(requireContext()).apply {
            text = formatCurrency(closing)
            setTypeface(null, Typeface.BOLD)
            setTextColor(resources.getColor(R.color.primary, null))
            layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 2f)
            gravity = Gravity.END
            textSize = 12f
        })
        container.addView(row)
    }

    /**
     * A blank cell with only a weight, used to hold a column's width.
     */
    private fun emptyCell(weight: Float) = TextView(requireContext()).apply {
        layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, weight)
    }

    private fun addDivider(container: LinearLayout, light: Boolean = false) {
        val div = View(requireContext()).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 1
            ).apply { marginStart = dp(12); marginEnd = dp(12) }
            setBackgroundColor(resources.getColor(if (light) R.color.divider else R.color.text_secondary, null))
            alpha = if (light) 0.3f else 0.15f
        }
        container.addView(div)
    }

    /**
     * Converts dp to pixels and truncates the result. For example, at density 1.5, dp(5) is 7.5
     * and becomes 7.
     */
    private fun dp(value: Int) = (value * resources.displayMetrics.density).toInt()

    // ── Shared helpers ──────────────────────────────────────────────────────────
    private fun updateDateDisplay() {
        // Relabels both buttons from the current calendars. Call it after any change to fromDate
        // or toDate.
        binding.btnFromDate.text = "From: ${displayDateFormat.format(fromDate.time)}"
        binding.btnToDate.text = "To: ${displayDateFormat.format(toDate.time)}"
    }

    /**
     * Opens the dialog at the given calendar's date. The callback builds a new Calendar with the
     * picked date and the current time of day. The zero-based month passes straight through from
     * Calendar to the dialog and back.
     */
    private fun pickDate(current: Calendar, onPicked: (Calendar) -> Unit) {
        DatePickerDialog(
            requireContext(),
            { _, y, m, d ->
                val picked = Calendar.getInstance().apply { set(y, m, d) }
                onPicked(picked)
            },
            current.get(Calendar.YEAR),
            current.get(Calendar.MONTH),
            current.get(Calendar.DAY_OF_MONTH)
        ).show()
    }

    // ── PDF Generation ──────────────────────────────────────────────────────────
    private fun generatePdf() {
        // Stops with a toast unless the customer profile has loaded successfully.
        val customer = (viewModel.customer.value as? Resource.Success)?.data
            ?: run { toast("Profile not loaded"); return }

        // The button is disabled and the spinner shown before the background work starts. The
        // failure branch below restores both.
        binding.btnDownload.isEnabled = false
        binding.progressBar.visible()
        // The dialog handle is dismissed on failure and passed on to GeneratePdfSuccess on
        // success.
        val progress = showLoading("Generating PDF statement...")

        // PDF building and the TokenManager lookups run off the main thread.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val tokenManager = TokenManager(requireContext())

                // Prefer company info from freshly loaded statement; fall back to TokenManager
                val statementCompanyInfo = if (isSingleAccountMode)
                    (viewModel.accountStatement.value as? Resource.Success)?.data?.companyInfo
                else
                    (viewModel.fullStatement.value as? Resource.Success)?.data?.companyInfo

                // Each company field takes a non-blank value from the loaded statement first, then
                // TokenManager, and a fixed default if that getter throws. A blank statement value
                // counts as missing.
                val companyName    = statementCompanyInfo?.companyName?.takeIf { it.isNotBlank() }
                                        ?: try { tokenManager.getCompanyName() } catch (e: Exception) { "SACCO MIS" }
                val companyAddress = statementCompanyInfo?.companyAddress?.takeIf { it.isNotBlank() }
                                        ?: try { tokenManager.getCompanyAddress() } catch (e: Exception) { "" }
                val companyContact = statementCompanyInfo?.companyContact?.takeIf { it.isNotBlank() }
                                        ?: try { tokenManager.getCompanyContact() } catch (e: Exception) { "" }
                val companyLocation= statementCompanyInfo?.companyLocation?.takeIf { it.isNotBlank() }
                                        ?: try { tokenManager.getCompanyLocation() } catch (e: Exception) { "" }

                // In per-account mode the accountStatement must hold a success, or the thrown
                // message reaches the failure toast.
                val file = if (isSingleAccountMode) {
                    // Per-account PDF: use freshly loaded statement with companyInfo
                    val stmt = (viewModel.accountStatement.value as? Resource.Success)?.data
                        ?: throw Exception("Statement not loaded yet. Tap Fetch first.")
                    PdfStatementGenerator.generateAccountStatement(
                        context = requireContext(),
                        customer = customer,
                        account = stmt,
                        companyName = companyName,
                        companyAddress = companyAddress,
                        companyContact = companyContact,
                        companyLocation = companyLocation
                    )
                } else {
                    // Full/combined PDF
                    val fullStmt = (viewModel.fullStatement.value as? Resource.Success)?.data
                    // If the full statement has not loaded, the code falls back to the balance
                    // summary. If neither has loaded, it throws "Balance not loaded".
                    if (fullStmt != null) {
                        // Consolidated PDF from the full statement
                        PdfStatementGenerator.generateConsolidatedStatement(
                            context = requireContext(),
                            customer = customer,
                            statement = fullStmt,
                            companyName = companyName,
                            companyAddress = companyAddress,
                            companyContact = companyContact,
                            companyLocation = companyLocation
                        )
                    } else {
                        // Fallback: build from balance summary data
                        val summary = (viewModel.balanceSummary.value as? Resource.Success)?.data
                            ?: throw Exception("Balance not loaded")
                        // Builds the PDF from the summary's savings and loan transaction lists and
                        // totals rather than from statement lines.
                        PdfStatementGenerator.generateStatement(
                            context = requireContext(),
                            customer = customer,
                            savingsTransactions = summary.savingsTransactions,
                            loanTransactions = summary.loanTransactions,
                            savingsBalance = summary.savingsBalance,
                            loanBalance = summary.loanBalance,
                            companyName = companyName,
                            companyAddress = companyAddress,
                            companyContact = companyContact,
                            companyLocation = companyLocation
                        )
                    }
                }
                // Success handling runs on the main thread because it touches the fragment and the
                // progress dialog.
                withContext(Dispatchers.Main) {
                    GeneratePdfSuccess(this@StatementFragment, progress, file).run()
                }
            } catch (e: Exception) {
                // Failure path: dismiss the dialog, restore the controls if the view still exists,
                // and show the exception message.
                withContext(Dispatchers.Main) {
                    progress.dismiss()
                    // Uses _binding because the view may be destroyed before the background work
                    // ends.
                    _binding?.let {
                        it.btnDownload.isEnabled = true
                        it.progressBar.gone()
                    }
                    toast("Failed to generate PDF: ${e.message}")
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so no views are held after the view is destroyed; binding throws from
        // this point on.
        _binding = null
    }
}
