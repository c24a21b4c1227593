/*
 * Shows a bottom-anchored dialog for picking a phone calling code. create() returns one shared
 * instance, and initAreaNum records the code to pre-select. Once the view exists, initDialog
 * requests the list from the server; a failed or empty result falls back to a list bundled in the
 * assets. Both paths end in successRequestAreaList, which flags the row whose code matches the
 * stored one, installs the adapter and scrolls to that row. Tapping a row reports its name and
 * code to the selection listener, stores that code for the next showing, and dismisses the dialog.
 */
package com.luojilab.bschool.ui.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.luojilab.bschool.R
import com.luojilab.bschool.bean.MobileAreaBean
import com.luojilab.bschool.net.MobileAreaRequest
import com.luojilab.netsupport.autopoint.library.LayoutInflaterWrapper
import com.luojilab.netsupport.autopoint.widget.adapter.DDRecyclerAdapter
import java.io.BufferedReader
import java.io.InputStreamReader
import org.json.JSONArray

class MobileAreaDialog : BaseDialogFragment() {
    private lateinit var rv: RecyclerView
    private var mMobileAreas: ArrayList<MobileAreaBean> = ArrayList()
    private var mMobileAreaSelectedListener: MobileAreaSelectedListener? = null
    /**
     * Position of the row currently flagged as selected. It is reset to 0 on each list load, so
     * with no matching code it points at the first row.
     */
    private var selecteIndex: Int = 0

    companion object {
        /**
         * The holder object is initialised only once, so every create() call returns the same
         * dialog, and its listener, list and index carry over between showings.
         */
        private val instance = SingletonHolder.holder

        /**
         * Kept in the companion rather than per instance. The code stored here is replaced on each
         * tap, so the next load highlights the last choice.
         */
        private var mAreaNum = ""

        private const val TAG = "MobileAreaDialog"

        fun create(): MobileAreaDialog {
            return instance
        }

    }

    fun initAreaNum(areaNum: String): MobileAreaDialog {
        mAreaNum = areaNum
        return this
    }

    private object SingletonHolder {
        val holder = MobileAreaDialog()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.AccountMobileAreaDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return inflater.inflate(R.layout.account_dialog_mobile_area, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rv = view.findViewById(R.id.rv)
        initDialog()
    }

    override fun onStart() {
        super.onStart()
        // Window attributes are set here because the dialog window exists by onStart: a
        // half-dimmed backdrop, full width, content height, and the window anchored to the bottom.
        val lp = dialog?.window?.attributes
        lp?.dimAmount = 0.5f
        lp?.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        lp?.gravity = Gravity.BOTTOM
        dialog?.window?.attributes = lp
    }

    fun show(manager: FragmentManager): MobileAreaDialog {
        // Adding a fragment that is already added would throw, so a second show() while visible is
        // ignored.
        if (!isAdded) {
            show(manager, TAG)
        }
        return this
    }

    override fun show(manager: FragmentManager, tag: String?) {
        val ft = manager.beginTransaction()
        ft.add(this, tag)
        // Allowing state loss lets show() run after the host has saved its state without throwing.
        ft.commitAllowingStateLoss()
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvArea: TextView = itemView.findViewById(R.id.tv_area)
        private val ivSelecrt: ImageView = itemView.findViewById(R.id.iv_select)
        fun bindData(mobileAreaBean: MobileAreaBean) {
            // For example, name "Example" with num "12" renders as "Example    +12".
            tvArea.text = "${mobileAreaBean.name}    +${mobileAreaBean.num}"
            ivSelecrt.visibility = if (mobileAreaBean.isSelected) View.VISIBLE else View.INVISIBLE
        }
    }

