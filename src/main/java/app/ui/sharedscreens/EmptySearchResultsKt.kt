/*
 * Three screens for empty states share one layout. Each gets EmptySearchViewModel, reads theme
 * colors from its container stream and strings from its translations stream, and passes them to
 * EmptySearchResultsScreen. That layout draws a tinted icon, a title, a description and up to two
 * bullet lines, centered on a colored full-screen box. Until a stream has emitted, observeAsState
 * yields null, so the colors reach parseColorOrDefault as null and missing texts become empty
 * strings.
 */
package app.ui.sharedscreens

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.zenredor.R
import app.ui.components.StandardText
import app.ui.components.TitleText
import app.ui.parseColorOrDefault

@Composable
fun EmptySearchResultsNativeList(showSecondBullet: Boolean = false) {
    // The view model comes from the nearest ViewModelStoreOwner, so the three screens under one
    // owner share one instance.
    val viewModel = viewModel<EmptySearchViewModel>()

    // Each argument subscribes to its stream on its own, so any new emission recomposes this call.
    EmptySearchResultsScreen(
        parseColorOrDefault(viewModel.containerLiveData.observeAsState().value?.theme?.iconTint),
        parseColorOrDefault(viewModel.containerLiveData.observeAsState().value?.theme?.backgroundColor),
        parseColorOrDefault(viewModel.containerLiveData.observeAsState().value?.theme?.textColor),
        viewModel.translationsLiveData.observeAsState().value?.nativeTitle ?: "",
        viewModel.translationsLiveData.observeAsState().value?.nativeDescription ?: "",
        viewModel.translationsLiveData.observeAsState().value?.nativeBulletOne,
        // The second bullet is always read, but only shown on request
        viewModel.translationsLiveData.observeAsState().value?.nativeBulletTwo.takeIf { showSecondBullet },
    )
}

@Composable
fun EmptySearchResultsGlobalSearch(searchTerm: String) {
    val viewModel = viewModel<EmptySearchViewModel>()
    // The search term is appended after this text in quotes. With "No results for" and cat, the
    // title reads No results for "cat". Without translations, it is a space followed by "cat".
    val titleSuffix = viewModel.translationsLiveData.observeAsState().value?.globalTitle ?: ""

    // Only the first bullet is passed, so the second stays null and is never drawn.
    EmptySearchResultsScreen(
        parseColorOrDefault(viewModel.containerLiveData.observeAsState().value?.theme?.iconTint),
        parseColorOrDefault(viewModel.containerLiveData.observeAsState().value?.theme?.backgroundColor),
        parseColorOrDefault(viewModel.containerLiveData.observeAsState().value?.theme?.textColor),
        "$titleSuffix \"$searchTerm\"",
        viewModel.translationsLiveData.observeAsState().value?.globalDescription ?: "",
        viewModel.translationsLiveData.observeAsState().value?.globalBulletOne,
    )
}

@Composable
fun EmptyScheduleScreen() {
    val viewModel = viewModel<EmptySearchViewModel>()

    // This screen has no bullets, and the cloud-off icon replaces the default search icon.
    EmptySearchResultsScreen(
        parseColorOrDefault(viewModel.containerLiveData.observeAsState().value?.theme?.iconTint),
        parseColorOrDefault(viewModel.containerLiveData.observeAsState().value?.theme?.backgroundColor),
        parseColorOrDefault(viewModel.containerLiveData.observeAsState().value?.theme?.textColor),
        viewModel.translationsLiveData.observeAsState().value?.title ?: "",
        viewModel.translationsLiveData.observeAsState().value?.description ?: "",
        iconRes = R.drawable.ic_cloud_off,
    )
}

@Composable
fun EmptySearchResultsScreen(
    iconTint: Int,
    backgroundColor: Int,
    textColor: Int,
    titleText: String,
    descriptionText: String,
    bulletOne: String? = null,
    bulletTwo: String? = null,
    iconRes: Int = R.drawable.ic_search,
) {
    // Background comes before padding in the chain, so the 24dp side margins are painted too.
    Box(
        modifier = Modifier
            .background(Color(backgroundColor))
            .fillMaxSize()
            .padding(horizontal = 24.dp),
    ) {
        // The column is centered in the box, and its children sit 16dp apart, grouped at the
        // vertical middle.
        Column(
            modifier = Modifier.align(Alignment.Center),
            verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The icon has no content description for accessibility services. It spans the column
            // width and is recolored with iconTint.
            Image(
                painter = painterResource(id = iconRes),
                contentDescription = null,
                modifier = Modifier.fillMaxWidth(),
                colorFilter = ColorFilter.tint(Color(iconTint)),
            )
            TitleText(text = titleText, color = textColor)
            StandardText(text = descriptionText, color = textColor)
            // A null, empty or whitespace-only bullet is skipped, so no stray "•" line appears.
            if (!bulletOne.isNullOrBlank()) {
                StandardText(Modifier, text = "• $bulletOne", color = textColor)
            }
            if (!bulletTwo.isNullOrBlank()) {
                StandardText(Modifier, text = "• $bulletTwo", color = textColor)
            }
        }
    }
}
