/*
 * Displays guarantor records in a RecyclerView, one inflated item_guarantor row per entry. Lists
 * passed to ListAdapter's submitList are compared through DIFF to decide which rows change. Each
 * VH fills its four cached text views from one GuarantorEntry, and the mode given at construction
 * picks whose name is shown.
 */
package com.galderio.ui.profile

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.galderio.R
import com.galderio.data.models.GuarantorEntry
import com.galderio.utils.toDisplayAmount

/**
 * mode is fixed for the adapter's life and read on every bind; only the exact string "guarantors"
 * shows guarantor names, and any other value shows borrower names.
 */
class GuarantorAdapter(private val mode: String) :
    ListAdapter<GuarantorEntry, GuarantorAdapter.VH>(DIFF) {

    companion object {
        val DIFF = object : DiffUtil.ItemCallback<GuarantorEntry>() {
            // Entries with the same id count as one row, so a changed entry is rebound in place
            // rather than removed and reinserted.
            override fun areItemsTheSame(a: GuarantorEntry, b: GuarantorEntry) = a.id == b.id
            override fun areContentsTheSame(a: GuarantorEntry, b: GuarantorEntry) = a == b
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = VH(
        LayoutInflater.from(parent.context).inflate(R.layout.item_guarantor, parent, false)
    )

    override fun onBindViewHolder(holder: VH, position: Int) = holder.bind(getItem(position))

    inner class VH(view: View) : RecyclerView.ViewHolder(view) {
        private val tvPersonName: TextView  = view.findViewById(R.id.tvGuarantorName)
        private val tvLoanInfo: TextView    = view.findViewById(R.id.tvGuarantorLoanInfo)
        private val tvAmount: TextView      = view.findViewById(R.id.tvGuarantorAmount)
        private val tvLoanType: TextView    = view.findViewById(R.id.tvGuarantorLoanType)

        fun bind(item: GuarantorEntry) {
            // In guarantors mode show guarantor name; otherwise show borrower name
            tvPersonName.text = if (mode == "guarantors") item.guarantorName else item.borrowerName
            tvLoanInfo.text   = "${item.loanNo} • ${item.loanDate}"
            tvAmount.text     = toDisplayAmount(item.amount)
            tvLoanType.text   = item.loanType
        }
    }
}
