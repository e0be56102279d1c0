/*
 * Shows one text field for editing a personal message, prefilled from the fragment arguments, and
 * returns the edited text to the screen that opened it through the fragment result API.
 * onViewCreated sets fonts, wires both buttons and fills the field, then observes the view model
 * so theme colours and translated labels are applied whenever that data arrives. Both buttons take
 * the same path: trim the text, publish it under the request key, then pop the activity's back
 * stack.
 */
package app.meeting2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import app.binding.PersonalMessageBinding
import app.container.ContainerTheme
import app.ui.TypefaceApplier
import app.ui.ViewUtils
import app.ui.parseColorOrDefault
import app.ui.toEditable
import com.zenredor.App
import dagger.hilt.android.AndroidEntryPoint
import app.base.BaseFragment

@AndroidEntryPoint(BaseFragment::class)
class PersonalMessageFragment : Hilt_PersonalMessageFragment() {

    private val viewModel by viewModels<PersonalMessageViewModel>()
    /**
     * A missing or blank argument becomes an empty string, so the field is never given null.
     */
    private val initMessage: String by lazy {
        arguments?.getString(LOAD_PERSONAL_MESSAGE_KEY)?.takeIf { it.isNotBlank() } ?: ""
    }

    /**
     * Assigned in onCreateView, so it may only be read from onViewCreated onward.
     */
    private lateinit var binding: PersonalMessageBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = PersonalMessageBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        applyFonts()
        initListeners()
        initData()
    }

    private fun initListeners() {
        with(binding) {
            sendButton.setOnClickListener(::onSendClicked)
            confirmButton.setOnClickListener(::onConfirmClicked)
        }

        binding.messageInput.text = initMessage.toEditable()
    }

    private fun onSendClicked(view: View) {
        submitMessage()
    }

    private fun onConfirmClicked(view: View) {
        submitMessage()
    }

    // Hands the trimmed message back to the caller and closes this screen
    private fun submitMessage() {
        hideKeyboard()

        // The predicate strips leading and trailing characters up to and including space, such as
        // tabs and newlines; "  hi\n" becomes "hi". A blank field still sends an empty string.
        val personalMessage = binding.messageInput.text.toString().trim { it <= ' ' }

        setFragmentResult(
            requestKey = PERSONAL_MESSAGE_REQUEST_KEY,
            result = bundleOf(PERSONAL_MESSAGE_BUNDLE_KEY to personalMessage),
        )
        // This pops the activity's fragment manager, not the parent one; if the fragment is
        // detached, nothing is popped, but the result is still set.
        activity?.supportFragmentManager?.popBackStack()
    }

    private fun initData() {
        // Tied to viewLifecycleOwner so updates stop once the view, and with it binding, is
        // destroyed; a null container still runs applyTheme with null colours.
        viewModel.containerData.observe(viewLifecycleOwner) { container ->
            applyTheme(container?.theme)
        }

        viewModel.translationsData.observe(viewLifecycleOwner) { info ->
            with(binding) {
                titleText.text = info.title
                sendButton.text = info.subtitle
                messageInput.hint = info.hint
            }
        }
    }

    /**
     * One accent colour tints the title, send button and icon, while the input text and its hint
     * share a single colour.
     */
    private fun applyTheme(theme: ContainerTheme?) {
        with(binding) {
            header.setBackgroundColor(theme?.headerColor.parseColorOrDefault())
            ViewUtils.tintTextViews(theme?.accentColor.parseColorOrDefault(), titleText, sendButton)
            ViewUtils.tintView(theme?.accentColor.parseColorOrDefault(), accentIcon)
            footer.setBackgroundColor(theme?.footerColor.parseColorOrDefault())
            messageInput.setBackgroundColor(theme?.inputBackgroundColor.parseColorOrDefault())
            messageInput.setTextColor(theme?.inputTextColor.parseColorOrDefault())
            messageInput.setHintTextColor(theme?.inputTextColor.parseColorOrDefault())
        }
    }

    private fun applyFonts() {
        TypefaceApplier.applyTypeface(
            typeface = App.getInstance().latoBold,
            binding.titleText,
            binding.sendButton,
        )
        TypefaceApplier.applyTypeface(
            typeface = App.getInstance().latoRegular,
            binding.messageInput,
        )
    }

    companion object {

        /**
         * The caller puts the initial text under this key; the other two keys are the ones the
         * caller listens on and reads the result with.
         */
        const val LOAD_PERSONAL_MESSAGE_KEY = "LOAD_PERSONAL_MESSAGE_KEY"
        const val PERSONAL_MESSAGE_REQUEST_KEY = "PERSONAL_MESSAGE_REQUEST_KEY"
        const val PERSONAL_MESSAGE_BUNDLE_KEY = "PERSONAL_MESSAGE_BUNDLE_KEY"
    }
}
