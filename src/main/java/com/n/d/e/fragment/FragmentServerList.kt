/*
 * Shows the VPN servers stored in a Room database as a list, with the requested or currently
 * linked server pinned at the top and marked selected. onViewCreated loads every row on the IO
 * dispatcher and picks that server. It then fills the adapter with ServerListBean rows on the main
 * thread and starts pingAll. pingAll starts one coroutine per row, stores each PingResult on its
 * bean and redraws that row. The shared pinging flag and completedPings counter end the round and
 * stop the icon spin that startRotation keeps restarting. Tapping an unselected row sends a
 * "change_vp" event, after a confirmation dialog when connected, and leaves the screen; the sort
 * button flips between ascending and descending average ping.
 */
package com.n.d.e.fragment

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.room.Room
import androidx.viewbinding.ViewBindings
import com.fastproxyvpn.speedgoodnice.R
import com.test.fc_net.db.PtnDatabase
import com.test.fc_net.utils.PingUtils
import com.test.fc_vp.PtnNiceVpHelper
import com.test.fc_vp.PtnVpEventLiveData
import com.test.fengchinetad.AppFFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.promo.SpeedHelper
import app.config.DatabaseHolder
import app.vpn.PingResult
import app.vpn.VpnServerInfo
import app.qr.ServerListClickListener
import config.AppConfig
import databinding.ServerItemBinding
import databinding.ServerListBinding
import java.text.DecimalFormat

class FragmentServerList : AppFFragment("list_") {

    // 是否正在ping 一次
    private var pinging = false
    /**
     * Counts the pings that have come back in the current round; pingAll resets it to zero, and
     * the round ends when it reaches the number of rows.
     */
    private var completedPings = 0

    // 1 升序 0 降序
    private var sortOrder = 1

