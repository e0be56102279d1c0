/*
 * Draws the event picker in Compose from the view model's search results. Typing keeps the text
 * here and hands each change to onSearch. The list shows whatever searchResults emits, so any
 * filtering happens in the caller and the view model. Selecting, date formatting and logout are
 * all left to the caller's lambdas.
 */
package com.zenredor.ui.login.eventPicker

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.container.ContainerEntity
import app.ui.viewmodel.ContainerViewModel
import com.zenredor.R
import dialog.DefaultDialog

/**
 * The event picker: a search field, the user's events (name and start date) and a logout action.
 */
@Composable
fun EventPickerScreen(
    viewModel: ContainerViewModel,
    onSearch: (String) -> Unit,
    onSelect: (ContainerEntity?) -> Unit,
    formatDate: (Long?) -> String,
    onLogout: () -> DefaultDialog.Builder?,
    isOnline: () -> Boolean,
) {
    // Empty until searchResults emits its first list.
    val events by viewModel.searchResults.observeAsState(emptyList())
    // remember keeps the text only while the screen stays composed.
    var search by remember { mutableStateOf("") }
    Column(modifier = Modifier.padding(16.dp)) {
        OutlinedTextField(
            value = search,
            onValueChange = {
                search = it
                onSearch(it)
            },
            label = { Text(stringResource(R.string.event_picker_search)) },
            modifier = Modifier.fillMaxWidth(),
        )
        // isOnline is a plain call, read on each recomposition; a change in it alone does not
        // redraw this notice.
        if (!isOnline()) {
            Text(stringResource(R.string.event_picker_offline))
        }
        // The weight gives the list the space that is left, which keeps the logout button on
        // screen.
        LazyColumn(modifier = Modifier.weight(1f)) {
            items(events) { event ->
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { onSelect(event) }
                        .padding(vertical = 12.dp)
                ) {
                    // An event with no name shows an empty line; a null start date goes to
                    // formatDate as it is.
                    Text(event.name ?: "")
                    Text(formatDate(event.dateStart))
                }
            }
        }
        // When onLogout returns null, no dialog is shown.
        TextButton(onClick = { onLogout()?.show() }) {
            Text(stringResource(R.string.event_picker_logout))
        }
    }
}
