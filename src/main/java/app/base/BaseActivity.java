/*
 * Serves as the base for activities: it wraps each screen's layout in a common shell with a
 * pulsing logo, checks for in-app updates through the Play Core update manager, and sends chat
 * requests to fragments as fragment results. The update manager is created in onCreate, its
 * install listener is registered in onStart and removed in onStop, and update info is fetched
 * again on every onResume. Status 11, from the listener or under some conditions from the fetched
 * info, shows the restart snackbar, whose action completes the update.
 */
package app.base;

import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.install.InstallState;
import com.zenredor.App;
import com.zenredor.R;
import com.zenredor.ui.launcher.LauncherActivity;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;

import app.ui.ViewUtils;

public abstract class BaseActivity extends AppCompatActivity {

  /**
   * False from the end of onStart until onStop; starts true, so an activity that has not started
   * yet counts as stopped.
   */
  protected boolean stopped = true;
  protected AppUpdateManager updateManager;
  private ImageView logoView;
  /**
   * Held in one field so the same instance registered in onStart is the one unregistered in
   * onStop; a fresh lambda each time would never be removed.
   */
  private final com.google.android.play.core.install.InstallStateUpdatedListener installListener =
      installState -> onInstallState((InstallState) installState);
  private FrameLayout contentFrame;

  /**
   * Only status 11 reacts; every other install state is ignored, so progress updates cause no UI
   * change.
   */
  private void onInstallState(InstallState state) {
    if (state.installStatus() == 11) {
      showUpdateSnackbar();
    }
  }

  /**
   * When updateAvailability() is 2 and updatePriority() is at least 2, the task is cleared and restarted at LauncherActivity
   * unless FLEXIBLE_UPDATE_CANCELED is set.
   */
  private void handleUpdateInfo(AppUpdateInfo updateInfo) {
    if (updateInfo.updateAvailability() == 2
        && updateInfo.updatePriority() >= 2) {
      // Read from secure preferences with false as the default, so a missing key still leads to
      // the restart.
      boolean isFlexibleUpdateCanceled = App.instance
          .getSecurePreferences()
          .getBoolean("FLEXIBLE_UPDATE_CANCELED", false);
      if (!isFlexibleUpdateCanceled) {
        Intent intent = new Intent(this, LauncherActivity.class);
        // Clearing the task drops every activity in it, so the launcher starts alone; finish()
        // also ends this instance.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
      }
    } else if (updateInfo.updateAvailability() == 3) {
      // When updateAvailability() is 3, updatePriority() is at least 4 and isUpdateTypeAllowed(1) holds, the update flow starts with request code
      // 9119. Otherwise status 11 only offers a restart.
      if (updateInfo.updatePriority() >= 4
          && updateInfo.isUpdateTypeAllowed(1)) {
        try {
          // Update type 1 matches the isUpdateTypeAllowed(1) check above; the result comes back to
          // this activity under request code 9119, and a send failure is only printed, leaving the
          // user on the current screen.
          updateManager.startUpdateFlowForResult(
              updateInfo, 1, this, 9119);
        } catch (IntentSender.SendIntentException senderException) {
          senderException.printStackTrace();
        }
      } else if (updateInfo.installStatus() == 11) {
        showUpdateSnackbar();
      }
    }
  }

  private void onRestartClicked(View v) {
    // Called from the snackbar action to complete the update that status 11 reported.
    updateManager.completeUpdate();
  }

  public void hideKeyboard() {
    // contentFrame is set only by setContentView, so before that this does nothing.
    if (contentFrame != null) {
      InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
      imm.hideSoftInputFromWindow(contentFrame.getWindowToken(), 0);
    }
  }

  protected void startLogoAnimation() {
    Animation animation = AnimationUtils.loadAnimation(this, R.anim.logo_pulse);
    // logoView is looked up in setContentView just before this call; calling it earlier fails on a
    // null view.
    logoView.startAnimation(animation);
  }

  protected void showUpdateSnackbar() {
    // Needs a view with id snackbar_anchor in the current layout; the indefinite snackbar stays
    // until its action is used or it is dismissed.
    Snackbar snackbar = Snackbar.make(
        findViewById(R.id.snackbar_anchor), "An update has just been downloaded.", Snackbar.LENGTH_INDEFINITE);
    snackbar.setAction("RESTART", view -> onRestartClicked(view));
    snackbar.setActionTextColor(getResources().getColor(R.color.update_snackbar_action));
    snackbar.show();
  }

  /**
   * A listener for FETCH_CHAT_LIST_REQUEST_KEY on this fragment manager receives the purge flag;
   * shouldPurgeCache must not be null, since it is unboxed for putBoolean.
   */
  protected void requestChatList(Boolean shouldPurgeCache) {
    Bundle result = new Bundle();
    result.putBoolean(
        "NEW_CONNECTION_CONTENT_SHOULD_PURGE_CACHE_BUNDLE_KEY", shouldPurgeCache);
    getSupportFragmentManager()
        .setFragmentResult("FETCH_CHAT_LIST_REQUEST_KEY", result);
  }

  protected void requestChatMessages() {
    Bundle result = new Bundle();
    getSupportFragmentManager()
        .setFragmentResult("FETCH_CHAT_MESSAGES_REQUEST_KEY", result);
  }

  /**
   * Both strings travel in one bundle under separate keys.
   */
  protected void requestNewChatMessage(String identifierId, String messageString) {
    Bundle result = new Bundle();
    result.putString("NEW_CHAT_MESSAGE_IDENTIFIER_ID_BUNDLE_KEY", identifierId);
    result.putString("NEW_CHAT_MESSAGE_MESSAGE_CONTENT_BUNDLE_KEY", messageString);
    getSupportFragmentManager()
        .setFragmentResult("NEW_CHAT_MESSAGE_REQUEST_KEY", result);
  }

  public void showSnackbar(String s) {
    // Anchored to contentFrame, so setContentView must have run first.
    Snackbar.make(contentFrame, s, 0).show();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Created before any later lifecycle callback; onStart, onResume and onStop all assume it is
    // set, so subclasses must call super.onCreate.
    updateManager = AppUpdateManagerFactory.create(this);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Checked on every resume, so coming back to the screen re-runs handleUpdateInfo.
    updateManager.getAppUpdateInfo().addOnSuccessListener(updateInfo -> handleUpdateInfo((AppUpdateInfo) updateInfo));
  }

  @Override
  protected void onStart() {
    // Registered before super.onStart and removed after super.onStop, so install states arrive for
    // the whole started period.
    updateManager.registerListener(installListener);
    super.onStart();
    stopped = false;
  }

  @Override
  protected void onStop() {
    super.onStop();
    stopped = true;
    updateManager.unregisterListener(installListener);
  }

  @Override
  public void setContentView(int layoutId) {
    // Always inflates the shell whatever id is passed; layoutId is placed inside activity_content
    // instead.
    super.setContentView(R.layout.activity_shell);

    contentFrame = findViewById(R.id.activity_content);
    // Clears anything the shell put in the frame so only the screen's layout remains.
    contentFrame.removeAllViews();
    LayoutInflater inflater = getLayoutInflater();
    // Inflated without a parent, so the layout_ attributes on the root tag of layoutId are not
    // applied.
    contentFrame.addView(inflater.inflate(layoutId, null));

    logoView = findViewById(R.id.activity_logo);
    ImageView logoView2 = findViewById(R.id.activity_logo_background);
    // Runs after logoView is assigned, which startLogoAnimation needs.
    startLogoAnimation();
    ViewUtils.applyDefaults(logoView2);
  }
}
