/*
 * Defines two Compose text helpers that build the same style and differ only in size, weight and
 * font. Body text uses 15 sp regular Lato, and titles use 20 sp bold Lato. Color is taken as a
 * packed ARGB Int and wrapped in a Compose Color, so callers pass plain color ints rather than
 * Compose colors.
 */
package app.ui.components

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.zenredor.App

@Composable
fun StandardText(
    modifier: Modifier = Modifier,
    text: String,
    color: Int = Color.Black.toArgb(),
    textAlign: TextAlign = TextAlign.Start
) {
    // Like TitleText, this fixes size, weight,
    // spacing and Lato font, so callers choose only color and alignment.
    Text(
        text = text,
        modifier = modifier,
        style = TextStyle(
            color = Color(color),
            fontSize = 15.sp,
            fontWeight = FontWeight(400),
            letterSpacing = 0.25.sp,
            fontFamily = FontFamily(App.instance.latoRegular),
            textAlign = textAlign
        )
    )
}

@Composable
fun TitleText(
    modifier: Modifier = Modifier,
    text: String,
    color: Int = Color.Black.toArgb(),
    textAlign: TextAlign = TextAlign.Start
) {
    // Color(color) reads the Int as ARGB, so the default Color.Black.toArgb() converts back to
    // opaque black.
    Text(
        text = text,
        modifier = modifier,
        style = TextStyle(
            color = Color(color),
            fontSize = 20.sp,
            fontWeight = FontWeight(700),
            letterSpacing = 0.25.sp,
            fontFamily = FontFamily(App.instance.latoBold),
            textAlign = textAlign
        )
    )
}
