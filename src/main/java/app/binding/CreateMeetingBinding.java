/*
 * Binds create_meeting.xml, a FrameLayout holding a ScrollView with a header (back control, title
 * and pending-limit text) and an account's picture, name and type. It then has rows for date,
 * time, location and message, each with a title, value views and an arrow, followed by an empty
 * view, a send MaterialButton and a progress bar. The constructor resolves all thirty-two children
 * eagerly through RequiredViews.find against the one root. bind wraps the constructor, and inflate
 * builds the view first.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.button.MaterialButton;
import com.zenredor.R;

// View binding for create_meeting.xml (the meeting request screen)
public final class CreateMeetingBinding implements ViewBinding {
	@NonNull
	private final FrameLayout rootView;

	@NonNull
	public final View meetingDetailContainer;

	@NonNull
	public final ScrollView scrollView;

	@NonNull
	public final View meetingDetailContent;

	@NonNull
	public final View meetingDetailBack;

	@NonNull
	public final TextView meetingDetailTitleTv;

	@NonNull
	public final TextView pendingMeetingsLimitTv;

	@NonNull
	public final ImageView userPicture;

	@NonNull
	public final ImageView meetingDetailAvatarArrowIv;

	@NonNull
	public final TextView meetingDetailAccountNameTv;

	@NonNull
	public final TextView meetingDetailAccountTypeTv;

	@NonNull
	public final View meetingDetailDateRoot;

	@NonNull
	public final TextView meetingDetailDateTitleTv;

	@NonNull
	public final TextView meetingDetailDatePlaceholderTv;

	@NonNull
	public final TextView meetingDetailDateTv;

	@NonNull
	public final TextView meetingDetailDateLocalTv;

	@NonNull
	public final ImageView meetingDetailDateArrow;

	@NonNull
	public final View meetingDetailTimeRoot;

	@NonNull
	public final TextView meetingDetailTimeTitleTv;

	@NonNull
	public final TextView meetingDetailTimePlaceholderTv;

	@NonNull
	public final TextView meetingDetailTimeLocalTv;

	@NonNull
	public final ImageView meetingDetailTimeArrow;

	@NonNull
	public final LinearLayout meetingDetailLocationRoot;

	@NonNull
	public final TextView meetingDetailLocationTitleTv;

	@NonNull
	public final TextView meetingDetailLocationTv;

	@NonNull
	public final ImageView meetingDetailLocationArrow;

	@NonNull
	public final View meetingDetailMessageRoot;

	@NonNull
	public final TextView meetingDetailMessageTv;

	@NonNull
	public final EditText meetingDetailMessageEt;

	@NonNull
	public final ImageView meetingDetailMessageArrow;

	@NonNull
	public final ImageView arrowArrayImageView;

	@NonNull
	public final TextView meetingDetailEmptyView;

	@NonNull
	public final MaterialButton meetingDetailSendButton;

	@NonNull
	public final ProgressBar meetingDetailProgressBar;

	private CreateMeetingBinding(@NonNull View view) {
		// The cast runs before any lookup, so a root that is not a FrameLayout throws
		// ClassCastException with no child resolved.
		this.rootView = (FrameLayout) view;
		// meetingDetailContainer is not looked up. It is the root itself, the same object
		// getRoot() returns, so no id is needed for it.
		this.meetingDetailContainer = view;
		this.scrollView = RequiredViews.find(view, R.id.scroll_view);
		this.meetingDetailContent = RequiredViews.find(view, R.id.meeting_detail_content);
		this.meetingDetailBack = RequiredViews.find(view, R.id.meeting_detail_back);
		this.meetingDetailTitleTv = RequiredViews.find(view, R.id.meeting_detail_title_tv);
		this.pendingMeetingsLimitTv = RequiredViews.find(view, R.id.pending_meetings_limit_tv);
		this.userPicture = RequiredViews.find(view, R.id.user_picture);
		this.meetingDetailAvatarArrowIv = RequiredViews.find(view, R.id.meeting_detail_avatar_arrow_iv);
		this.meetingDetailAccountNameTv = RequiredViews.find(view, R.id.meeting_detail_account_name_tv);
		this.meetingDetailAccountTypeTv = RequiredViews.find(view, R.id.meeting_detail_account_type_tv);
		// The date and time rows share one shape: root, title, placeholder, local text and arrow.
		// Only the date row also binds meeting_detail_date_tv.
		this.meetingDetailDateRoot = RequiredViews.find(view, R.id.meeting_detail_date_root);
		this.meetingDetailDateTitleTv = RequiredViews.find(view, R.id.meeting_detail_date_title_tv);
		this.meetingDetailDatePlaceholderTv = RequiredViews.find(view, R.id.meeting_detail_date_placeholder_tv);
		this.meetingDetailDateTv = RequiredViews.find(view, R.id.meeting_detail_date_tv);
		this.meetingDetailDateLocalTv = RequiredViews.find(view, R.id.meeting_detail_date_local_tv);
		this.meetingDetailDateArrow = RequiredViews.find(view, R.id.meeting_detail_date_arrow);
		this.meetingDetailTimeRoot = RequiredViews.find(view, R.id.meeting_detail_time_root);
		this.meetingDetailTimeTitleTv = RequiredViews.find(view, R.id.meeting_detail_time_title_tv);
		this.meetingDetailTimePlaceholderTv = RequiredViews.find(view, R.id.meeting_detail_time_placeholder_tv);
		this.meetingDetailTimeLocalTv = RequiredViews.find(view, R.id.meeting_detail_time_local_tv);
		this.meetingDetailTimeArrow = RequiredViews.find(view, R.id.meeting_detail_time_arrow);
		// Field types fix what each id must be at run time. meeting_detail_location_root is held
		// as a LinearLayout while the other row roots are plain Views, and
		// meeting_detail_send_button must be a MaterialButton.
		this.meetingDetailLocationRoot = RequiredViews.find(view, R.id.meeting_detail_location_root);
		this.meetingDetailLocationTitleTv = RequiredViews.find(view, R.id.meeting_detail_location_title_tv);
		this.meetingDetailLocationTv = RequiredViews.find(view, R.id.meeting_detail_location_tv);
		this.meetingDetailLocationArrow = RequiredViews.find(view, R.id.meeting_detail_location_arrow);
		this.meetingDetailMessageRoot = RequiredViews.find(view, R.id.meeting_detail_message_root);
		this.meetingDetailMessageTv = RequiredViews.find(view, R.id.meeting_detail_message_tv);
		this.meetingDetailMessageEt = RequiredViews.find(view, R.id.meeting_detail_message_et);
		this.meetingDetailMessageArrow = RequiredViews.find(view, R.id.meeting_detail_message_arrow);
		this.arrowArrayImageView = RequiredViews.find(view, R.id.arrow_array_image_view);
		this.meetingDetailEmptyView = RequiredViews.find(view, R.id.meeting_detail_empty_view);
		this.meetingDetailSendButton = RequiredViews.find(view, R.id.meeting_detail_send_button);
		this.meetingDetailProgressBar = RequiredViews.find(view, R.id.meeting_detail_progress_bar);
	}

	@NonNull
	public FrameLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static CreateMeetingBinding bind(@NonNull View view) {
		// bind does no work of its own. All lookups run in the constructor, so an exception there
		// means no binding is returned.
		return new CreateMeetingBinding(view);
	}

	@NonNull
	public static CreateMeetingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
		// parent supplies the root's LayoutParams in either case. The attach flag goes straight to
		// the inflater rather than to a separate addView as in the scan and banner bindings.
		return bind(inflater.inflate(R.layout.create_meeting, parent, attachToParent));
	}
}
