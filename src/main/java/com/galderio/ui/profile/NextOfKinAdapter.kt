/*
 * Shows next-of-kin records in a RecyclerView using view binding. Lists passed in are diffed
 * through DIFF, and each VH writes one NextOfKin's name, relationship and phone into its bound
 * row.
 */
package com.galderio.ui.profile

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.galderio.data.models.NextOfKin
import com.galderio.databinding.ItemNextOfKinBinding

class NextOfKinAdapter : ListAdapter<NextOfKin, NextOfKinAdapter.VH>(DIFF) {

    companion object {
        val DIFF = object : DiffUtil.ItemCallback<NextOfKin>() {
            // Entries sharing an id are treated as the same row, which is rebound only when ==
            // finds that the contents differ.
            override fun areItemsTheSame(a: NextOfKin, b: NextOfKin) = a.id == b.id
            override fun areContentsTheSame(a: NextOfKin, b: NextOfKin) = a == b
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val b = ItemNextOfKinBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return VH(b)
    }

    override fun onBindViewHolder(holder: VH, position: Int) = holder.bind(getItem(position))

    inner class VH(private val b: ItemNextOfKinBinding) : RecyclerView.ViewHolder(b.root) {
        fun bind(item: NextOfKin) {
            b.tvKinName.text         = item.kinName
            b.tvKinRelation.text     = item.kinRelationship
            // A null mobile number shows a dash, so the phone field is never left blank.
            b.tvKinPhone.text        = item.kinMobile ?: "—"
        }
    }
}
