/*
 * Drives the member dashboard screen. It builds a DashboardViewModel over a repository, observes
 * its LiveData streams and turns each Resource state into shimmer, toasts, loading dialogs or the
 * next dialog. Money flows are chains: a dialog button calls the view model, an observer reacts to
 * the result and opens the next dialog. Withdrawal goes quote, confirm, OTP, then final; a loan
 * goes types, form, quote, apply, then an optional OTP. The pending fields carry the user's inputs
 * between those steps, two main-looper handlers rotate a carousel and a balance announcer every 15
 * seconds, and a persisted flag masks every balance.
 */
package com.galderio.ui.dashboard

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.textfield.TextInputEditText
import com.galderio.R
import com.galderio.data.api.RetrofitClient
import com.galderio.data.models.CustomerAccount
import com.galderio.data.models.CustomerProfile
import com.galderio.data.models.DividendSlipRow
import com.galderio.data.models.DividendSlipsListResponse
import com.galderio.data.models.LoanQuoteResponse
import com.galderio.data.models.MobileLoanType
import com.galderio.data.models.PdfSaveResult
import com.galderio.data.models.WithdrawalQuote
import com.galderio.data.repository.SaccoRepository
import com.galderio.databinding.FragmentDashboardBinding
import com.galderio.ui.statement.StatementFragment
import com.galderio.ui.transactions.TransactionsFragment
import com.galderio.utils.LoadingDialog
import com.galderio.utils.Resource
import com.galderio.utils.TokenManager
import com.galderio.utils.formatCurrency
import com.galderio.utils.gone
import com.galderio.utils.showLoading
import com.galderio.utils.toast
import com.galderio.utils.visible
import kotlinx.coroutines.launch

class DashboardFragment : Fragment() {

    /**
     * Non-null only from onCreateView to onDestroyView; callbacks that can run later, such as
     * handler runnables and animation end actions, test this field directly rather than going
     * through binding.
     */
    private var _binding: FragmentDashboardBinding? = null
    /**
     * Throws if read outside the view's lifetime, so only code that runs while the view exists may
     * use it.
     */
    private val binding get() = _binding!!
    private lateinit var viewModel: DashboardViewModel
    /**
     * Set by the customer observer; the deposit, withdraw and loan dialogs refuse to open, with a
     * toast, until it is loaded.
     */
    private var currentCustomer: CustomerProfile? = null
    /**
     * Latest accounts list. Deposit offers all of it, withdrawal drops loan accounts, and the
     * balance announcer rotates through it.
     */
    private var allAccounts: List<CustomerAccount> = emptyList()

    /**
     * Stored when a withdrawal quote is requested and reused by the initiate and OTP-confirm
     * calls, so the account and amount stay fixed across steps. Reset to empty on final success or
     * OTP cancel.
     */
    private var pendingWithdrawalAccountId = ""
    private var pendingWithdrawalAmount = ""

    /**
     * Loan form inputs kept between the quote call and the apply and OTP calls. Keys are custNo,
     * amount, loanType, period and purpose; period is an Int and the rest are Strings, matching
     * the casts where it is read.
     */
    private var pendingLoanParams: Map<String, Any>? = null
    /**
     * At most one loading dialog is held; showLoadingDialog dismisses any existing one before
     * storing the new one.
     */
    private var loadingDlg: LoadingDialog? = null
    /**
     * Carousel auto-advance loop state, created in showCarouselItems and torn down in
     * onDestroyView.
     */
    private var carouselHandler: Handler? = null
    private var carouselRunnable: Runnable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated without attaching; the fragment attaches the returned root itself.
        _binding = FragmentDashboardBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Builds the dependency chain by hand: token store, API client, repository, then the view
        // model through its factory, scoped to this fragment.
        val tm = TokenManager(requireContext())
        val api = RetrofitClient.getInstance(tm, requireContext())
        val repo = SaccoRepository(api, tm)
        viewModel = ViewModelProvider(this, DashboardViewModel.Factory(repo))[DashboardViewModel::class.java]

        // Pull-to-refresh reloads the dashboard; the balances observer turns the spinner off on
        // any result.
        binding.swipeRefresh.setOnRefreshListener { viewModel.loadDashboard() }
        binding.btnPay.setOnClickListener { showDepositDialog() }
        binding.btnWithdraw.setOnClickListener { showWithdrawDialog() }
        // Only fetches loan types here; the loan dialog opens from the mobileLoanTypes observer
        // once they arrive.
        binding.btnApplyLoan.setOnClickListener { viewModel.loadMobileLoanTypes() }
        binding.btnStatement.setOnClickListener { showStatementOptionsDialog() }
        binding.btnTransactions.setOnClickListener {
            (activity as? MainActivity)?.loadFragment(TransactionsFragment())
        }
        binding.btnDividendSlip.setOnClickListener {
            viewModel.loadDividendSlips()
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // The saved mask flag is read asynchronously; until it arrives the default false
            // applies, then the icon and balances are redrawn.
            balancesHidden = tm.getBalancesHidden()
            binding.btnToggleBalance.text = if (balancesHidden) "🙈" else "👁"
            renderBalances()
        }
        binding.btnToggleBalance.setOnClickListener {
            // Toggles and redraws at once; the new value is saved in the background so it persists
            // across launches.
            balancesHidden = !balancesHidden
            binding.btnToggleBalance.text = if (balancesHidden) "🙈" else "👁"
            renderBalances()
            viewLifecycleOwner.lifecycleScope.launch {
                tm.saveBalancesHidden(balancesHidden)
            }
        }

