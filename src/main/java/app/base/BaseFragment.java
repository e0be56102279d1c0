/*
 * Serves as the base for fragment screens, wrapping each in a shell with an optional top toolbar
 * and a badge banner. onCreate reads the toolbar flag and title from saved state or arguments,
 * onCreateView builds the shell and places the subclass content inside, and onViewCreated attaches
 * a BaseViewModel whose visibility values show or fade the banner. Subclasses supply content
 * through createContentView or getContentLayoutId and may override the back, refresh and onReady
 * hooks.
 */
package app.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.snackbar.Snackbar;
import com.zenredor.App;
import com.zenredor.R;
import com.zenredor.ui.main.MainFragmentActivity;
import com.zenredor.ui.main.other.webvew.WebViewFragment;

import app.ui.TypefaceApplier;
import app.ui.WidgetUtils;

public abstract class BaseFragment extends Fragment {

  protected LayoutInflater layoutInflater;
  protected View rootView;
  /**
   * Assigned only in onViewCreated; the banner methods read it and, if called earlier, fail inside
   * their try and do nothing.
   */
  private BaseViewModel viewModel;
  private boolean showTopToolbar = false;
  private String toolbarTitle;

  /**
   * True fades the banner out and false shows it; null values and WebViewFragment screens are left
   * untouched.
   */
  private void handleVisibility(Boolean isVisible) {
    if (!(this instanceof WebViewFragment) && isVisible != null) {
      if (isVisible) {
        fadeOutBanner();
      } else {
        showBanner();
      }
    }
  }

  public void hideKeyboard() {
    // Needs both the inflated view and an attached context; otherwise nothing happens.
    if (rootView != null && getContext() != null) {
      InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
      imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
    }
  }

  /**
   * Default false; subclasses override it to claim back presses.
   */
  public boolean shouldHandleBack() {
    return false;
  }

  /**
   * The system back reached this screen (MainFragmentActivity asks its top screen first): true
   * when the screen handled it, false to let the activity go back.
   */
  public boolean handleBackPressed() {
    return false;
  }

  protected void readArguments(Bundle arguments) {
    // Missing keys fall back to no toolbar and an empty title; the bundle itself must not be null.
    showTopToolbar = arguments.getBoolean("ARGS_SHOULD_SHOW_TOP_TOOLBAR", false);
    toolbarTitle = arguments.getString("ARGS_TOP_TOOLBAR_TEXT", "");
  }

  /**
   * Reloads the screen's content after a change it made (e.g. a sent meeting request); the default
   * does nothing.
   */
  public void refreshContent() {
  }

  /**
   * Runs on every onResume; the default does nothing.
   */
  public void onReady() {

  }

  protected void onBackClicked() {
    if (getActivity() != null) {
      // Goes through the activity's dispatcher so enabled back callbacks get the press; the
      // keyboard is hidden even when no activity is attached.
      getActivity().getOnBackPressedDispatcher().onBackPressed();
    }
    hideKeyboard();
  }

  public void showSnackbarOn(View view, String message) {
    // A null view is ignored instead of throwing.
    if (view != null) {
      Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
    }
  }

  public void showSnackbar(String s) {
    if (rootView != null) {
      Snackbar.make(rootView, s, Snackbar.LENGTH_LONG).show();
    }
  }

