/*
 * Runs a QR screen that builds its view binding by hand, sends taps on each tile to a
 * QrActionListener with a numeric code, and lists saved QR history from a Room database.
 * onCreateView must run first because it sets binding, and onViewCreated needs binding to create
 * the adapter, load history and subscribe to PtnNetEventLiveData. Events on that shared stream add
 * a newly created item to the top of the list or reload the whole list. Deleting a history row
 * removes it from the database on the IO dispatcher, then from the adapter on the main thread.
 */
package com.n.d.e.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.RecyclerView
import androidx.room.Room
import androidx.viewbinding.ViewBindings
import app.qr.QrActionListener
import app.qr.QrBean
import com.fastproxyvpn.speedgoodnice.R
import com.n.d.e.utils.AppAdHelper
import com.test.fc_net.PtnNetEventLiveData
import com.test.fengchinetad.AppFFragment
import databinding.FgQrBinding
import database.QrDatabaseHolder
import network.NetEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Implements Observer<Any?> so it can subscribe to the shared event stream, and onChanged filters
 * for NetEvent itself.
 */
class FragmentQr : AppFFragment("qr"), Observer<Any?> {
    /**
     * Survives view recreation, so onCreateView first detaches the old root before it builds a new
     * binding.
     */
    private var binding: FgQrBinding? = null
    /**
     * Stays null until onViewCreated, so the null-safe calls before then do nothing.
     */
    private var historyAdapter: QrHistoryAdapter? = null
    override fun onChanged(value: Any?) {
        // observeForever ignores the lifecycle, so events that arrive after detach or after the
        // activity ends must be dropped here.
        if (isDetached || activity?.isFinishing == true || activity?.isDestroyed == true) return

        try {
            if (value !is NetEvent) return

            when (value.type) {
                "qr_create_success" -> {
                    // The bean is read from the event's "data" param, and any exception in this
                    // handler is swallowed.
                    val qrBean = value.params["data"]
                    if (qrBean is QrBean) {
                        // Newest first: with the list [A, B], a new C goes in at position 0, which
                        // gives [C, A, B] and notifies only that slot.
                        historyAdapter?.items?.add(DEFAULT_INDEX, qrBean)
                        historyAdapter?.notifyItemInserted(DEFAULT_INDEX)
                        binding?.historyTitle?.visibility = View.VISIBLE
                    } else {
                        // If the event has no usable QrBean, the list is rebuilt from the
                        // database.
                        resetHistory()
                    }
                }
            }
        } catch (_: Exception) {
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun resetHistory() {
        lifecycleScope.launch(Dispatchers.IO) {
            val context = requireContext()
            // Creates the shared database on first use, and the delete handler repeats this check,
            // so either path may create it.
            if (QrDatabaseHolder.database == null) {
                QrDatabaseHolder.database = Room.databaseBuilder(
                    context.applicationContext, QrDatabase::class.java, "qr__"
                ).allowMainThreadQueries().build()
            }
            val all = QrDatabaseHolder.database!!.historyDao().getAll()
            // Adapter and view changes must happen on the main thread, so the rows loaded on IO
            // are applied here.
            withContext(Dispatchers.Main) {
                historyAdapter?.items?.clear()
                if (all.isEmpty()) {
                    binding?.historyTitle?.visibility = View.GONE
                } else {
                    binding?.historyTitle?.visibility = View.VISIBLE
                    historyAdapter?.items?.addAll(all)
                }

                // The whole list was replaced, so a full refresh is needed, not a per-item notify.
                historyAdapter?.notifyDataSetChanged()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // A binding from an earlier view may still be attached to its old parent, and a view
        // cannot be added to two parents, so it is detached first.
        binding?.let {
            try {
                if (it.root.parent is ViewGroup) {
                    (it.root.parent as ViewGroup).removeView(binding!!.root)
                }
            } catch (_: Exception) {
            }
        }
        // Uses attachToRoot false because the fragment framework adds the returned view to the
        // container itself.
        val view = layoutInflater.inflate(R.layout.fg_qr, container, false)

        // Looks up a child of the inflated layout and fails when it is missing
        fun requireChild(id: Int): View = ViewBindings.findChildViewById<View>(view, id)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        // Each lookup throws with the resource name if the id is missing, so the layout must
        // contain every id below.
        val bannerContainer = requireChild(R.id.banner_container) as FrameLayout
        val historyRv = requireChild(R.id.history_rv) as RecyclerView
        val historyTitle = requireChild(R.id.history_title) as TextView
        val qrTypeAppstore = requireChild(R.id.qr_type_appstore) as LinearLayout
        val qrTypeCell = requireChild(R.id.qr_type_cell) as LinearLayout
        val qrTypeEmail = requireChild(R.id.qr_type_email) as LinearLayout
        val qrTypeFacebook = requireChild(R.id.qr_type_facebook) as LinearLayout
        val qrTypeLinkedin = requireChild(R.id.qr_type_linkedin) as LinearLayout
        val qrTypeMecard = requireChild(R.id.qr_type_mecard) as LinearLayout
        val qrTypeText = requireChild(R.id.qr_type_text) as LinearLayout
        val qrTypeTwitter = requireChild(R.id.qr_type_twitter) as LinearLayout
        val qrTypeVcard = requireChild(R.id.qr_type_vcard) as LinearLayout
        val qrTypeWeblink = requireChild(R.id.qr_type_weblink) as LinearLayout
        val qrTypeWifi = requireChild(R.id.qr_type_wifi) as LinearLayout
        val qrTypeYoutube = requireChild(R.id.qr_type_youtube) as LinearLayout
        val setting = requireChild(R.id.setting) as ImageView
        val toScanQr = requireChild(R.id.to_scan_qr) as ImageView
        // The layout's root must be a LinearLayout, or this cast fails.
        val root = view as LinearLayout
        // Arguments are positional, so their order must match the FgQrBinding constructor.
        binding = FgQrBinding(
            root, bannerContainer, historyRv, historyTitle,
            qrTypeAppstore, qrTypeCell, qrTypeEmail, qrTypeFacebook,
            qrTypeLinkedin, qrTypeMecard, qrTypeText, qrTypeTwitter,
            qrTypeVcard, qrTypeWeblink, qrTypeWifi, qrTypeYoutube,
            setting, toScanQr
        )
        return root
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a context, nothing is wired and no history is loaded.
        if (null == context) return
        binding?.let {
            // Each listener gets the fragment and a fixed integer code, and the codes do not
            // follow the tile order.
            it.qrTypeWeblink.setOnClickListener(QrActionListener(this, 0))
            it.qrTypeText.setOnClickListener(QrActionListener(this, 5))
            it.qrTypeMecard.setOnClickListener(QrActionListener(this, 6))
            it.qrTypeVcard.setOnClickListener(QrActionListener(this, 7))
            it.qrTypeEmail.setOnClickListener(QrActionListener(this, 8))
            it.qrTypeCell.setOnClickListener(QrActionListener(this, 9))
            it.qrTypeFacebook.setOnClickListener(QrActionListener(this, 10))
            it.qrTypeTwitter.setOnClickListener(QrActionListener(this, 11))
            it.qrTypeLinkedin.setOnClickListener(QrActionListener(this, 12))
            it.qrTypeYoutube.setOnClickListener(QrActionListener(this, 13))
            it.qrTypeWifi.setOnClickListener(QrActionListener(this, 1))
            it.qrTypeAppstore.setOnClickListener(QrActionListener(this, 2))
            it.setting.setOnClickListener(QrActionListener(this, 3))
            val permissionContract = ActivityResultContracts.RequestPermission()
            // Activity-result launchers must be registered before the fragment reaches STARTED,
            // and onViewCreated runs before that.
            registerForActivityResult(permissionContract, ResultCallback(it, 0))
            it.toScanQr.setOnClickListener(QrActionListener(this, 4))

            // The adapter reports a row action, its index and its bean, and only action 0, delete,
            // is handled.
            historyAdapter = QrHistoryAdapter { action: Int, index: Int, bean: QrBean ->
                if (action == 0) {
                    lifecycleScope.launch(Dispatchers.IO) {
                        val context = requireContext()
                        if (QrDatabaseHolder.database == null) {
                            QrDatabaseHolder.database = Room.databaseBuilder(
                                context.applicationContext, QrDatabase::class.java, "qr__"
                            ).allowMainThreadQueries().build()
                        }
                        // Removes the row from the database first; the on-screen list is updated
                        // after the switch to main.
                        QrDatabaseHolder.database!!.historyDao().delete(bean)
                        withContext(Dispatchers.Main) {
                            try {
                                // The row's current position (rows are not rebound after an insert
                                // or removal, so the bound index can be stale); if removal fails,
                                // the error is swallowed and the empty check still runs.
                                val at = historyAdapter!!.items.indexOf(bean)
                                historyAdapter!!.items.removeAt(at)
                                historyAdapter!!.notifyItemRemoved(at)
                            } catch (_: Exception) {
                            }
                            // Hides the history header once the last row is gone.
                            if (historyAdapter!!.items.isEmpty()) {
                                binding?.historyTitle?.visibility = View.GONE
                            }
                        }
                    }
                }
            }
            // The adapter is attached before resetHistory fills it, so the load notifies a list
            // that is already shown.
            it.historyRv.adapter = historyAdapter
            resetHistory()
            // Registered without a lifecycle owner, so it stays active until onDetach removes it.
            PtnNetEventLiveData.observeForever(this)
        }
    }

    override fun onDetach() {
        try {
            // Hides the ad area on detach; a missing binding is ignored.
            binding!!.bannerContainer.visibility = View.GONE
        } catch (_: Exception) {
        }
        // Pairs with observeForever in onViewCreated, so events stop reaching a detached fragment.
        PtnNetEventLiveData.removeObserver(this)
        super.onDetach()
    }

    override fun onResume() {
        super.onResume()
        try {
            // Loads a native ad into the banner container on each resume, and failures such as a
            // null binding are swallowed.
            AppAdHelper.showNativeAd(requireActivity(), binding!!.bannerContainer)
        } catch (_: Exception) {
        }
    }

    companion object {
        /**
         * Position where newly created QR items are inserted, which is the top of the history
         * list.
         */
        const val DEFAULT_INDEX = 0
    }
}
