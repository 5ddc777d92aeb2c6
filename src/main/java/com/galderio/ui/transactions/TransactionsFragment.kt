/*
 * Shows savings and loan transactions in one list, with a tab choosing which adapter the
 * RecyclerView uses. A fragment-scoped ViewModel publishes loading state and Resource results as
 * LiveData. The observers feed those results to the adapters, and updateEmptyState switches
 * between the list and the empty text for the selected tab. Swipe-to-refresh and each view
 * creation call loadAll.
 */
package com.galderio.ui.transactions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.tabs.TabLayout
import com.galderio.data.api.RetrofitClient
import com.galderio.data.repository.SaccoRepository
import com.galderio.databinding.FragmentTransactionsBinding
import com.galderio.utils.Resource
import com.galderio.utils.TokenManager
import com.galderio.utils.gone
import com.galderio.utils.toast
import com.galderio.utils.visible

class TransactionsFragment : Fragment() {

    private var _binding: FragmentTransactionsBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!
    private lateinit var viewModel: TransactionsViewModel
    private lateinit var savingsAdapter: SavingsTransactionAdapter
    private lateinit var loanAdapter: LoanTransactionAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentTransactionsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val tm   = TokenManager(requireContext())
        val repo = SaccoRepository(RetrofitClient.getInstance(tm, requireContext()), tm)
        // The provider keeps one ViewModel per fragment across configuration changes, so the
        // factory and the repository built above are used only when no ViewModel exists yet.
        viewModel = ViewModelProvider(
            this, TransactionsViewModel.Factory(repo)
        )[TransactionsViewModel::class.java]

        savingsAdapter = SavingsTransactionAdapter()
        loanAdapter    = LoanTransactionAdapter()

        binding.rvTransactions.layoutManager = LinearLayoutManager(requireContext())
        // Savings is attached first to match tab 0, which updateEmptyState treats as savings.
        binding.rvTransactions.adapter       = savingsAdapter

        binding.swipeRefresh.setOnRefreshListener { viewModel.loadAll() }

        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Position 0 means savings, and every other position shows loans.
                binding.rvTransactions.adapter = if (tab.position == 0) savingsAdapter else loanAdapter
                updateEmptyState()
            }
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })

        viewModel.isLoading.observe(viewLifecycleOwner) { loading ->
            binding.swipeRefresh.isRefreshing = loading
            // When loading ends, only the spinner is hidden. The list comes back through
            // updateEmptyState once a result arrives.
            if (loading) { binding.progressBar.visible(); binding.rvTransactions.gone() }
            else binding.progressBar.gone()
        }

        // The empty state is decided once the adapter has applied the new list, which may happen
        // later, when the view may already be gone. On error a toast appears, and the adapter
        // keeps its previous list, which shows again.
        viewModel.savingsTransactions.observe(viewLifecycleOwner) { result ->
            when (result) {
                is Resource.Success -> savingsAdapter.submitList(result.data) { if (_binding != null) updateEmptyState() }
                is Resource.Error   -> { toast(result.message); updateEmptyState() }
                else -> {}
            }
        }

        // Handled the same way as savings, so a loan result also re-evaluates the empty state,
        // even though that check looks only at the selected tab.
        viewModel.loanTransactions.observe(viewLifecycleOwner) { result ->
            when (result) {
                is Resource.Success -> loanAdapter.submitList(result.data) { if (_binding != null) updateEmptyState() }
                is Resource.Error   -> { toast(result.message); updateEmptyState() }
                else -> {}
            }
        }

        viewModel.loadAll()
    }

    /**
     * Checks only the selected tab's adapter, using its itemCount from the last committed list. A
     * tab switch made before a pending diff commits sees the old count.
     */
    private fun updateEmptyState() {
        val empty = if (binding.tabLayout.selectedTabPosition == 0)
            savingsAdapter.itemCount == 0 else loanAdapter.itemCount == 0
        if (empty) { binding.tvEmpty.visible(); binding.rvTransactions.gone() }
        else       { binding.tvEmpty.gone();    binding.rvTransactions.visible() }
    }

    /**
     * Clearing the binding here makes the commit callbacks above skip updateEmptyState.
     */
    override fun onDestroyView() { super.onDestroyView(); _binding = null }
}