 /**
  * Returns early when the banner is already visible, so repeated calls do not reset its text or
  * colors; any exception, such as an unset view model, is swallowed.
  */
 public void showBanner() {
    View rootView = getView();
    if (rootView != null) {
      try {
        View badgeLayout = rootView.findViewById(R.id.badge_layout);
        TextView badgeTextTextView = rootView.findViewById(R.id.badge_text);

        boolean shouldShow = getContext() != null && badgeLayout != null && badgeTextTextView != null;

        if (!shouldShow || badgeLayout.getVisibility() == View.VISIBLE) {
          return;
        }

            TypefaceApplier.applyTypeface(
                App.instance.latoBold, badgeTextTextView);
            // Entry text comes from the latest badge info, or is empty when none has been loaded.
            badgeTextTextView.setText(viewModel.badgeInfoLiveData().getValue() != null ? viewModel.badgeInfoLiveData()
                .getValue()
                .getEntryText() : "");
            WidgetUtils.setTextDrawable(badgeTextTextView,
                ContextCompat.getDrawable(getContext(), R.drawable.ic_badge_entry));
            badgeLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.badge_entry_background));
            badgeLayout.setVisibility(View.VISIBLE);
        
      } catch (Exception ignored) {
      }
    }
  }
  
  public void fadeOutBanner() {
    View rootView = getView();
    if (rootView != null) {
      try {
        TextView badgeTextTextView = rootView.findViewById(R.id.badge_text);
        View badgeLayout = rootView.findViewById(R.id.badge_layout);
        if (getContext() != null && badgeTextTextView != null && badgeLayout != null) {
          // Only a visible banner is faded, so calling this while hidden does nothing.
          if (badgeLayout.getVisibility() == View.VISIBLE) {
            badgeTextTextView.setText(viewModel.badgeInfoLiveData().getValue() != null ? viewModel.badgeInfoLiveData()
                .getValue()
                .getExitText() : "");
            WidgetUtils.setTextDrawable(badgeTextTextView,
                ContextCompat.getDrawable(getContext(), R.drawable.ic_badge_exit));
            badgeLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.badge_exit_background));
            Animation fadeOutAnimation = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_out);
            // With a 200 ms start offset and a 2000 ms duration, the banner is gone about 2.2
            // seconds after the call.
            fadeOutAnimation.setDuration(2000L);
            fadeOutAnimation.setStartOffset(200L);
            fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
              @Override
              public void onAnimationStart(Animation animation) {
              }

              @Override
              public void onAnimationEnd(Animation animation) {
                // A view animation does not change visibility on its own, so without this the
                // banner would reappear after fading.
                badgeLayout.setVisibility(View.GONE);
              }

              @Override
              public void onAnimationRepeat(Animation animation) {
              }
            });
            badgeLayout.startAnimation(fadeOutAnimation);
          }
        }
      } catch (Exception e) {
      }
    }
  }

  protected void popBackStack() {
    try {
      // Pops only when hosted by MainFragmentActivity; any exception from the pop is swallowed.
      if (getActivity() instanceof MainFragmentActivity) {
        MainFragmentActivity activity = (MainFragmentActivity) getActivity();
        activity.getSupportFragmentManager().popBackStack();
      }
    } catch (Exception e) {
    }
  }

  /**
   * Leaves this screen for the one below it (the people lists' back icon).
   */
  protected void prepareForBack() {
    popBackStack();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Saved state that holds the toolbar keys takes precedence over fragment arguments. If both
    // are missing, the defaults stay.
    Bundle arguments = savedInstanceState;
    if (savedInstanceState != null && savedInstanceState.containsKey("ARGS_SHOULD_SHOW_TOP_TOOLBAR")) {
      readArguments(arguments);
    } else if (getArguments() != null) {
      arguments = getArguments();
      readArguments(arguments);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    layoutInflater = inflater;
    // Subclasses must override createContentView or getContentLayoutId, since the defaults return
    // null and 0.
    rootView = inflater.inflate(R.layout.fragment_shell, null);
    ViewGroup contentContainer = rootView.findViewById(R.id.fragment_content);
    View contentView = createContentView(inflater, contentContainer, savedInstanceState);
    if (contentView == null) {
      // Falls back to the layout id only when createContentView returns null.
      contentView = inflater.inflate(getContentLayoutId(), null);
    }
    contentContainer.addView(contentView);
    View toolbarView = rootView.findViewById(R.id.top_toolbar);
    TextView titleTextView = rootView.findViewById(R.id.top_toolbar_title);
    View backButton = rootView.findViewById(R.id.toolbar_back);
    backButton.setOnClickListener(v -> onBackClicked());
    // Uses the flag read in onCreate, which runs before this method.
    toolbarView.setVisibility(showTopToolbar ? View.VISIBLE : View.GONE);
    titleTextView.setText(toolbarTitle);
    TypefaceApplier.applyTypeface(App.instance.latoBold, titleTextView);
    return rootView;
  }

  @Override
  public void onResume() {
    super.onResume();
    // onReady runs after super.onResume on each resume, not only the first.
    onReady();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Scoped to this fragment, so the same view model outlives a view recreation, while load()
    // runs each time a view is created.
    viewModel = new ViewModelProvider(this).get(BaseViewModel.class);
    // Observed with the view lifecycle owner so updates stop once the view is destroyed.
    viewModel.visibilityLiveData().observe(getViewLifecycleOwner(), isVisible -> handleVisibility(isVisible));
    viewModel.load();
  }

  @Override
  public void setArguments(Bundle arguments) {
    // super.setArguments throws once the fragment's state is saved; the fallback copies the new
    // values into the existing bundle, and drops them when there is none.
    try {
      super.setArguments(arguments);
    } catch (Exception e) {
      if (getArguments() != null) {
        getArguments().clear();
        getArguments().putAll(arguments);
      }
    }
  }
  
  /**
   * Returning null makes onCreateView inflate getContentLayoutId instead.
   */
  public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return null;
  }

  public int getContentLayoutId() {
    return 0;
  }

}
