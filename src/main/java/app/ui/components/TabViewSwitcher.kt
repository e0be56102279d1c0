/*
 * Renders a two-option switcher in which a rounded, filled highlight slides under the selected
 * label. TabSwitcherView reads the selected index from LiveData and holds the switcher's measured
 * width in state. TabSwitcherContainer draws the frame, reports its own width back through
 * onTabWidthReceived, and derives both the label widths and the highlight's offset from that
 * width. Clicks go straight to the caller's callbacks, so the index shown is the one read from the
 * LiveData. Colours arrive as Ints and are wrapped in Color where they are used.
 */
package app.ui.components

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.times
import androidx.lifecycle.LiveData
import com.zenredor.App
import util.pxToDp

/**
 * A null or not-yet-emitted LiveData value counts as the left tab (0). Until the first layout pass
 * reports a width, tabWidth is 0.dp, so the labels and highlight are sized from zero. The reported
 * width then updates state and recomposes with the real size.
 */
@Composable
fun TabSwitcherView(
    currentTab: LiveData<Int>,

    tabColor: Int,
    indicatorColor: Int,
    indicatorOffsetColor: Int,
    currentTextColorTab: Int,
    unCurrentTextColorTab: Int,
    leftTabText: String,
    rightTabText: String,
    onLeftTabClick: () -> Unit,
    onRightTabClick: () -> Unit
) {
    var currentSelectedTabIndex = currentTab.observeAsState().value ?: 0
    // Measured width of the whole switcher, reported back by the container
    var tabWidth by remember { mutableStateOf(0.dp) }

    TabSwitcherContainer(
        indicatorWidth = tabWidth,
        selectedIndex = currentSelectedTabIndex,

        tabColor = tabColor,
        indicatorColor = indicatorColor,
        indicatorOffsetColor = indicatorOffsetColor,
        currentTextColorTab = currentTextColorTab,
        unCurrentTextColorTab = unCurrentTextColorTab,

        leftTabText = leftTabText,
        rightTabText = rightTabText,
        onLeftTabClick = {
            currentSelectedTabIndex = 0
            onLeftTabClick()
        },
        onRightTabClick = {
            currentSelectedTabIndex = 1
            onRightTabClick()
        },
        onTabWidthReceived = {
            tabWidth = it
        }
    )
}

/**
 * Draws the switcher for a given total width and selected index. The caller is expected to feed
 * back the width reported through onTabWidthReceived as indicatorWidth.
 */
@Composable
fun TabSwitcherContainer(
    indicatorWidth: Dp,
    selectedIndex: Int,

    tabColor: Int,
    indicatorColor: Int,
    indicatorOffsetColor: Int,
    currentTextColorTab: Int,
    unCurrentTextColorTab: Int,

    leftTabText: String,
    rightTabText: String,
    onLeftTabClick: () -> Unit,
    onRightTabClick: () -> Unit,
    onTabWidthReceived: (Dp) -> Unit
) {
    val tabs = listOf(
        TabItemSpecification(leftTabText, onLeftTabClick),
        TabItemSpecification(rightTabText, onRightTabClick)
    )

    // This inset is used as the highlight's padding and also corrects its width and offset.
    val stroke = 4.dp
    // For index 1 the highlight shifts by half the width minus the inset. For a 200dp switcher
    // that is 1 / 2f * 200 - 4 = 96dp, and with the 4dp padding it starts at 100dp, where the
    // right label begins.
    val targetValue = if (selectedIndex == 0) 0.dp
    else selectedIndex / 2f * indicatorWidth - stroke

    // Moves between targets over 250ms at constant speed.
    val indicatorPosition by animateDpAsState(
        targetValue = targetValue,
        animationSpec = tween(250, easing = LinearEasing),
        label = ""
    )

    // The Box has no width of its own. The Row's fillMaxSize makes it as wide as its incoming
    // constraints, so the width reported here does not depend on the widths derived from it. The
    // pixel width goes through pxToDp before being wrapped as dp.
    Box(
        modifier = Modifier
            .border(
                width = 1.dp,
                color = Color(indicatorColor),
                shape = RoundedCornerShape(10.dp)
            )
            .height(40.dp)
            .onGloballyPositioned { coordinates ->
                onTabWidthReceived(pxToDp(coordinates.size.width).dp)
            }
            .background(
                color = Color(tabColor),
                shape = RoundedCornerShape(10.dp)
            )
    ) {

        // It is drawn before the Row so the labels sit on top of it. Its width is half the
        // switcher minus the inset: 200dp gives 96dp, which keeps it 4dp clear of the frame at
        // either position (4–100dp or 100–196dp).
        TabIndicator(
            modifier = Modifier
                .padding(stroke)
                .fillMaxHeight()
                .width(indicatorWidth / tabs.size - stroke),
            offset = indicatorPosition,
            color = indicatorOffsetColor
        )

        Row(
            modifier = Modifier.fillMaxSize(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Each label takes half the measured width. A label is selected only when its index
            // equals selectedIndex, so indexes other than 0 and 1 select none.
            tabs.forEachIndexed { index, tab ->
                TabViewSwitcherItem(
                    modifier = Modifier
                        .fillMaxHeight()
                        .width(indicatorWidth / tabs.size),
                    text = tab.tabTitle,
                    selected = index == selectedIndex,

                    currentTextColorTab = currentTextColorTab,
                    unCurrentTextColorTab = unCurrentTextColorTab,

                    onTabClick = {
                        tab.onTabClick.invoke()
                    }
                )
            }
        }
    }
}

/**
 * One clickable label. Selection swaps both the colour and the App.instance typeface, while
 * FontWeight stays 400 either way.
 */
@Composable
fun TabViewSwitcherItem(
    modifier: Modifier,
    text: String,
    selected: Boolean,

    currentTextColorTab: Int,
    unCurrentTextColorTab: Int,

    onTabClick: () -> Unit
) {
    // indication = null removes the press ripple. The interaction source is remembered so it
    // persists across recompositions.
    Box(
        modifier = modifier
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = {
                    onTabClick.invoke()
                }
            )
    ) {
        Text(
            text = text,
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.Center),
            style = TextStyle(
                color = Color(if (selected) currentTextColorTab else unCurrentTextColorTab),
                fontSize = 13.sp,
                fontWeight = FontWeight(400),
                fontFamily = FontFamily(if (selected) App.instance.boldTypeface else App.instance.regularTypeface),
                letterSpacing = 0.25.sp,
                textAlign = TextAlign.Center
            )
        )
    }
}

/**
 * The offset is applied after the caller's padding and width, so it moves the drawn box without
 * changing its measured size.
 */
@Composable
private fun TabIndicator(
    modifier: Modifier,
    offset: Dp,
    color: Int
) {
    Box(
        modifier = modifier
            .offset(x = offset)
            .clip(
                shape = RoundedCornerShape(8.dp)
            )
            .background(
                color = Color(color)
            )
    )
}
