package app.qr

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.lifecycle.Observer
import com.fastproxyvpn.speedgoodnice.R
import com.n.d.e.fragment.QrTypeClickListener
import com.n.d.e.utils.AppAdHelper
import com.test.fc_net.PtnNetEventLiveData
import com.test.fengchinetad.AppFFragment
import com.test.fengchinetad.AppFragment
import databinding.FragmentQrInputBinding
import network.NetEvent
import java.util.Calendar

class QrInputFragment : AppFFragment("qi"), Observer<Any?> {

    companion object {
        const val DEFAULT_TYPE = 0
    }

    /**
     * Assigned anew on every onCreateView; onViewCreated and submitContact/submitInput read it
     * only after checking isInitialized or receiving it from a listener.
     */
    private lateinit var binding: FragmentQrInputBinding

    /**
     * Set per type in onViewCreated and copied into every record by createRecord, so it stays
     * empty for a qrType that matches no branch.
     */
    private var titleText = ""
    /**
     * Doubles as the input prompt and the toast text in submitInput; types 2, 3 and 10 never set
     * it, so it stays empty there.
     */
    private var hintText = ""

    /**
     * Read from the arguments and then shared by openResult, createRecord and onChanged, which all
     * key off the same value.
     */
    private var qrType = DEFAULT_TYPE

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A binding from an earlier view is still held here, so its root is detached from any
        // parent it still has before a new one is built; errors from that detach are ignored.
        if (this::binding.isInitialized) {
            try {
                (binding.root.parent as? ViewGroup)?.removeView(binding.root)
            } catch (e: Exception) {
            }
        }
        val root = layoutInflater.inflate(R.layout.fq_qr_input_page, container, false)

        // Fails with the resource name of the first view the layout lacks
        fun <T : View> findRequired(id: Int): T =
            root.findViewById<T>(id)
                ?: throw NullPointerException(
                    "Missing required view with ID: " + root.resources.getResourceName(id)
                )

