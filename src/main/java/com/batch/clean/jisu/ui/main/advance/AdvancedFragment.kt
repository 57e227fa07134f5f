package com.batch.clean.jisu.ui.main.advance

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import app.clean.databinding.RecommendBinding
import app.clean.model.ToolListItem
import app.clean.ui.BaseFragment
import app.ui.tools.adapter.ToolListAdapter
import com.android.common.filegadget.ui.clean.FileCleanActivity
import com.batch.clean.jisu.R

/**
 * The Advanced tab: recommend cards for empty, duplicate and big files and file search, and a
 * list of hot tools. Cards and tools open their screen through ToolListItem.launch by title; big
 * files, which ToolListItem has no title for, opens FileCleanActivity with its type.
 */
class AdvancedFragment : BaseFragment() {

    companion object {
        fun newInstance(): AdvancedFragment {
            return AdvancedFragment()
        }
    }

    private var binding: RecommendBinding? = null

    /**
     * Title and icon of each hot tool; the list position is the item's type. These are the
     * screens ToolListItem.launch opens that neither the home grid nor the cards do.
     */
    private val hotTools = arrayOf(
            intArrayOf(R.string.advance_dup_photos, R.drawable.complete_auto_similar_photo),
            intArrayOf(R.string.advance_videos, R.drawable.complete_auto_video),
            intArrayOf(R.string.advance_app_manager, R.drawable.ic_app_manager),
            intArrayOf(R.string.advance_device_info, R.drawable.ic_device_info),
            intArrayOf(R.string.advance_browser, R.drawable.ic_browser))

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val b: RecommendBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_advanced, container, false)
        binding = b
        return b.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val b = binding ?: return
        b.recommendEmpty.setOnClickListener { launch(R.string.list_empty_files) }
        b.recommendDuplicate.setOnClickListener { launch(R.string.list_duplicate_file) }
        b.recommendBig.setOnClickListener { FileCleanActivity.start(requireActivity(), 1001) }
        b.recommendSearch.setOnClickListener { launch(R.string.advance_search_file) }

        val adapter = ToolListAdapter { type: Int -> launch(hotTools[type][0]) }
        b.recyclerHotTools.layoutManager = LinearLayoutManager(requireContext())
        b.recyclerHotTools.adapter = adapter
        adapter.submitList(hotTools.mapIndexed { type, tool -> ToolListAdapter.ToolItem(type, getString(tool[0]), tool[1]) })
    }

    private fun launch(titleRes: Int) {
        ToolListItem(getString(titleRes), "advance").launch(requireActivity())
    }

    override fun getPageName(): String {
        return "AdvancedFragment"
    }
}