    inner class MobileAreaAdapter : DDRecyclerAdapter<ViewHolder>() {
        override fun getItem(position: Int): Any {
            return mMobileAreas[position]
        }

        override fun getItemCount(): Int {
            return mMobileAreas.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflaterWrapper.from(parent.context!!).inflate(R.layout.account_dialog_mobile_area_item, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val mobileAreaBean = mMobileAreas[position]
            holder.bindData(mobileAreaBean)
            // The listener hears of the choice before local state changes. Only the old row's flag
            // is cleared, because the next load re-derives the flag from the stored code.
            holder.itemView.setOnClickListener {
                mMobileAreaSelectedListener?.onSelected(mobileAreaBean.name, mobileAreaBean.num)
                mMobileAreas[selecteIndex].isSelected = false
                mAreaNum = mMobileAreas[position].num
                selecteIndex = position
                dismissAllowingStateLoss()
            }
        }
    }

    private fun initDialog() {
        rv.layoutManager = LinearLayoutManager(context)


        // A new request is made each time the view is created, so the list is reloaded on every
        // showing.
        var mobileAreaRequest = MobileAreaRequest()
        mobileAreaRequest.setListener(requestResultListener)
        mobileAreaRequest.doRequest()
    }

    /**
     * The scan stops at the first bean whose num equals the stored code. For example, if that code
     * sits at index 7, row 7 is flagged and becomes the scroll target; with no match nothing is
     * flagged and the list starts at row 0.
     */
    private fun successRequestAreaList(mobileAreaBeans: ArrayList<MobileAreaBean>) {
        this.mMobileAreas = mobileAreaBeans
        var size = mMobileAreas.size
        selecteIndex = 0
        for (i in 0 until size) {
            if (mMobileAreas[i].num.equals(mAreaNum)) {
                mMobileAreas[i].isSelected = true
                selecteIndex = i
                break
            }
        }
        // A fresh adapter is set because the list reference was just swapped for a new one.
        rv.adapter = MobileAreaAdapter()
        rv.scrollToPosition(selecteIndex)
    }

    // Falls back to the calling-code list bundled in the assets.
    private fun errorRequestAreaList() {
        // Returns without action when the fragment has no context. Lines of the asset are joined
        // without separators, which the JSON parser tolerates. The asset must hold a top-level
        // array of objects with "name" and "codes" fields, and parse errors are not caught here.
        val context = context ?: return
        val assetManager = context.assets
        val inputStream = assetManager.open("rage.txt")
        val bufferedReader = BufferedReader(InputStreamReader(inputStream))
        val result = StringBuilder()
        while (true) {
            val line = bufferedReader.readLine() ?: break
            result.append(line)
        }
        inputStream.close()
        val data = result.toString()
        val mobileAreasArray = JSONArray(data)
        val mobileAreas: ArrayList<MobileAreaBean> = ArrayList()
        (0 until mobileAreasArray.length()).forEach {
            val jsonXX = mobileAreasArray.getJSONObject(it)
            val name: String = jsonXX.getString("name")
            val codes: String = jsonXX.getString("codes")
            val mobileAreaBean = MobileAreaBean(false, name, codes)
            mobileAreas.add(mobileAreaBean)
        }
        successRequestAreaList(mobileAreas)
    }

    fun setMobileAreaSeleceListener(mobileAreaSelectedListener: MobileAreaSelectedListener): MobileAreaDialog {
        this.mMobileAreaSelectedListener = mobileAreaSelectedListener
        return this
    }


    private val requestResultListener = object : MobileAreaRequest.RequestResultListener {
        override fun success(mobileAreaBeans: ArrayList<MobileAreaBean>) {
            // An empty server list is handled like a failure, so the bundled list is shown instead
            // of an empty one.
            if (mobileAreaBeans.isEmpty()) {
                errorRequestAreaList()
            } else {
                successRequestAreaList(mobileAreaBeans)
            }

        }

        override fun failed() {
            errorRequestAreaList()
        }
    }

    interface MobileAreaSelectedListener {
        fun onSelected(areaName: String, areaNum: String)
    }
}