        // Arguments must follow the binding constructor's parameter order, since each findRequired
        // call takes its view type from the parameter it fills.
        binding = FragmentQrInputBinding(
            root as FrameLayout,
            findRequired(R.id.create),
            findRequired(R.id.layout_mecard),
            findRequired(R.id.layout_web),
            findRequired(R.id.layout_wifi),
            findRequired(R.id.mecard_addree),
            findRequired(R.id.mecard_birthday),
            findRequired(R.id.mecard_email),
            findRequired(R.id.mecard_firstname),
            findRequired(R.id.mecard_last_name),
            findRequired(R.id.mecard_native_container),
            findRequired(R.id.mecard_nickname),
            findRequired(R.id.mecard_note),
            findRequired(R.id.mecard_organization),
            findRequired(R.id.mecard_phone),
            findRequired(R.id.mecard_url),
            findRequired(R.id.native_container),
            findRequired(R.id.nav_back),
            findRequired(R.id.title),
            findRequired(R.id.web_input),
            findRequired(R.id.wifi_encryption),
            findRequired(R.id.wifi_pwd),
            findRequired(R.id.wifi_ssid)
        )
        return root
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a context the getString calls below would throw, so setup stops early.
        if (context == null) {
            return
        }
        if (this::binding.isInitialized) {
            binding.navBack.setOnClickListener(MultiClickListener(this, 3))
            binding.navBack.alpha = 0.5f

            // getInt yields 0 for a missing key, so DEFAULT_TYPE is used only when there are no
            // arguments at all; a value outside 0..11 matches no branch, leaving the title empty
            // and the create button without a listener.
            qrType = arguments?.getInt("type") ?: DEFAULT_TYPE

            when (qrType) {
                // The last argument to QrTypeClickListener does not equal qrType: here type 0
                // passes 6, while type 7 further down passes 0, so each branch's number must be
                // kept as written.
                0 -> {
                    titleText = getString(R.string.qr_title_web)
                    binding.webInput.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_URI
                    hintText = getString(R.string.please_enter_url_address)
                    binding.webInput.hint = hintText
                    binding.layoutWeb.visibility = View.VISIBLE
                    binding.create.setOnClickListener(QrTypeClickListener(this, binding, 6))
                }

                1 -> {
                    titleText = getString(R.string.qr_title_text)
                    binding.webInput.inputType = InputType.TYPE_CLASS_TEXT
                    hintText = getString(R.string.please_enter_text)
                    binding.webInput.hint = hintText
                    binding.layoutWeb.visibility = View.VISIBLE
                    binding.create.setOnClickListener(QrTypeClickListener(this, binding, 7))
                }

                // Contact types show the mecard form instead of the single input field and hide
                // the native ad container, which is why the banner check at the end skips them.
                2 -> {
                    binding.layoutMecard.visibility = View.VISIBLE
                    titleText = getString(R.string.qr_title_mecard)
                    val calendar = Calendar.getInstance()
                    // Each contact branch builds a fresh Calendar; the picker gets 0 here and 1
                    // for type 3, the only difference between the two contact setups besides the
                    // title and create code.
                    binding.mecardBirthday.setOnClickListener(
                        PickerClickListener(this, calendar, binding, 0)
                    )
                    binding.create.setOnClickListener(QrTypeClickListener(this, binding, 8))
                    binding.nativeContainer.visibility = View.GONE
                }

                3 -> {
                    binding.layoutMecard.visibility = View.VISIBLE
                    titleText = getString(R.string.qr_title_vcard)
                    val calendar = Calendar.getInstance()
                    binding.mecardBirthday.setOnClickListener(
                        PickerClickListener(this, calendar, binding, 1)
                    )
                    binding.create.setOnClickListener(QrTypeClickListener(this, binding, 9))
                    binding.nativeContainer.visibility = View.GONE
                }

                4 -> {
                    titleText = getString(R.string.qr_title_email)
                    binding.webInput.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                    hintText = getString(R.string.please_enter_email)
                    binding.webInput.hint = hintText
                    binding.layoutWeb.visibility = View.VISIBLE
                    binding.create.setOnClickListener(QrTypeClickListener(this, binding, 10))
                }

                5 -> {
                    titleText = getString(R.string.qr_title_cell)
                    binding.webInput.inputType = InputType.TYPE_CLASS_PHONE
                    hintText = getString(R.string.please_enter_phone)
                    binding.webInput.hint = hintText
                    binding.layoutWeb.visibility = View.VISIBLE
                    binding.create.setOnClickListener(QrTypeClickListener(this, binding, 11))
                }

                6 -> {
                    titleText = getString(R.string.qr_title_facebook)
                    binding.webInput.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_URI
                    hintText = getString(R.string.please_enter_facebook)
                    binding.webInput.hint = hintText
                    binding.layoutWeb.visibility = View.VISIBLE
                    binding.create.setOnClickListener(QrTypeClickListener(this, binding, 12))
                }

                7 -> {
                    titleText = getString(R.string.qr_title_twitter)
                    binding.webInput.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_URI
                    hintText = getString(R.string.please_enter_twitter)
                    binding.webInput.hint = hintText
                    binding.layoutWeb.visibility = View.VISIBLE
                    binding.create.setOnClickListener(QrTypeClickListener(this, binding, 0))
                }

                8 -> {
                    titleText = getString(R.string.qr_title_linkedin)
                    binding.webInput.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_URI
                    hintText = getString(R.string.please_enter_linkedin)
                    binding.webInput.hint = hintText
                    binding.layoutWeb.visibility = View.VISIBLE
                    binding.create.setOnClickListener(QrTypeClickListener(this, binding, 1))
                }

                9 -> {
                    titleText = getString(R.string.qr_title_youtube)
                    binding.webInput.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_URI
                    hintText = getString(R.string.please_enter_youtube)
                    binding.webInput.hint = hintText
                    binding.layoutWeb.visibility = View.VISIBLE
                    binding.create.setOnClickListener(QrTypeClickListener(this, binding, 2))
                }

                // Wi-Fi is the only branch that attaches a listener to the encryption field and
                // uses the two-argument QrTypeClickListener constructor with binding first for the
                // create button.
                10 -> {
                    titleText = getString(R.string.qr_title_wifi)
                    binding.layoutWifi.visibility = View.VISIBLE
                    binding.wifiEncryption.setOnClickListener(
                        QrTypeClickListener(
                            this,
                            binding,
                            4
                        )
                    )
                    binding.create.setOnClickListener(
                        QrTypeClickListener(binding, this)
                    )
                }

                11 -> {
                    titleText = getString(R.string.qr_title_appstore)
                    binding.webInput.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_URI
                    hintText = getString(R.string.please_enter_appstore)
                    binding.webInput.hint = hintText
                    binding.layoutWeb.visibility = View.VISIBLE
                    binding.create.setOnClickListener(QrTypeClickListener(this, binding, 3))
                }
            }
            binding.title.text = titleText
            // Registered with observeForever, so no lifecycle removes it; onDetach must call
            // removeObserver or the LiveData keeps a reference to this fragment.
            PtnNetEventLiveData.observeForever(this)

            // Visibility here reflects both the layout's default and the GONE set for types 2 and
            // 3, so the banner is requested only for the other types.
            if (binding.nativeContainer.visibility == View.VISIBLE) {
                AppAdHelper.showBanner(
                    requireActivity(),
                    binding.nativeContainer,
                    "\u3010collapsible\u3011"
                )
            }
        }
    }

    /**
     * Hands the type and the finished record to the create screen under the keys "type" and
     * "data"; requireContext throws if the fragment is no longer attached.
     */
    fun openResult(data: QrBean) {
        AppFragment.launch(requireContext(), AppFragment.FRAGMENT_QR_CREATE, Bundle().apply {
            putInt("type", qrType)
            putParcelable("data", data)
        })
    }

    /**
     * Stamps the record with the current type, title and wall-clock time in epoch milliseconds;
     * callers pass the encoded QR content, or "" when it is filled in later.
     */
    fun createRecord(result: String): QrBean {
        return QrBean(qrType, titleText, result, System.currentTimeMillis())
    }

    /**
     * Rejects the form only when all ten fields are empty; one filled field, even just the note,
     * is enough to build a record.
     */
    fun submitContact(binding: FragmentQrInputBinding, format: (QrBean) -> String) {
        val firstName = binding.mecardFirstname.text.toString()
        val lastName = binding.mecardLastName.text.toString()
        val phone = binding.mecardPhone.text.toString()
        val email = binding.mecardEmail.text.toString()
        val url = binding.mecardUrl.text.toString()
        val note = binding.mecardNote.text.toString()
        val nickname = binding.mecardNickname.text.toString()
        val birthday = binding.mecardBirthday.text.toString()
        val address = binding.mecardAddree.text.toString()
        val org = binding.mecardOrganization.text.toString()
        if (lastName.isEmpty() && firstName.isEmpty() && phone.isEmpty() && email.isEmpty() && url.isEmpty()
            && note.isEmpty() && nickname.isEmpty() && birthday.isEmpty() && address.isEmpty() && org.isEmpty()
        ) {
            Toast.makeText(
                requireContext(),
                "Please enter at least one item",
                Toast.LENGTH_SHORT
            ).show()
        } else {
            // The record starts with empty content and gets every field in extras, empty strings
            // included, so format can read them all from the bean.
            val bean = createRecord("").apply {
                extras["lastName"] = lastName
                extras["firstName"] = firstName
                extras["phone"] = phone
                extras["email"] = email
                extras["url"] = url
                extras["note"] = note
                // Keys are case-sensitive; this one is spelled "nickName" while the local variable
                // is nickname, so readers of extras must use this exact key.
                extras["nickName"] = nickname
                extras["birthday"] = birthday
                extras["address"] = address
                extras["organization"] = org
            }
            // format runs after extras are filled and sees content still empty; its return value
            // becomes the content passed on to openResult.
            bean.content = format(bean)
            openResult(bean)
        }
    }

    /**
     * Only the field is checked for emptiness; the record stores result as given by the caller,
     * and whitespace-only input counts as non-empty and passes.
     */
    fun submitInput(binding: FragmentQrInputBinding, result: String) {
        val webInput = binding.webInput.text
        if (webInput.isEmpty()) {
            Toast.makeText(requireContext(), hintText, Toast.LENGTH_SHORT).show()
        } else {
            openResult(createRecord(result))
        }
    }

    /**
     * Events arriving while the fragment is detached or its activity is finishing or destroyed are
     * dropped before any type check.
     */
    override fun onChanged(value: Any?) {
        if (isDetached) {
            return
        }
        if (activity?.isFinishing == true) {
            return
        }
        if (activity?.isDestroyed == true) {
            return
        }
        if (value !is NetEvent) {
            return
        }
        try {
            // A success event closes this screen only when its "default" param equals qrType, e.g.
            // an event for type 4 leaves an open type 5 screen alone; any exception from reading
            // the params is ignored.
            if (value.name == "qr_create_success") {
                if (value.params["default"] == qrType) {
                    (activity as? ComponentActivity)?.onBackPressed()
                }
            }
        } catch (e: Exception) {
        }
    }

    override fun onDetach() {
        // Removing the observer before super.onDetach pairs with the observeForever call in
        // onViewCreated, so no event reaches a detached fragment.
        PtnNetEventLiveData.removeObserver(this)
        super.onDetach()
    }
}
