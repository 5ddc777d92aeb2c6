/*
 * Shows AccountItem rows in a RecyclerView through ListAdapter, which compares each submitted list
 * using DIFF. Rows are inflated in onCreateViewHolder and filled by VH.bind, which also wires the
 * optional click callback.
 */
package com.galderio.ui.accounts

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.galderio.R
import com.galderio.databinding.ItemAccountBinding
import com.galderio.utils.formatCurrency

class AccountsAdapter(
    private val onItemClick: ((AccountItem) -> Unit)? = null
) : ListAdapter<AccountItem, AccountsAdapter.VH>(DIFF) {

    companion object {
        val DIFF = object : DiffUtil.ItemCallback<AccountItem>() {
            // Identity rests on accountCode alone, so a changed code is handled as a removal plus
            // an insertion rather than an update.
            override fun areItemsTheSame(a: AccountItem, b: AccountItem) =
                a.accountCode == b.accountCode
            // Data class equality compares every field, so any change, such as in balance, causes
            // a rebind.
            override fun areContentsTheSame(a: AccountItem, b: AccountItem) = a == b
        }
    }

    inner class VH(private val binding: ItemAccountBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: AccountItem) {
            binding.tvAccountName.text = item.accountName
            binding.tvAccountCode.text = item.subText
            binding.tvBalance.text     = formatCurrency(item.balance)

            binding.tvAccountType.text = if (item.isLoan) "LOAN" else "SAVINGS"
            binding.tvAccountType.setBackgroundColor(
                itemView.context.getColor(if (item.isLoan) R.color.red_500 else R.color.green_500)
            )

            // The listener is reset on each bind, so a recycled holder reports the item it
            // currently shows; with no callback, clicks do nothing.
            binding.root.setOnClickListener { onItemClick?.invoke(item) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH =
        VH(ItemAccountBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: VH, position: Int) =
        holder.bind(getItem(position))
}
