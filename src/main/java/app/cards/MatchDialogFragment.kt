/*
 * Builds a plain AlertDialog announcing a match, with the other person's name read from the
 * fragment arguments.
 */
package app.cards

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import at.intros.api.models.User
import com.zenredor.R

/**
 * The match: shown after a "yes" to a person who had already said yes (BUNDLE_USER) in the
 * event BUNDLE_COMMUNITY.
 */
class MatchDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        @Suppress("DEPRECATION")
        val user = requireArguments().getSerializable("BUNDLE_USER") as? User
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.swipe_match_title)
            .setMessage(getString(R.string.swipe_match_message, user?.name.orEmpty()))
            .setPositiveButton(android.R.string.ok, null)
            .create()
    }
}
