/*
 * Binds the global search screen's layout. inflate builds it without attaching it, adds it to
 * parent only when asked, and then the private constructor looks up the list and the Compose
 * container by id. The root itself serves as the FrameLayout, and the views are found only once,
 * here.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zenredor.R;

// View binding for fragment_global_search.xml
public final class FragmentGlobalSearchBinding implements ViewBinding {
	@NonNull
	public final FrameLayout parentContainer;

	@NonNull
	public final RecyclerView recycler;

	@NonNull
	public final ComposeView emptySearchContainer;

	private FragmentGlobalSearchBinding(View root) {
		this.parentContainer = (FrameLayout) root;
		this.recycler = root.findViewById(R.id.recycler);
		this.emptySearchContainer = root.findViewById(R.id.empty_search_container);
	}

	@Override
	@NonNull
	public FrameLayout getRoot() {
		return parentContainer;
	}

	@NonNull
	public static FragmentGlobalSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
			boolean attachToParent) {
		// Inflating with attachToParent false lets parent supply the layout params while this
		// method decides about adding the view.
		View view = inflater.inflate(R.layout.fragment_global_search, parent, false);
		if (attachToParent) {
			parent.addView(view);
		}
		return new FragmentGlobalSearchBinding(view);
	}
}
