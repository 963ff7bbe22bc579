/*
 * Shows TagModel entries as JobTagView items that toggle selection when tapped. After each tap,
 * the selected tags' selectType values are joined with commas and passed to onDataListChanged.
 * selectedTags keeps the last selection, so setTags can mark matching tags as selected in a new
 * list.
 */
package com.evrario.workservice.pages.joblist.view

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.evrario.workservice.model.TagModel

class TagAdapter(private val listModel: ArrayList<TagModel>, private val onDataListChanged: (String) -> Unit) : RecyclerView.Adapter<TagAdapter.TagViewHolder>() {
    private val selectedTags = ArrayList<TagModel>()

    override fun getItemCount(): Int {
        return listModel.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagViewHolder {
        return createTagHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: TagViewHolder, position: Int) {
        bindTagHolder(holder, position)
    }

    /**
     * The click handler captures the position at bind time and toggles the tag at that position.
     */
    fun bindTagHolder(holder: TagViewHolder, position: Int) {
        val model = listModel[position]
        (holder.itemView as JobTagView).apply {
            setItemClick {
                updateSelection(position)
            }
            bind(model)
        }
    }

    /**
     * Replaces the contents of the constructor's list in place; null clears it. A new tag whose
     * selectType matches a remembered selection is marked selected, and other tags keep their own
     * flag.
     */
    fun setTags(list: List<TagModel>?) {
        listModel.clear()
        listModel.addAll(list ?: arrayListOf())
        listModel.forEach {
            selectedTags.forEach { selected ->
                if (it.selectType == selected.selectType) {
                    it.isSelected = true
                }
            }
        }
        notifyDataSetChanged()
    }

    fun createTagHolder(parent: ViewGroup, viewType: Int): TagViewHolder {
        return TagViewHolder(JobTagView(parent.context))
    }

    inner class TagViewHolder(private val view: View) : RecyclerView.ViewHolder(view)

    /**
     * Toggles the tapped tag, rebuilds selectedTags from every selected tag, and reports them;
     * e.g. selected types 2 and 5 give "2,5", and no selection gives an empty string.
     */
    private fun updateSelection(position: Int) {
        selectedTags.clear()
        listModel.forEachIndexed { index, it ->
            if (index == position) {
                it.isSelected = !it.isSelected
            }
            if (it.isSelected) {
                selectedTags.add(it)
            }
        }
        notifyDataSetChanged()
        val tagStr = StringBuilder()
        selectedTags.forEachIndexed { index, it ->
            tagStr.append("${it.selectType}${if (index == selectedTags.size -1) "" else ","}")
        }
        onDataListChanged(tagStr.toString())
    }
}
