/*
 * Shows a customer's profile screen. It builds a repository-backed view model and asks it to load
 * data, then renders four observed streams: profile details, next of kin, guarantors and
 * guarantees. Each stream's Success or Error result switches a section's header, list and
 * empty-state label. The binding lives only between onCreateView and onDestroyView. Observers use
 * viewLifecycleOwner, so they stop before the binding is cleared. Logout is handed to the host
 * activity after the user confirms.
 */
package com.galderio.ui.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.galderio.data.api.RetrofitClient
import com.galderio.data.repository.SaccoRepository
import com.galderio.databinding.FragmentProfileBinding
import com.galderio.ui.dashboard.MainActivity
import com.galderio.utils.Resource
import com.galderio.utils.TokenManager
import com.galderio.utils.gone
import com.galderio.utils.toast
import com.galderio.utils.visible

class ProfileFragment : Fragment() {

    private var _binding: FragmentProfileBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because _binding is null at those
     * times.
     */
    private val binding get() = _binding!!

    private lateinit var viewModel: ProfileViewModel
    private lateinit var kinsAdapter: NextOfKinAdapter
    private lateinit var guarantorsAdapter: GuarantorAdapter
    private lateinit var guaranteesAdapter: GuarantorAdapter

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = FragmentProfileBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val tokenManager = TokenManager(requireContext())
        val api = RetrofitClient.getInstance(tokenManager, requireContext())
        val repo = SaccoRepository(api, tokenManager)
        // Scoping to this fragment means the same view model instance comes back after
        // configuration changes. The factory only runs when no instance exists yet, and it is
        // required because ProfileViewModel takes a repository.
        viewModel = ViewModelProvider(this, ProfileViewModel.Factory(repo))
            .get(ProfileViewModel::class.java)

        // Adapters
        kinsAdapter = NextOfKinAdapter()
        binding.rvKins.layoutManager = LinearLayoutManager(requireContext())
        binding.rvKins.adapter = kinsAdapter

        // Both guarantor lists use GuarantorAdapter. The string passed to the constructor is the
        // only difference between this instance and the one below.
        guarantorsAdapter = GuarantorAdapter("guarantors")
        binding.rvGuarantors.layoutManager = LinearLayoutManager(requireContext())
        binding.rvGuarantors.adapter = guarantorsAdapter

        guaranteesAdapter = GuarantorAdapter("guarantees")
        binding.rvGuarantees.layoutManager = LinearLayoutManager(requireContext())
        binding.rvGuarantees.adapter = guaranteesAdapter

        // Load profile
        viewModel.loadProfile()

        // The `as?` cast makes the confirm button do nothing when the host is not a MainActivity.
        binding.btnLogout.setOnClickListener {
            AlertDialog.Builder(requireContext())
                .setTitle("Logout")
                .setMessage("Are you sure you want to logout?")
                .setPositiveButton("Logout") { _, _ ->
                    (activity as? MainActivity)?.logout()
                }
                .setNegativeButton("Cancel", null)
                .show()
        }

        // Observe profile
        viewModel.profile.observe(viewLifecycleOwner) { res ->
            when (res) {
                is Resource.Loading -> binding.progressBar.visible()
                is Resource.Success -> {
                    binding.progressBar.gone()
                    val c = res.data
                    binding.tvFullName.text = c.displayName
                    // custNo appears twice, once as the username line and once as the account
                    // line.
                    binding.tvUsername.text = "Customer #${c.custNo}"
                    binding.tvCustNo.text = "Account: ${c.custNo}"
                    binding.tvEmail.text = c.displayEmail
                    binding.tvPhone.text = c.mobile
                    // Turns underscores into spaces and capitalises only the first letter of each
                    // word. For example "individual_member" becomes "individual member", then
                    // ["individual", "member"], then "Individual Member". The rest of each word is
                    // left as is, so "CORPORATE" stays "CORPORATE".
                    binding.tvRole.text = c.customerType
                        .replace("_", " ")
                        .split(" ")
                        .joinToString(" ") { it.replaceFirstChar { ch -> ch.uppercase() } }
                    binding.tvMemberSince.text = "Member since: ${c.regDate}"
                }
                is Resource.Error -> {
                    binding.progressBar.gone()
                    // Only the name field shows the failure. The other text views keep whatever
                    // they showed before.
                    binding.tvFullName.text = "Could not load profile"
                    toast(res.message)
                }
            }
        }

        // Observe next of kin
        viewModel.kins.observe(viewLifecycleOwner) { res ->
            when (res) {
                is Resource.Success -> {
                    // An empty list keeps the header visible and shows the "no kins" label.
                    // Loading falls into the else branch, so the previous layout stays on screen
                    // while data loads.
                    if (res.data.isNotEmpty()) {
                        binding.tvKinsHeader.visible()
                        binding.rvKins.visible()
                        binding.tvNoKins.gone()
                        // submitList runs only for a non-empty result. On an empty result the
                        // adapter keeps its old items, but the list is hidden.
                        kinsAdapter.submitList(res.data)
                    } else {
                        binding.tvKinsHeader.visible()
                        binding.rvKins.gone()
                        binding.tvNoKins.visible()
                    }
                }
                is Resource.Error -> {
                    // An error hides the whole section, including the empty-state label, so
                    // failures look different from an empty list.
                    binding.tvKinsHeader.gone()
                    binding.rvKins.gone()
                    binding.tvNoKins.gone()
                }
                else -> {}
            }
        }

        // Observe my guarantors
        viewModel.myGuarantors.observe(viewLifecycleOwner) { res ->
            when (res) {
                is Resource.Success -> {
                    // The header is shown before the empty check, so it appears for both empty and
                    // non-empty results. The guarantees section below follows the same pattern.
                    binding.tvGuarantorsHeader.visible()
                    if (res.data.isNotEmpty()) {
                        binding.rvGuarantors.visible()
                        binding.tvNoGuarantors.gone()
                        guarantorsAdapter.submitList(res.data)
                    } else {
                        binding.rvGuarantors.gone()
                        binding.tvNoGuarantors.visible()
                    }
                }
                is Resource.Error -> {
                    binding.tvGuarantorsHeader.gone()
                    binding.rvGuarantors.gone()
                    binding.tvNoGuarantors.gone()
                }
                else -> {}
            }
        }

        // Observe my guarantees
        viewModel.myGuarantees.observe(viewLifecycleOwner) { res ->
            when (res) {
                is Resource.Success -> {
                    binding.tvGuaranteesHeader.visible()
                    if (res.data.isNotEmpty()) {
                        binding.rvGuarantees.visible()
                        binding.tvNoGuarantees.gone()
                        guaranteesAdapter.submitList(res.data)
                    } else {
                        binding.rvGuarantees.gone()
                        binding.tvNoGuarantees.visible()
                    }
                }
                is Resource.Error -> {
                    // As with next of kin, an error hides the header, the list and the empty label
                    // together.
                    binding.tvGuaranteesHeader.gone()
                    binding.rvGuarantees.gone()
                    binding.tvNoGuarantees.gone()
                }
                else -> {}
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references once the view is destroyed. Any later binding access throws
        // instead of touching a dead view.
        _binding = null
    }
}
