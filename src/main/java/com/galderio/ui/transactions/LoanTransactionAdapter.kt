/*
 * Renders loan transactions as RecyclerView rows that share one item layout. When a new list is
 * submitted, ListAdapter uses DIFF to work out what changed, and each ViewHolder fills in the
 * date, description, reference and a coloured amount from its item.
 */
package com.galderio.ui.transactions

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.galderio.R
import com.galderio.data.models.LoanTransaction
import com.galderio.databinding.ItemTransactionBinding
import com.galderio.utils.formatDate
import com.galderio.utils.toDisplayAmount

class LoanTransactionAdapter :
    ListAdapter<LoanTransaction, LoanTransactionAdapter.ViewHolder>(DIFF) {

    companion object {
        /**
         * Rows are matched by id, and a matched row is rebound only when equals reports a
         * difference.
         */
        val DIFF = object : DiffUtil.ItemCallback<LoanTransaction>() {
            override fun areItemsTheSame(o: LoanTransaction, n: LoanTransaction) = o.id == n.id
            override fun areContentsTheSame(o: LoanTransaction, n: LoanTransaction) = o == n
        }
    }

    inner class ViewHolder(private val b: ItemTransactionBinding) :
        RecyclerView.ViewHolder(b.root) {
        fun bind(item: LoanTransaction) {
            b.tvDate.text = item.trDate.formatDate()
            // A blank description falls back to the loan type.
            b.tvDesc.text = item.trDesc.ifBlank { item.loanType }
            b.tvRef.text = item.trRef

            val debit  = item.debitAmount.toDoubleOrNull()  ?: 0.0
            val credit = item.creditAmount.toDoubleOrNull() ?: 0.0

            // A debit that cannot be parsed or is not above zero goes to the credit branch. For
            // example, debitAmount "abc" or "0.00" gives 0.0, so the row shows "+" and the credit
            // amount in green.
            if (debit > 0) {
                b.tvAmount.text = item.debitAmount.toDisplayAmount()
                b.tvAmount.setTextColor(b.root.context.getColor(R.color.red_500))
            } else {
                b.tvAmount.text = "+${item.creditAmount.toDisplayAmount()}"
                b.tvAmount.setTextColor(b.root.context.getColor(R.color.green_500))
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(ItemTransactionBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) =
        holder.bind(getItem(position))
}
