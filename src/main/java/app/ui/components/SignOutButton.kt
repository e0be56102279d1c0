/*
 * Draws a full-width white sign-out row in Compose, and a tap anywhere on the row calls the
 * caller's signOut lambda. The visible label comes from the caller. The accessibility descriptions
 * come from two string resources that are read during composition. The row and its inner text each
 * carry their own content description. The text is styled in red, regular-weight Lato at 15 sp.
 */
package app.ui.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.graphics.Color
import com.zenredor.App
import com.zenredor.R

@Composable
fun SignOutButton(
    modifier: Modifier,
    signOutText: String,
    signOut: () -> Unit
) {
    // Both strings are resolved here in the composable body, because stringResource is a
    // composable call and cannot run inside the non-composable semantics lambdas below.
    var signOutDescription = stringResource(R.string.sign_out)
    var ariaLabel = stringResource(R.string.sign_out_aria_label)

    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(Color(android.graphics.Color.parseColor("#FFFFFF")))
            .padding(16.dp)
            .semantics {
                contentDescription = signOutDescription
            }
            .clickable {
                signOut()
            }
    ) {
        Text(
            text = signOutText,
            modifier = Modifier.semantics {
                contentDescription = ariaLabel
            },
            style = TextStyle(
                color = Color(android.graphics.Color.parseColor("#FF4444")),
                fontSize = 15.sp,
                fontWeight = FontWeight(400),
                fontFamily = FontFamily(App.instance.latoRegular),
                letterSpacing = 0.25.sp,
            )
        )
    }
}