    /**
     * Lazy, so requireContext is only called on first use, which happens inside the loading
     * coroutine after the view exists.
     */
    private val netSp by lazy { AppConfig(requireContext()) }
    private var binding: ServerListBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // If an earlier binding exists, its root is detached from any parent still holding it
        // before a fresh layout is inflated and bound.
        if (binding != null) {
            try {
                (binding?.root?.parent as? ViewGroup)?.removeView(binding?.root)
            } catch (e: Exception) {
                // failures while detaching the old root are ignored
            }
        }
        val view = layoutInflater.inflate(R.layout.fg_server_list, container, false)
        // missingId always names the next view to look up, so the exception reports the first one
        // absent; for example, if nav_back and rv are found but server_sort is not, the message
        // names server_sort.
        var missingId = R.id.nav_back
        val navBack = ViewBindings.findChildViewById<ImageView>(view, R.id.nav_back)
        if (navBack != null) {
            missingId = R.id.rv
            val rv = ViewBindings.findChildViewById<RecyclerView>(view, R.id.rv)
            if (rv != null) {
                missingId = R.id.server_sort
                val serverSort = ViewBindings.findChildViewById<ImageView>(view, R.id.server_sort)
                if (serverSort != null) {
                    missingId = R.id.server_speed_test
                    val serverSpeedTest = ViewBindings.findChildViewById<ImageView>(view, R.id.server_speed_test)
                    if (serverSpeedTest != null) {
                        val root = view as LinearLayout
                        binding = ServerListBinding(root, navBack, rv, serverSort, serverSpeedTest)
                        return root
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    private var adapter: ServerListAdapter? = null

    @SuppressLint("SetTextI18n", "NotifyDataSetChanged")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (context == null) return
        if (binding == null) return
        binding!!.run {
            navBack.setOnClickListener {
                activity?.onBackPressed()
            }
            navBack.alpha = 0.5f

            // The database is built once and kept in DatabaseHolder, so later visits reuse it
            // instead of opening another instance.
            this@FragmentServerList.lifecycleScope.launch(Dispatchers.IO) {
                val context = requireContext()
                if (DatabaseHolder.database == null) {
                    DatabaseHolder.database = Room.databaseBuilder(
                        context.applicationContext,
                        PtnDatabase::class.java,
                        "net2__"
                    )
                        .allowMainThreadQueries()
                        .build()
                }
                val database = DatabaseHolder.database!!
                val list = database.ptnDao().getAll()
                // A non-empty "cip" argument wins: only a row matching it counts, and linkedIp is
                // compared only when cip is null or empty, so an unmatched cip leaves server null
                // even if linkedIp matches a row.
                val cip = arguments?.getString("cip")
                // 查询到的服务器
                var server: VpnServerInfo? = null
                for (serverInfo in list) {
                    if (!cip.isNullOrEmpty()) {
                        if (serverInfo.address == cip) {
                            server = serverInfo
                            break
                        }
                    } else if (serverInfo.address == netSp.linkedIp) {
                        server = serverInfo
                        break
                    }
                }
                withContext(Dispatchers.Main) {
                    // With no rows the adapter is never created, so pingAll is not reached and the
                    // sort button's safe calls do nothing.
                    if (list.isEmpty()) {
                        Toast.makeText(requireContext(), "No Data", Toast.LENGTH_SHORT).show()
                        return@withContext
                    }
                    adapter = ServerListAdapter {
                        // Tapping the row that is already selected does nothing.
                        if (it.selected) return@ServerListAdapter
                        if (PtnNiceVpHelper.vpnState.isConnected) {
                            val message = "Switching VPN will disconnect the current network first"
                            val alert = AlertDialog.Builder(requireContext())
                                .setMessage(message)
                                .setPositiveButton("Confirm") { _, _ ->
                                    PtnVpEventLiveData.sendEvent("change_vp", it.info)
                                    activity?.onBackPressed()
                                }
                                .setNegativeButton("Cancel") { dialog, _ ->
                                    dialog.dismiss()
                                }
                                .show()
                            // The dialog's buttons only exist after show(), so their text colour
                            // is set afterwards.
                            alert.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.WHITE)
                            alert.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.WHITE)
                        } else {
                            PtnVpEventLiveData.sendEvent(
                                "change_vp",
                                it.info
                            )

                            activity?.onBackPressed()
                        }
                    }
                    // Without a matching address, the first stored row becomes the selected one.
                    if (server == null) {
                        server = list[0]
                    }
                    // The selected bean always goes first; the remaining rows follow in database
                    // order, skipping any entry equal to the chosen server.
                    val currentServerBean = ServerListBean(server!!).also { it.selected = true }
                    adapter!!.items.add(currentServerBean)
                    for (serverInfo in list) {
                        if (serverInfo == server) continue
                        adapter!!.items.add(ServerListBean(serverInfo))
                    }
                    rv.adapter = adapter
                    pingAll()
                }
            }
            serverSpeedTest.setOnClickListener(ServerListClickListener(this@FragmentServerList, 1))
            serverSort.setOnClickListener {
                // Clicks are blocked for one second to absorb repeated taps, and the delayed
                // re-enable checks the context first, so a detached fragment is left alone.
                serverSort.isClickable = false
                sortOrder = if (sortOrder == 0) 1 else 0
                val sort = sortOrder
                adapter?.items?.let {
                    // 1 升序 0 降序
                    if (sort == 1) {
                        // Rows that have no ping result yet have a null key; sortBy puts nulls
                        // first, and sortByDescending puts them last.
                        it.sortBy { obj ->
                            obj.pingResult?.averagePing?.toDouble()
                        }
                    } else {
                        it.sortByDescending { obj ->
                            obj.pingResult?.averagePing?.toDouble()
                        }
                    }
                }
                adapter?.notifyDataSetChanged()
                serverSort.postDelayed({
                    if (context != null) {
                        serverSort.isClickable = true
                    }
                }, 1000)
            }
        }
    }

    /**
     * Pings every row concurrently, and shows the round's progress by spinning and disabling the
     * speed-test icon until every reply is in.
     */
    fun pingAll() {
        if (adapter?.items.isNullOrEmpty()) {
            return
        }
        // Only one round runs at a time; a second request while pinging shows a toast and returns.
        if (pinging) {
            Toast.makeText(
                requireContext(),
                "Ping is in progress, please wait",
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        binding!!.serverSpeedTest.isClickable = false
        startRotation()
        pinging = true
        completedPings = 0
        // Each coroutine captures its bean, not its index, so results land on the right row even
        // if the list is sorted meanwhile.
        for (i in adapter!!.items.withIndex()) {
            lifecycleScope.launch(Dispatchers.IO) {
                val serverListBean = i.value
                val result = PingUtils.ping(serverListBean.info.address)
                serverListBean.pingResult = result
                withContext(Dispatchers.Main) {
                    // The row's current position: a sort during the round moves the rows.
                    adapter?.run { notifyItemChanged(items.indexOf(serverListBean)) }
                    // The counter is only changed on the main thread, so concurrent replies cannot
                    // lose an increment; with 5 rows, the fifth reply makes 5 >= 5 and ends the
                    // round.
                    completedPings++
                    if (completedPings >= adapter!!.items.size) {
                        // pinging is cleared before the animation is cancelled, so startRotation's
                        // end action cannot start another turn.
                        pinging = false
                        binding!!.serverSpeedTest.animate().cancel()
                        binding!!.serverSpeedTest.rotation = 0f
                        binding!!.serverSpeedTest.isClickable = true
                    }
                }
            }
        }
    }

    /**
     * Turns the icon 0 to 360 degrees in one second and chains another turn from the end action
     * while pinging is true; resetting to 0 first makes every turn a full rotation.
     */
    fun startRotation() {
        binding!!.serverSpeedTest.rotation = 0f
        binding!!.serverSpeedTest.animate()
            .rotation(360f)
            .setDuration(1000)
            .withEndAction {
                // keep spinning while the ping round is running
                if (pinging) {
                    startRotation()
                }
            }
            .start()
    }

    /**
     * items is exposed mutable: the fragment fills and sorts it directly and must call the
     * matching notify method itself.
     */
    class ServerListAdapter(
        private val onItemClick: (ServerListBean) -> Unit
    ) : RecyclerView.Adapter<ServerListAdapter.ServerListViewHolder>() {

        val items: MutableList<ServerListBean> = arrayListOf()

        inner class ServerListViewHolder(val binding: ServerItemBinding) :
            RecyclerView.ViewHolder(binding.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ServerListViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_server_list, parent, false)
            // Same first-missing-view lookup as the fragment's onCreateView, for one row's layout.
            var missingId = R.id.server_icon
            val serverIcon = ViewBindings.findChildViewById<ImageView>(view, R.id.server_icon)
            if (serverIcon != null) {
                missingId = R.id.server_name
                val serverName = ViewBindings.findChildViewById<TextView>(view, R.id.server_name)
                if (serverName != null) {
                    missingId = R.id.server_ping_tv
                    val serverPingTv = ViewBindings.findChildViewById<TextView>(view, R.id.server_ping_tv)
                    if (serverPingTv != null) {
                        missingId = R.id.server_select_flag_iv
                        val serverSelectFlagIv =
                            ViewBindings.findChildViewById<ImageView>(view, R.id.server_select_flag_iv)
                        if (serverSelectFlagIv != null) {
                            val root = view as LinearLayout
                            val binding = ServerItemBinding(root, serverIcon, serverName, serverPingTv, serverSelectFlagIv)
                            return ServerListViewHolder(binding)
                        }
                    }
                }
            }
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
        }

        override fun onBindViewHolder(holder: ServerListViewHolder, position: Int) {
            val binding = holder.binding
            val item = items[position]
            // The selected row gets the highlighted background and a visible flag; every other row
            // gets the plain background with the flag gone, so recycled views never keep a stale
            // highlight.
            if (item.selected) {
                binding.root.setBackgroundResource(R.drawable.vp_home_current_select_bg)
                binding.serverSelectFlagIv.visibility = View.VISIBLE
            } else {
                binding.serverSelectFlagIv.visibility = View.GONE
                binding.root.setBackgroundResource(R.drawable.vp_service_list_item_bg)
            }
            binding.serverIcon.setImageResource(
                SpeedHelper.getFlagResource(item.info.bigCountry)
            )
            binding.serverName.text = item.info.name
            // No result yet shows an empty string; a Double average is formatted with the "#"
            // pattern, so 42.6 shows as "43"; any other value falls back to its string form.
            val ping = if (item.pingResult == null) "" else item.pingResult?.averagePing
            binding.serverPingTv.text = runCatching {
                if (ping is Double) {
                    DecimalFormat("#").format(ping)
                } else {
                    null
                }
            }.getOrNull() ?: "$ping"
            // The listener is set again on every bind, so a recycled view always reports the bean
            // it currently shows.
            binding.root.setOnClickListener {
                onItemClick(item)
            }
        }

        override fun getItemCount(): Int {
            return items.size
        }
    }

    /**
     * Equality uses only info, since selected and pingResult are declared in the body;
     * items.indexOf in pingAll therefore finds the first bean with an equal info, whatever its
     * ping or selection state.
     */
    data class ServerListBean(val info: VpnServerInfo) {
        var selected = false
        var pingResult: PingResult? = null
    }
}