        // Observers are registered before the first load so every result of that load reaches
        // them.
        observeData()
        viewModel.loadDashboard()
        setupCarousel()
    }

    /**
     * Shows three built-in slides at once so the pager is never empty, then swaps in server
     * promotions when a non-empty list arrives. An empty or failed response leaves the fallback
     * slides in place.
     */
    private fun setupCarousel() {
        // Show fallback items immediately
        val fallback = listOf(
            CarouselItem("Save More, Earn More", "Open a fixed deposit today and enjoy higher returns", "#0D2C6D"),
            CarouselItem("Mobile Loans Available", "Get instant loans up to your limit. Apply now!", "#D01B22"),
            CarouselItem("Financial Literacy", "Track your spending and grow your savings", "#1A4DAD")
        )
        showCarouselItems(fallback)

        // Load promotions from API; replace fallback when data arrives
        viewModel.promotions.observe(viewLifecycleOwner) { res ->
            if (res is Resource.Success && res.data.isNotEmpty()) {
                // Colors cycle by index: with five colors, the sixth promotion (i = 5) gets the
                // first color again.
                val colors = listOf("#0D2C6D", "#D01B22", "#1A4DAD", "#A81419", "#091E4A")
                // A blank subtitle falls back to the first 80 characters of the body, and a blank
                // image URL becomes null.
                val items = res.data.mapIndexed { i, p ->
                    CarouselItem(
                        title = p.title,
                        subtitle = p.subtitle.ifBlank { p.body.take(80) },
                        bgColor = colors[i % colors.size],
                        imageUrl = p.imageUrl?.takeIf { it.isNotBlank() }
                    )
                }
                showCarouselItems(items)
            }
        }
        viewModel.loadPromotions()
    }

    /**
     * Replaces the adapter and restarts the auto-advance loop. It runs once for the fallback and
     * again for promotions, so the old handler's pending posts are dropped first; otherwise two
     * loops would step the pager.
     */
    private fun showCarouselItems(items: List<CarouselItem>) {
        binding.carouselPager.adapter = CarouselAdapter(items)
        // With three items the pager starts at 150, a multiple of the item count, leaving 150
        // positions behind it to swipe back through.
        binding.carouselPager.setCurrentItem(items.size * 50, false) // start in middle for infinite loop

        carouselHandler?.removeCallbacksAndMessages(null)
        carouselHandler = Handler(Looper.getMainLooper())
        // Each run advances one page with animation and reposts itself after 15 seconds; it stops
        // quietly once the view is gone.
        carouselRunnable = object : Runnable {
            override fun run() {
                if (_binding == null) return
                binding.carouselPager.setCurrentItem(binding.carouselPager.currentItem + 1, true)
                carouselHandler?.postDelayed(this, 15000)
            }
        }
        carouselHandler?.postDelayed(carouselRunnable!!, 15000)
    }

    private fun observeData() {
        viewModel.customer.observe(viewLifecycleOwner) { res ->
            if (res is Resource.Success) {
                // Kept for the dialogs, which need custNo.
                currentCustomer = res.data
                // The name comes from firstName when it is non-blank, otherwise from the first
                // space-separated word of fullName; for example, fullName "A B" greets "A".
                val name = res.data.firstName?.takeIf { it.isNotBlank() }
                    ?: res.data.fullName.split(" ").firstOrNull() ?: "Member"
                binding.tvWelcome.text = "Hello, $name 👋"
                binding.tvCustNo.text = "A/C No: ${res.data.custNo}"
            } else if (res is Resource.Error) {
                toast(res.message)
            }
        }

        // Every state, Loading included, stops the pull-to-refresh spinner. Loading swaps the
        // content for shimmer until Success or Error arrives.
        viewModel.balances.observe(viewLifecycleOwner) { res ->
            binding.swipeRefresh.isRefreshing = false
            when (res) {
                is Resource.Loading -> {
                    binding.shimmerLayout.visible()
                    binding.shimmerLayout.startShimmer()
                    binding.contentLayout.gone()
                }
                is Resource.Success -> {
                    binding.shimmerLayout.stopShimmer()
                    binding.shimmerLayout.gone()
                    binding.contentLayout.visible()
                    // Cached so renderBalances and the announcer can redraw after a mask toggle
                    // without refetching.
                    lastSavings = res.data.savingsBalance
                    lastLoans   = res.data.loanBalance
                    lastTotal   = res.data.totalBalance
                    renderBalances()
                }
                is Resource.Error -> {
                    // On error the content comes back with whatever values were last rendered.
                    binding.shimmerLayout.stopShimmer(); binding.shimmerLayout.gone()
                    binding.contentLayout.visible(); toast(res.message)
                }
            }
        }

        viewModel.accounts.observe(viewLifecycleOwner) { res ->
            if (res is Resource.Success) {
                allAccounts = res.data
                // Each new accounts list restarts the announcer from the first account.
                startBalanceAnnouncer()
            }
        }

        viewModel.mobileLoanTypes.observe(viewLifecycleOwner) { res ->
            when (res) {
                is Resource.Success -> {
                    // The loan dialog opens only when at least one product exists.
                    if (res.data.isNotEmpty()) showLoanDialog(res.data)
                    else toast("No mobile loan products available")
                }
                is Resource.Error -> toast(res.message)
                is Resource.Loading -> {}
            }
        }

        // The observers from here down to dividendPdfResult, loanResult aside, share one pattern:
        // skip null, close any loading dialog, open a new one for Loading, and on Success or Error
        // act and then call the matching clear method.
        viewModel.loanQuote.observe(viewLifecycleOwner) { res ->
            if (res == null) return@observe
            dismissLoadingDialog()
            when (res) {
                is Resource.Loading -> showLoadingDialog("Calculating loan charges...")
                is Resource.Success -> {
                    showLoanQuoteDialog(res.data)
                    // Cleared once shown, because LiveData hands its latest value to any new
                    // observer, such as the one registered when the view is recreated.
                    viewModel.clearLoanQuote()
                }
                is Resource.Error -> {
                    toast(res.message)
                    viewModel.clearLoanQuote()
                }
            }
        }

        // Loading is ignored and the dialog is closed only on Success or Error, because the Apply
        // and OTP buttons open the loading dialog themselves before calling applyLoan.
        viewModel.loanResult.observe(viewLifecycleOwner) { res ->
            res ?: return@observe
            when (res) {
                is Resource.Loading -> {} // already showing spinner
                is Resource.Success -> {
                    dismissLoadingDialog()
                    val r = res.data
                    if (r.otpSent) {
                        // Backend sent OTP to registered phone — prompt user for it
                        showLoanOtpDialog(r.message)
                    } else {
                        // No code was needed, so the stored form is discarded and balances reload.
                        toast(r.message)
                        pendingLoanParams = null
                        viewModel.loadDashboard()
                    }
                    viewModel.clearLoanResult()
                }
                is Resource.Error -> {
                    dismissLoadingDialog()
                    toast(res.message)
                    viewModel.clearLoanResult()
                }
            }
        }

        // A success message is toasted and the dashboard reloads to show the effect.
        viewModel.actionResult.observe(viewLifecycleOwner) { res ->
            res ?: return@observe
            dismissLoadingDialog()
            when (res) {
                is Resource.Loading -> showLoadingDialog("Processing...")
                is Resource.Success -> { toast(res.data); viewModel.loadDashboard(); viewModel.clearActionResult() }
                is Resource.Error   -> { toast(res.message); viewModel.clearActionResult() }
            }
        }

        // ── Withdrawal Quote → show confirm dialog ──
        viewModel.withdrawalQuote.observe(viewLifecycleOwner) { res ->
            res ?: return@observe
            dismissLoadingDialog()
            when (res) {
                is Resource.Loading -> showLoadingDialog("Getting charges...")
                is Resource.Success -> {
                    // The confirm dialog takes its figures from the quote, while the account and
                    // amount sent later come from the pending fields.
                    showWithdrawalConfirmDialog(res.data)
                    viewModel.clearWithdrawalQuote()
                }
                is Resource.Error -> {
                    toast(res.message)
                    viewModel.clearWithdrawalQuote()
                }
            }
        }

        // ── Withdrawal OTP sent → show OTP input ──
        viewModel.withdrawalOtp.observe(viewLifecycleOwner) { res ->
            res ?: return@observe
            dismissLoadingDialog()
            when (res) {
                is Resource.Loading -> showLoadingDialog("Sending confirmation code...")
                is Resource.Success -> {
                    val r = res.data
                    // If the backend sent a code, the user is asked for it; otherwise its message
                    // is shown and balances reload.
                    if (r.otpSent) {
                        showWithdrawalOtpDialog(r.message)
                    } else {
                        toast(r.message)
                        viewModel.loadDashboard()
                    }
                    viewModel.clearWithdrawalOtp()
                }
                is Resource.Error -> {
                    toast(res.message)
                    viewModel.clearWithdrawalOtp()
                }
            }
        }

        // ── Withdrawal final response ──
        viewModel.withdrawalFinal.observe(viewLifecycleOwner) { res ->
            res ?: return@observe
            dismissLoadingDialog()
            when (res) {
                is Resource.Loading -> showLoadingDialog("Processing withdrawal...")
                is Resource.Success -> {
                    toast(res.data.message)
                    // Stored inputs are cleared only on success; after an error they remain set.
                    pendingWithdrawalAccountId = ""
                    pendingWithdrawalAmount = ""
                    viewModel.loadDashboard()
                    viewModel.clearWithdrawalFinal()
                }
                is Resource.Error -> {
                    toast(res.message)
                    viewModel.clearWithdrawalFinal()
                }
            }
        }

        // ── Dividend Slips list → show picker ──────────────────────────
        viewModel.dividendSlips.observe(viewLifecycleOwner) { res ->
            res ?: return@observe
            dismissLoadingDialog()
            when (res) {
                is Resource.Loading -> showLoadingDialog("Fetching your dividend slips...")
                is Resource.Success -> {
                    // Opens the picker, or the empty-state message when there are no slips.
                    showDividendSlipsList(res.data)
                    viewModel.clearDividendSlips()
                }
                is Resource.Error -> {
                    toast(res.message)
                    viewModel.clearDividendSlips()
                }
            }
        }

        // ── Dividend Slip PDF downloaded → open it ─────────────────────
        viewModel.dividendPdfResult.observe(viewLifecycleOwner) { res ->
            res ?: return@observe
            dismissLoadingDialog()
            when (res) {
                is Resource.Loading -> showLoadingDialog("Downloading slip to Downloads folder...")
                is Resource.Success -> {
                    // Opens the saved file in a viewer.
                    openPdf(res.data)
                    viewModel.clearDividendPdfResult()
                }
                is Resource.Error -> {
                    toast(res.message)
                    viewModel.clearDividendPdfResult()
                }
            }
        }
    }

    // ─── Withdrawal Confirm Dialog ────────────────────────────────────────

    private fun showWithdrawalConfirmDialog(quote: WithdrawalQuote) {
        // Builds a plain-text breakdown. "%,.2f" groups thousands and keeps two decimals; for
        // example, 12345.5 becomes 12,345.50 in an English locale.
        val ctx = requireContext()
        val sb = StringBuilder()
        sb.append("Account: ${quote.accountName}\n")
        sb.append("Balance: KES ${"%,.2f".format(quote.balance)}\n")
        sb.append("\n")
        sb.append("Amount: KES ${"%,.2f".format(quote.amount)}\n")
        // The band fee line appears only when it is positive; each extra charge gets its own line.
        if (quote.bandFee > 0) sb.append("Fee: KES ${"%,.2f".format(quote.bandFee)}\n")
        for (c in quote.extraCharges) {
            sb.append("${c.name}: KES ${"%,.2f".format(c.amount)}\n")
        }
        // Totals, net amount and debit are printed from the quote as given; none are recomputed
        // here.
        sb.append("\nTotal charges: KES ${"%,.2f".format(quote.totalCharges)}\n")
        sb.append("You receive: KES ${"%,.2f".format(quote.netReceived)}\n")
        sb.append("Debit: KES ${"%,.2f".format(quote.grossDebit)}")

        // With an insufficient balance the same breakdown is shown with only an OK button, so no
        // withdrawal can be started from it.
        if (quote.insufficientBalance) {
            MaterialAlertDialogBuilder(ctx)
                .setTitle("Insufficient Balance")
                .setMessage(sb.toString())
                .setPositiveButton("OK", null)
                .show()
            return
        }

        MaterialAlertDialogBuilder(ctx)
            .setTitle("Confirm Withdrawal")
            .setMessage(sb.toString())
            .setPositiveButton("Send to M-Pesa") { _, _ ->
                showLoadingDialog("Sending confirmation code...")
                // Sends the values stored when the quote was requested; the reply arrives through
                // the withdrawalOtp observer.
                viewModel.initiateWithdrawal(pendingWithdrawalAccountId, pendingWithdrawalAmount)
            }
            .setNegativeButton("Cancel", null)
            .show()
    }

    // ─── Withdrawal OTP Input Dialog ──────────────────────────────────────

    private fun showWithdrawalOtpDialog(message: String) {
        // A numeric field capped at six characters by the length filter. The button still checks
        // for exactly six, so shorter codes only show a toast.
        val etOtp = EditText(requireContext()).apply {
            hint = "Enter 6-digit code"
            inputType = android.text.InputType.TYPE_CLASS_NUMBER
            maxLines = 1
            filters = arrayOf(android.text.InputFilter.LengthFilter(6))
            gravity = android.view.Gravity.CENTER
            textSize = 24f
            setTextColor(resources.getColor(R.color.black, null))
            setPadding(40, 30, 40, 30)
        }
        MaterialAlertDialogBuilder(requireContext())
            .setTitle("Confirm Withdrawal")
            .setMessage(message)
            .setView(etOtp)
            .setPositiveButton("Confirm & Send") { _, _ ->
                val otp = etOtp.text.toString().trim()
                if (otp.length != 6) { toast("Enter valid 6-digit code"); return@setPositiveButton }
                showLoadingDialog("Verifying & sending to M-Pesa...")
                // The result arrives through the withdrawalFinal observer.
                viewModel.confirmWithdrawalWithOtp(pendingWithdrawalAccountId, pendingWithdrawalAmount, otp)
            }
            .setNegativeButton("Cancel") { _, _ ->
                pendingWithdrawalAccountId = ""
                pendingWithdrawalAmount = ""
            }
            .setCancelable(false)
            .show()
    }

    // ─── Dividend Slips ───────────────────────────────────────────────────

    /**
     * Renders the member's dividend slips as a picker.
     * The user picks a batch to download as PDF.
     */
    private fun showDividendSlipsList(data: DividendSlipsListResponse) {
        // Either condition shows the empty message: hasDividends false, or an empty slips list.
        if (!data.hasDividends || data.slips.isEmpty()) {
            MaterialAlertDialogBuilder(requireContext())
                .setTitle("Dividend Slips")
                .setMessage("You don't have any dividend slips yet.")
                .setPositiveButton("OK", null)
                .show()
            return
        }

        // Each label puts the year and saving type on one line and the net payout on a second. The
        // tapped index maps back to the same slip.
        val labels = data.slips.map { s ->
            "${s.year} · ${s.savingTypeDisplay}\nNet: KES ${"%,.2f".format(s.netPayout)}"
        }.toTypedArray()

        MaterialAlertDialogBuilder(requireContext())
            .setTitle("Your Dividend Slips")
            .setItems(labels) { _, which ->
                val slip = data.slips[which]
                downloadSlipPdf(slip)
            }
            .setNegativeButton("Close", null)
            .show()
    }

    /** Requests the slip PDF download under a sanitised filename. */
    private fun downloadSlipPdf(slip: DividendSlipRow) {
        // Any character other than an ASCII letter, digit, underscore or hyphen becomes an
        // underscore; for example, batch "B/7 x" gives "B_7_x", which keeps path separators out of
        // the filename.
        val safeBatch = slip.batchNo.replace(Regex("[^A-Za-z0-9_-]"), "_")
        val filename = "DividendSlip_${slip.year}_$safeBatch.pdf"
        // The result comes back through the dividendPdfResult observer, which calls openPdf.
        viewModel.downloadDividendSlipPdf(slip.id, requireContext(), filename)
    }

    /** Fires an ACTION_VIEW intent so the user can open the saved PDF. */
    private fun openPdf(saved: PdfSaveResult) {
        // Reports the save location first, so the user can find the file even if no viewer opens.
        toast("Saved to ${saved.displayPath}")
        try {
            val intent = Intent(Intent.ACTION_VIEW).apply {
                setDataAndType(saved.uri, "application/pdf")
                // Read permission on the URI lets the chosen viewer open a file this app owns.
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // The chooser lets the user pick a viewer each time; any failure to launch is
            // swallowed below.
            startActivity(Intent.createChooser(intent, "Open Dividend Slip"))
        } catch (_: Exception) {
            // No app could open the PDF; the file is already saved.
        }
    }

    // ─── Dialogs ────────────────────────────────────────────────────────

    private fun showDepositDialog() {
        // return toast(...) type-checks because both sides are Unit. No dialog opens without a
        // profile, since the payment reference needs custNo.
        val customer = currentCustomer ?: return toast("Profile not loaded yet")
        // With no accounts loaded, one default entry is offered. Unlike withdrawal, loan accounts
        // stay in this list.
        val accounts = allAccounts.ifEmpty {
            listOf(CustomerAccount("regular", "Regular Savings"))
        }
        // Null display text falls back to the account id. Labels and accounts share indices, so
        // the spinner position picks the matching account.
        val labels = accounts.map { it.text ?: it.id }

        // Inflated with no parent because the dialog hosts the view.
        val dv = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_action, null)
        val spinner   = dv.findViewById<Spinner>(R.id.spinnerAccount)
        val etAmount  = dv.findViewById<TextInputEditText>(R.id.etAmount)
        val etDesc    = dv.findViewById<TextInputEditText>(R.id.etDesc)

        // Update dialog header text & hide the optional description field
        dv.findViewById<TextView>(R.id.tvDialogTitle).text = "💰 Deposit via M-Pesa"
        dv.findViewById<TextView>(R.id.tvDialogSubtitle)?.text = "An M-Pesa prompt will be sent to your phone"
        // The ?. calls tolerate layouts that lack these views, while the title view is required.
        dv.findViewById<View>(R.id.tilDesc)?.visibility = View.GONE

        spinner.adapter = styledSpinnerAdapter(labels)

        MaterialAlertDialogBuilder(requireContext())
            .setView(dv)
            .setPositiveButton("Send M-Pesa Prompt") { _, _ ->
                val amount = etAmount.text.toString().trim()
                // Rejects blank, non-numeric, zero and negative input; "abc", "0" and "-5" each
                // show a toast and stop here.
                if (amount.isBlank() || amount.toDoubleOrNull() == null || amount.toDouble() <= 0) {
                    toast("Enter a valid amount"); return@setPositiveButton
                }
                // Account reference: <custNo><accInitials or accountCode>
                // accInitials is used when non-blank, otherwise accountCode when non-blank.
                val acct = accounts[spinner.selectedItemPosition]
                // Example: custNo 1234 with accInitials "RS" gives 1234RS, and with both initials
                // and code blank it is just 1234.
                val suffix = acct.accInitials?.takeIf { it.isNotBlank() }
                    ?: acct.accountCode?.takeIf { it.isNotBlank() }
                    ?: ""
                val accountRef = "${customer.custNo}${suffix}"
                viewModel.stkPush(acct.id, amount, accountRef)
            }
            .setNegativeButton("Cancel", null)
            .show()
    }

    private fun showWithdrawDialog() {
        // Only checks that a profile is loaded; the customer itself is not used in this dialog.
        currentCustomer ?: return toast("Profile not loaded yet")
        // Loan accounts are filtered out, so only non-loan accounts are offered for withdrawal.
        val accounts = allAccounts.filter { !it.isLoan }.ifEmpty {
            listOf(CustomerAccount("regular", "Regular Savings"))
        }

        val dv = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_action, null)
        val spinner  = dv.findViewById<Spinner>(R.id.spinnerAccount)
        val etAmount = dv.findViewById<TextInputEditText>(R.id.etAmount)
        dv.findViewById<TextView>(R.id.tvDialogTitle).text = "🏧 Withdraw to M-Pesa"
        dv.findViewById<TextView>(R.id.tvDialogSubtitle)?.text = "Funds will be sent to your registered M-Pesa number"
        dv.findViewById<View>(R.id.tilDesc)?.visibility = View.GONE

        // Null display text shows as an empty row here, unlike deposit, which falls back to the
        // id.
        val labels = accounts.map { it.text ?: "" }
        spinner.adapter = styledSpinnerAdapter(labels)

        MaterialAlertDialogBuilder(requireContext())
            .setView(dv)
            .setPositiveButton("Get Quote") { _, _ ->
                val amount = etAmount.text.toString().trim()
                if (amount.isBlank() || amount.toDoubleOrNull() == null || amount.toDouble() <= 0) {
                    toast("Enter a valid amount"); return@setPositiveButton
                }
                val acc = accounts[spinner.selectedItemPosition]
                // Stored before the quote call so the confirm and OTP steps reuse exactly these
                // values.
                pendingWithdrawalAccountId = acc.id
                pendingWithdrawalAmount = amount
                viewModel.getWithdrawalQuote(acc.id, amount)
            }
            .setNegativeButton("Cancel", null)
            .show()
    }

    private fun showLoanDialog(loanTypes: List<MobileLoanType>) {
        val customer = currentCustomer ?: return toast("Profile not loaded yet")
        val dv = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_loan, null)
        val spinner    = dv.findViewById<Spinner>(R.id.spinnerLoanType)
        val etAmount   = dv.findViewById<TextInputEditText>(R.id.etLoanAmount)
        val etPeriod   = dv.findViewById<TextInputEditText>(R.id.etLoanPeriod)
        val etPurpose  = dv.findViewById<TextInputEditText>(R.id.etLoanPurpose)
        // Nullable because the layout may lack this view; updateLoanLimitDisplay then skips it.
        val tvLimitInfo: TextView? = dv.findViewById(R.id.tvLimitInfo)

        val labels = loanTypes.map { it.accountName }
        spinner.adapter = styledSpinnerAdapter(labels)

        // The listener gets the same list, limit view and period field used below.
        spinner.onItemSelectedListener = DashboardFragmentShowLoanDialogListener(loanTypes, tvLimitInfo, etPeriod)
        // Draws the first type's limits right away for the spinner's initial position 0.
        if (loanTypes.isNotEmpty()) updateLoanLimitDisplay(loanTypes, tvLimitInfo, etPeriod, 0)

        MaterialAlertDialogBuilder(requireContext())
            .setView(dv)
            .setPositiveButton("Get Quote") { _, _ ->
                val amount  = etAmount.text.toString().trim()
                // A blank or non-numeric period becomes 0, which the period < 1 check rejects.
                val period  = etPeriod.text.toString().trim().toIntOrNull() ?: 0
                // Purpose is optional and defaults to fixed text.
                val purpose = etPurpose.text.toString().trim().ifBlank { "Mobile loan application" }
                val sel     = loanTypes[spinner.selectedItemPosition]
                if (amount.isBlank() || amount.toDoubleOrNull() == null || amount.toDouble() <= 0) {
                    toast("Enter a valid amount"); return@setPositiveButton
                }
                // Checks run in order: a valid amount, then within availableLimit, then a period
                // of at least 1, then at most maxRepaymentPeriod. For example, 5000 against a
                // limit of 3000 stops here.
                if (amount.toDouble() > sel.availableLimit) {
                    toast("Amount exceeds available limit of ${formatCurrency(sel.availableLimit)}")
                    return@setPositiveButton
                }
                if (period < 1) { toast("Enter loan period in months"); return@setPositiveButton }
                if (period > sel.maxRepaymentPeriod) { toast("Period cannot exceed ${sel.maxRepaymentPeriod} months"); return@setPositiveButton }

                // Save params, show quote dialog
                pendingLoanParams = mapOf(
                    "custNo"   to customer.custNo,
                    "amount"   to amount,
                    "loanType" to sel.accountType,
                    "period"   to period,
                    "purpose"  to purpose
                )
                showLoadingDialog("Getting loan quote...")
                // The quote arrives through the loanQuote observer, which calls
                // showLoanQuoteDialog.
                viewModel.getLoanQuote(sel.accountType, amount, period)
            }
            .setNegativeButton("Cancel", null)
            .show()
    }

    /**
     * Kept in the companion so it needs no fragment instance, only the views it updates.
     */
    companion object {
        fun updateLoanLimitDisplay(loanTypes: List<MobileLoanType>, tvLimitInfo: TextView?, etPeriod: TextInputEditText, pos: Int) {
            // pos must be a valid index into loanTypes.
            val lt = loanTypes[pos]
            tvLimitInfo?.apply {
                visible()
                // Reads, for example, "Limit: <formatted limit> | Max: 12 months", with a charges
                // line appended only when charges exist.
                val sb = StringBuilder("Limit: ${formatCurrency(lt.availableLimit)} | Max: ${lt.maxRepaymentPeriod} months")
                // LoanChargeLabel shows percentage charges as "<amount>%" and others as currency. For
                // example, a percentage charge of 2.5 reads "2.50%".
                if (lt.charges.isNotEmpty()) sb.append("\nCharges: ${lt.charges.joinToString(", ", transform = LoanChargeLabel)}")
                text = sb.toString()
            }
            etPeriod.hint = "Months"
        }
    }

    /** Show loan quote breakdown, then confirm to apply */
    private fun showLoanQuoteDialog(quote: LoanQuoteResponse) {
        // Without stored params, for example after a Cancel cleared them, the quote is dropped
        // without a dialog.
        val params = pendingLoanParams ?: return
        val ctx = requireContext()
        val sb = StringBuilder()
        sb.append("Loan: ${quote.accountName}\n")
        sb.append("Principal: KES ${"%,.2f".format(quote.principal)}\n")
        sb.append("\n")

        for (c in quote.charges) {
            // Each charge is a loosely typed map: a missing name prints empty, a non-numeric
            // amount counts as 0.00, and a blank rate adds no bracket. For example, name "Fee",
            // rate "2%" and amount 50 print "• Fee (2%): KES 50.00".
            val cName = c["name"]?.toString() ?: ""
            val cAmt = (c["amount"] as? Number)?.toDouble() ?: 0.0
            val cRate = c["rate"]?.toString() ?: ""
            sb.append("• $cName")
            if (cRate.isNotBlank()) sb.append(" ($cRate)")
            sb.append(": KES ${"%,.2f".format(cAmt)}\n")
        }

        sb.append("\nTotal charges: KES ${"%,.2f".format(quote.totalCharges)}\n")
        sb.append("You receive: KES ${"%,.2f".format(quote.netDisbursed)}\n")
        sb.append("Installment: KES ${"%,.2f".format(quote.installment)} × ${quote.period} months\n")
        // The interest rate is shown to one decimal, e.g. 12.0%.
        sb.append("Interest rate: ${"%.1f".format(quote.interestRate)}%")

        MaterialAlertDialogBuilder(ctx)
            .setTitle("Loan Charges Breakdown")
            .setMessage(sb.toString())
            .setPositiveButton("Apply") { _, _ ->
                showLoadingDialog("Submitting loan application...")
                // The reply comes through loanResult; if an OTP was sent, showLoanOtpDialog
                // resubmits these same params with the code.
                viewModel.applyLoan(
                    params["custNo"] as String,
                    params["amount"] as String,
                    params["loanType"] as String,
                    params["period"] as Int,
                    params["purpose"] as String
                )
            }
            .setNegativeButton("Cancel") { _, _ -> pendingLoanParams = null }
            .show()
    }

    /**
     * Dismissing first keeps only one loading dialog on screen, which observers rely on when a
     * Loading state follows a dialog a button already opened.
     */
    private fun showLoadingDialog(message: String) {
        dismissLoadingDialog()
        loadingDlg = showLoading(message)
    }

    private fun dismissLoadingDialog() {
        loadingDlg?.dismiss()
        loadingDlg = null
    }

    /** Input dialog for loan OTP — called when the loan result reports an OTP was sent */
    private fun showLoanOtpDialog(message: String) {
        // Reuses the stored form so the second applyLoan call sends the same loan plus the code.
        val params = pendingLoanParams ?: return
        val etOtp = EditText(requireContext()).apply {
            hint = "Enter 6-digit code"
            inputType = android.text.InputType.TYPE_CLASS_NUMBER
            maxLines = 1
            filters = arrayOf(android.text.InputFilter.LengthFilter(6))
            gravity = android.view.Gravity.CENTER
            textSize = 24f
            setTextColor(resources.getColor(R.color.black, null))
            setPadding(40, 30, 40, 30)
        }
        MaterialAlertDialogBuilder(requireContext())
            .setTitle("Confirm Loan Application")
            .setMessage(message)
            .setView(etOtp)
            .setPositiveButton("Confirm & Disburse") { _, _ ->
                val otp = etOtp.text.toString().trim()
                if (otp.length != 6) { toast("Enter valid 6-digit code"); return@setPositiveButton }
                showLoadingDialog("Verifying code & processing loan...")
                // The same call as the quote dialog's Apply, with the code appended; the reply
                // comes through loanResult again.
                viewModel.applyLoan(
                    params["custNo"] as String, params["amount"] as String,
                    params["loanType"] as String, params["period"] as Int,
                    params["purpose"] as String, otp
                )
            }
            .setNegativeButton("Cancel") { _, _ -> pendingLoanParams = null }
            .setCancelable(false)
            .show()
    }

    private fun showStatementOptionsDialog() {
        // Option order fixes the indices: 0 opens the full statement, 1 opens it in PDF-download
        // mode.
        val options = arrayOf("📋  View Full Statement", "📄  Download Statement PDF")
        MaterialAlertDialogBuilder(requireContext())
            .setTitle("Account Statement")
            .setItems(options) { _, which ->
                when (which) {
                    0 -> (activity as? MainActivity)?.loadFragment(StatementFragment())
                    1 -> (activity as? MainActivity)?.loadFragment(StatementFragment.forPdfDownload())
                }
            }
            .setNegativeButton("Cancel", null)
            .show()
    }

    // Balance masking state
    private var balancesHidden = false
    /**
     * The same mask string is used for every balance while hidden.
     */
    private val maskedText = "••••••"

    /** Render the two individual balance cards from current lastSavings/lastLoans state. */
    private fun renderBalances() {
        // Can be called from a coroutine that finishes after the view is gone, hence the binding
        // check.
        if (_binding == null) return
        // Hidden: every figure is masked and the hero label is neutral. Shown: the cards show
        // savings and loans, and the hero is handed to the announcer for the current account or
        // the total.
        if (balancesHidden) {
            binding.tvSavingsBalance.text = maskedText
            binding.tvLoanBalance.text    = maskedText
            binding.tvTotalBalance.text   = maskedText   // big number in hero
            binding.tvAccountLabel.text   = "Your balance is"
        } else {
            binding.tvSavingsBalance.text = formatCurrency(lastSavings)
            binding.tvLoanBalance.text    = formatCurrency(lastLoans)
            updateAnnouncerDisplay(animate = false)
        }
    }

    // ---- Balance Announcer (15s rotation) ----
    // Cached from dashboard API responses
    private var lastSavings: Double = 0.0
    private var lastLoans: Double = 0.0
    private var lastTotal: Double = 0.0
    private var announcerHandler: Handler? = null
    private var announcerRunnable: Runnable? = null
    /**
     * Index into announcerAccounts, reset to 0 on each restart.
     */
    private var announcerIndex = 0

    /**
     * Restarts the 15-second hero rotation: drops the previous runnable, resets to the first
     * account and draws it at once without animation.
     */
    private fun startBalanceAnnouncer() {
        if (_binding == null) return
        announcerRunnable?.let { announcerHandler?.removeCallbacks(it) }
        announcerHandler = Handler(Looper.getMainLooper())
        announcerIndex = 0
        updateAnnouncerDisplay(animate = false)

        announcerRunnable = object : Runnable {
            override fun run() {
                if (_binding == null) return
                val items = announcerAccounts()
                if (items.isNotEmpty()) {
                    // Wraps around; with three accounts the order is 0, 1, 2, 0. With none, the
                    // loop only reposts.
                    announcerIndex = (announcerIndex + 1) % items.size
                    updateAnnouncerDisplay(animate = true)
                }
                // Reposts every time, so the loop runs until onDestroyView removes it.
                announcerHandler?.postDelayed(this, 15_000)
            }
        }
        announcerHandler?.postDelayed(announcerRunnable!!, 15_000)
    }

    /** Accounts the announcer rotates through. */
    private fun announcerAccounts(): List<CustomerAccount> = allAccounts

    /**
     * Draws the hero label and amount for the current account, or the cached total when no
     * accounts are loaded.
     */
    private fun updateAnnouncerDisplay(animate: Boolean) {
        if (_binding == null) return
        val items = announcerAccounts()

        // While hidden, only the masked value is shown.
        if (balancesHidden) {
            binding.tvAccountLabel.text = "Your balance is"
            binding.tvTotalBalance.text = maskedText
            return
        }

        val (label, value) = if (items.isEmpty()) {
            "Your total savings balance" to lastTotal
        } else {
            // Taking the index modulo the size again keeps it valid if the list shrank; index 2
            // with two accounts shows account 0.
            val acc = items[announcerIndex % items.size]
            // The label prefers accountName, then text, then "Account".
            val shortLabel = (acc.accountName?.takeIf { it.isNotBlank() } ?: acc.text ?: "Account")
            "Your $shortLabel balance is" to acc.balance
        }

        val formatted = formatCurrency(value)
        if (animate) {
            // Fades out over 350 ms, swaps the text, then fades back in over 350 ms. The end
            // actions recheck the binding because the view may be gone by then.
            binding.tvAccountLabel.animate().alpha(0f).setDuration(350).withEndAction {
                if (_binding == null) return@withEndAction
                binding.tvAccountLabel.text = label
                binding.tvAccountLabel.animate().alpha(1f).setDuration(350).start()
            }.start()
            binding.tvTotalBalance.animate().alpha(0f).setDuration(350).withEndAction {
                if (_binding == null) return@withEndAction
                binding.tvTotalBalance.text = formatted
                binding.tvTotalBalance.animate().alpha(1f).setDuration(350).start()
            }.start()
        } else {
            binding.tvAccountLabel.text = label
            binding.tvTotalBalance.text = formatted
        }
    }

    /**
     * Closes the loading dialog and stops both loops before the binding is cleared, so no queued
     * runnable touches a released view.
     */
    override fun onDestroyView() {
        dismissLoadingDialog()
        carouselRunnable?.let { carouselHandler?.removeCallbacks(it) }
        carouselHandler = null; carouselRunnable = null
        announcerRunnable?.let { announcerHandler?.removeCallbacks(it) }
        announcerHandler = null; announcerRunnable = null
        super.onDestroyView()
        _binding = null
    }

    /**
     * Uses one layout for the closed spinner and another for its dropdown rows.
     */
    private fun styledSpinnerAdapter(items: List<String>): ArrayAdapter<String> =
        ArrayAdapter(requireContext(), R.layout.spinner_item, items)
            .also { it.setDropDownViewResource(R.layout.spinner_dropdown_item) }
}
