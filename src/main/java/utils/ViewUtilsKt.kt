package utils

import android.view.View

fun applyBackgroundColor(view: View, color: Int) = view.setBackgroundColor(color)
