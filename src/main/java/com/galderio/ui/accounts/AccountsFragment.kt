/*
 * Shows the customer's accounts in a list, with separate savings and loan totals, and opens a
 * statement for whichever account is tapped. When the view is created it builds a repository and
 * an AccountsViewModel, wires the list adapter and pull-to-refresh to the view model, then
 * observes its state and starts a load. The observer turns each Loading, Success or Error state
 * into progress, list, empty-text and totals updates. The view binding is held only between
 * onCreateView and onDestroyView, and the observer checks it before touching any view.
 */
package com.galderio.ui.accounts

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.galderio.R
import com.galderio.data.api.RetrofitClient
import com.galderio.data.repository.SaccoRepository
import com.galderio.databinding.FragmentAccountsBinding
import com.galderio.ui.dashboard.MainActivity
import com.galderio.ui.statement.StatementFragment
import com.galderio.utils.Resource
import com.galderio.utils.TokenManager
import com.galderio.utils.formatCurrency
import com.galderio.utils.gone
import com.galderio.utils.toast
import com.galderio.utils.visible

/**
 * AccountsFragment — lists the customer's accounts with savings and loan totals.
 * Tapping an account opens its statement.
 */
class AccountsFragment : Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView; the binding getter's !! throws if it is
     * read outside that window.
     */
    private var _binding: FragmentAccountsBinding? = null
    private val binding get() = _binding!!

    /**
     * Nullable so that, if setup in onViewCreated throws before assignment, the later ?. calls
     * from the refresh listener are skipped.
     */
    private var viewModel: AccountsViewModel? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // If binding inflation fails, the same layout is inflated without a binding, leaving
        // _binding null; the binding access in onViewCreated then throws and is caught there with
        // a toast.
        return try {
            _binding = FragmentAccountsBinding.inflate(inflater, container, false)
            binding.root
        } catch (e: Exception) {
            e.printStackTrace()
            inflater.inflate(R.layout.fragment_accounts, container, false)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        try {
            val tokenManager = TokenManager(requireContext())
            val repo = SaccoRepository(
                RetrofitClient.getInstance(tokenManager, requireContext()),
                tokenManager
            )
            // Scoped to this fragment, so the provider returns the existing instance across
            // configuration changes and uses the factory only the first time.
            viewModel = ViewModelProvider(
                this, AccountsViewModel.Factory(repo)
            )[AccountsViewModel::class.java]

            // The tapped account's code and name build the statement screen, which is shown only
            // when the host is a MainActivity.
            val adapter = AccountsAdapter { account ->
                try {
                    val fragment = StatementFragment.forAccount(account.accountCode, account.accountName)
                    (activity as? MainActivity)?.loadFragment(fragment)
                } catch (e: Exception) {
                    toast("Could not open statement")
                }
            }

            binding.rvAccounts.layoutManager = LinearLayoutManager(requireContext())
            binding.rvAccounts.adapter = adapter

            binding.swipeRefresh.setOnRefreshListener { viewModel?.load() }

            viewModel?.state?.observe(viewLifecycleOwner) { res ->
                if (_binding == null) return@observe
                try {
                    // Cleared for every state, including Loading, so the swipe spinner gives way
                    // to the progress bar.
                    binding.swipeRefresh.isRefreshing = false
                    when (res) {
                        is Resource.Loading -> {
                            binding.progressBar.visible()
                            binding.tvEmpty.gone()
                        }
                        is Resource.Success -> {
                            binding.progressBar.gone()
                            val items = res.data
                            if (items.isEmpty()) {
                                // An earlier error may have replaced the text.
                                binding.tvEmpty.text = "No accounts found"
                                binding.tvEmpty.visible()
                                binding.rvAccounts.gone()
                            } else {
                                binding.tvEmpty.gone()
                                binding.rvAccounts.visible()
                                adapter.submitList(items)
                            }
                            // Totals are recomputed on each Success, even for an empty list, which
                            // gives zero for both; for example, savings balances of 1000 and 500
                            // with a loan of 2000 show 1500 and 2000.
                            binding.tvSavingsTotal.text =
                                items.filter { !it.isLoan }.sumOf { it.balance }.formatCurrency()
                            binding.tvLoanTotal.text =
                                items.filter { it.isLoan }.sumOf { it.balance }.formatCurrency()
                        }
                        is Resource.Error -> {
                            // The list and totals keep their last values; only the message area
                            // changes.
                            binding.progressBar.gone()
                            binding.tvEmpty.visible()
                            binding.tvEmpty.text = res.message
                        }
                    }
                } catch (e: Exception) {
                    // Silent catch - UI state error
                }
            }

            // Runs on every view creation, so returning to this screen reloads even when the view
            // model already holds data.
            viewModel?.load()
        } catch (e: Exception) {
            toast("Error loading accounts")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references so the binding does not outlive the fragment's view.
        _binding = null
    }
}
