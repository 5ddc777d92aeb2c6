/*
 * Renders savings transactions with the same row layout as the loan rows, diffing submitted lists
 * by id and equals. The sign and colour are chosen by checking the credit side first, the mirror
 * of the loan rows, which check debit first.
 */
package com.galderio.ui.transactions

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.galderio.R
import com.galderio.data.models.SavingsTransaction
import com.galderio.databinding.ItemTransactionBinding
import com.galderio.utils.formatDate
import com.galderio.utils.toDisplayAmount

class SavingsTransactionAdapter :
    ListAdapter<SavingsTransaction, SavingsTransactionAdapter.ViewHolder>(DIFF) {

    companion object {
        val DIFF = object : DiffUtil.ItemCallback<SavingsTransaction>() {
            override fun areItemsTheSame(o: SavingsTransaction, n: SavingsTransaction) = o.id == n.id
            override fun areContentsTheSame(o: SavingsTransaction, n: SavingsTransaction) = o == n
        }
    }

    inner class ViewHolder(private val b: ItemTransactionBinding) :
        RecyclerView.ViewHolder(b.root) {
        fun bind(item: SavingsTransaction) {
            b.tvDate.text = item.trDate.formatDate()
            // A blank description falls back to the saving type.
            b.tvDesc.text = item.trDesc.ifBlank { item.savingType }
            b.tvRef.text = item.trRef

            val credit = item.creditAmount.toDoubleOrNull() ?: 0.0
            val debit  = item.debitAmount.toDoubleOrNull()  ?: 0.0

            // Any credit that parses above zero wins. Otherwise the debit is shown with "-" in
            // red. For example, creditAmount "0" with debitAmount "250" shows "-" before the
            // display form of "250". A row where both amounts are zero or unparseable also lands
            // here.
            if (credit > 0) {
                b.tvAmount.text = "+${item.creditAmount.toDisplayAmount()}"
                b.tvAmount.setTextColor(b.root.context.getColor(R.color.green_500))
            } else {
                b.tvAmount.text = "-${item.debitAmount.toDisplayAmount()}"
                b.tvAmount.setTextColor(b.root.context.getColor(R.color.red_500))
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(ItemTransactionBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) =
        holder.bind(getItem(position))
}
